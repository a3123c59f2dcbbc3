// Stand-in for MobTech ShareSDK (sharing to WeChat), which is served only from Mob's own repository and
// needs WeChat and Mob's server.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
