// Stand-in for ShareSDK's platform registry: one instance per known platform name, null for others.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    private static final Map<String, Platform> PLATFORMS = new HashMap<>();

    public static synchronized Platform getPlatform(String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            // Names other than these four give null in this stub, while ShareSDK itself serves
            // further platforms.
            platform = QQ.NAME.equals(name) ? new QQ() : QZone.NAME.equals(name) ? new QZone()
                    : Wechat.NAME.equals(name) ? new Wechat() : WechatMoments.NAME.equals(name) ? new WechatMoments() : null;
            if (platform != null) {
                PLATFORMS.put(name, platform);
            }
        }
        return platform;
    }
}
