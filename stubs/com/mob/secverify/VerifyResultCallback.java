// Stand-in for MobTech SecVerify (one-tap sign-in with the SIM's number), which is served only from Mob's
// own repository and needs a carrier: the SIM's number comes from the system property standin.sim.phone.
// The app hands its handlers to the VerifyCallCallback in initCallback; the SDK then calls one of them.
package com.mob.secverify;

import com.mob.secverify.datatype.VerifyResult;

public abstract class VerifyResultCallback {
    public interface OtherLoginCallback {
        void handle();
    }

    public interface CancelCallback {
        void handle();
    }

    public static class VerifyCallCallback {
        ResultCallback.CompleteCallback<VerifyResult> complete;
        ResultCallback.ErrorCallback failure;

        /** Only the carrier's page offers another sign-in, and it is not shown. */
        public void onOtherLogin(OtherLoginCallback otherLogin) {
        }

        /** Only the carrier's page can be cancelled, and it is not shown. */
        public void onCancel(CancelCallback cancel) {
        }

        public void onComplete(ResultCallback.CompleteCallback<VerifyResult> complete) {
            this.complete = complete;
        }

        public void onFailure(ResultCallback.ErrorCallback failure) {
            this.failure = failure;
        }
    }

    public abstract void initCallback(VerifyCallCallback callback);
}
