// Stand-in for MobTech's MobSDK core, which is served only from Mob's own repository.
package com.mob;

public class MobSDK {
    /** The user's answer to the privacy policy; the stand-ins send nothing anywhere, so it is not kept. */
    public static void submitPolicyGrantResult(boolean granted, Object callback) {
    }
}
