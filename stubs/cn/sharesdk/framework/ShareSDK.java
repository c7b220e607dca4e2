package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/** Plain stand-in for ShareSDK's entry point: one Platform per name, for the four platforms this app shares to. */
public class ShareSDK {
    private static final Map<String, Platform> platforms = new HashMap<>();

    public static synchronized Platform getPlatform(String name) {
        if (platforms.isEmpty())
            for (Platform p : new Platform[]{new Wechat(), new WechatMoments(), new QQ(), new QZone()}) platforms.put(p.getName(), p);
        return platforms.get(name);
    }
}
