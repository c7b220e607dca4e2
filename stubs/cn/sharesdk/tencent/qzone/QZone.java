package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

/** Plain stand-in for ShareSDK's QZone platform: the share params it needs. */
public class QZone extends Platform {
    public static final String NAME = "QZone";

    public QZone() {
        super(NAME, "title", "titleUrl", "site", "siteUrl");
    }
}
