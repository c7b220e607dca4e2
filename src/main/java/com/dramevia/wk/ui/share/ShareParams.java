package com.dramevia.wk.ui.share;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * One share of a web page to one platform: set the platform, prepare, fill in the page, then show; the callback hears
 * how it went.
 */
public class ShareParams extends Platform.ShareParams {
    private String platform;
    private PlatformActionListener callback;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void prepare() {
        // Must be called before show, or the share type is never set to a web page.
        setShareType(Platform.SHARE_WEBPAGE);
    }

    public PlatformActionListener getCallback() {
        return callback;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        // platform must be set first; the platform is looked up by this name at show time.
        Platform target = ShareSDK.getPlatform(platform);
        // callback may be null; it is passed on as is.
        target.setPlatformActionListener(callback);
        target.share(this);
    }
}
