// Stand-in for MobTech ShareSDK (sharing to WeChat), which is served only from Mob's own repository and
// needs WeChat and Mob's server.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
}
