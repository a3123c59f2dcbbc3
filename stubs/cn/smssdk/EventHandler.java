// Stand-in for MobTech SMSSDK (verification codes by text message), which is served only from Mob's own
// repository and needs Mob's server and a phone network.
package cn.smssdk;

public class EventHandler {
    /** result is SMSSDK.RESULT_COMPLETE or SMSSDK.RESULT_ERROR (data is then the Throwable). */
    public void afterEvent(int event, int result, Object data) {
    }
}
