// Stand-in for MobTech SecVerify (one-tap sign-in with the SIM's number), which is served only from Mob's
// own repository and needs a carrier: the SIM's number comes from the system property standin.sim.phone.
// With no number set there is no SIM and both calls fail; with one, verify signs in at once (no carrier
// page) and hands a token that the backend stand-in resolves to that number. Results come on the main
// thread.
package com.mob.secverify;

import android.os.Handler;
import android.os.Looper;

import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.datatype.UiSettings;
import com.mob.secverify.datatype.VerifyResult;

public class SecVerify {
    /** The token that stands for a sign-in with the given number. */
    public static String tokenFor(String phone) {
        return "standin-carrier:" + phone;
    }

    private static String simPhone() {
        String phone = System.getProperty("standin.sim.phone");
        return phone == null || phone.isEmpty() ? null : phone;
    }

    public static void setUiSettings(UiSettings settings) {
    }

    public static void preVerify(ResultCallback<Void> callback) {
        ResultCallback.Callback<Void> handlers = new ResultCallback.Callback<>();
        callback.initCallback(handlers);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (simPhone() == null) {
                if (handlers.failure != null) handlers.failure.handle(new VerifyException("no SIM card"));
            } else if (handlers.complete != null) {
                handlers.complete.handle(null);
            }
        });
    }

    public static void verify(VerifyResultCallback callback) {
        VerifyResultCallback.VerifyCallCallback handlers = new VerifyResultCallback.VerifyCallCallback();
        callback.initCallback(handlers);
        new Handler(Looper.getMainLooper()).post(() -> {
            String phone = simPhone();
            if (phone == null) {
                if (handlers.failure != null) handlers.failure.handle(new VerifyException("no SIM card"));
            } else if (handlers.complete != null) {
                handlers.complete.handle(new VerifyResult(tokenFor(phone), "standin-op:" + phone, "CM"));
            }
        });
    }
}
