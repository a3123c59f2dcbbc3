// Stand-in for MobTech SecVerify (one-tap sign-in with the SIM's number), which is served only from Mob's
// own repository and needs a carrier: the SIM's number comes from the system property standin.sim.phone.
package com.mob.secverify.datatype;

public class VerifyResult {
    private final String token, opToken, operator;

    public VerifyResult(String token, String opToken, String operator) {
        this.token = token;
        this.opToken = opToken;
        this.operator = operator;
    }

    public String getToken() {
        return token;
    }

    public String getOpToken() {
        return opToken;
    }

    public String getOperator() {
        return operator;
    }
}
