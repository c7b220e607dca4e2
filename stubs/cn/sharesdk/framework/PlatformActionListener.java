package cn.sharesdk.framework;

import java.util.HashMap;

/** Plain stand-in for ShareSDK's share listener (no share platform can be reached here). */
public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable error);

    void onCancel(Platform platform, int action);
}
