package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

/** Plain stand-in for ShareSDK's QQ platform: the share params it needs. */
public class QQ extends Platform {
    public static final String NAME = "QQ";

    public QQ() {
        super(NAME, "title", "titleUrl");
    }
}
