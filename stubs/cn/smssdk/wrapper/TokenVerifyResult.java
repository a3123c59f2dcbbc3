// Stand-in for MobTech SMSSDK (verification codes by text message), which is served only from Mob's own
// repository and needs Mob's server and a phone network.
// The data of a token-verification event, which the stand-in never sends.
package cn.smssdk.wrapper;

public class TokenVerifyResult {
}
