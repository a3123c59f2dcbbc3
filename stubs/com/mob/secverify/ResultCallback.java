// Stand-in for MobTech SecVerify (one-tap sign-in with the SIM's number), which is served only from Mob's
// own repository and needs a carrier: the SIM's number comes from the system property standin.sim.phone.
// The app hands its handlers to the Callback in initCallback; the SDK then calls one of them.
package com.mob.secverify;

import com.mob.secverify.common.exception.VerifyException;

public abstract class ResultCallback<R> {
    public interface CompleteCallback<R> {
        void handle(R result);
    }

    public interface ErrorCallback {
        void handle(VerifyException e);
    }

    public static class Callback<R> {
        CompleteCallback<R> complete;
        ErrorCallback failure;

        public void onComplete(CompleteCallback<R> complete) {
            this.complete = complete;
        }

        public void onFailure(ErrorCallback failure) {
            this.failure = failure;
        }
    }

    public abstract void initCallback(Callback<R> callback);
}
