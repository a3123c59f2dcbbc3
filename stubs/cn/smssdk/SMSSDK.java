// Stand-in for MobTech SMSSDK (verification codes by text message), which is served only from Mob's own
// repository and needs Mob's server and a phone network.
// A code of 6 random digits per number is "sent" by appending "country phone code" as a line to the log
// named by the system property standin.smslog (default target/standin-sms.log), and kept for
// lastCode; submitting it completes once. Events reach the registered handlers on the main thread.
package cn.smssdk;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class SMSSDK {
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;
    public static final int EVENT_GET_SUPPORTED_COUNTRIES = 1;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    public static final int EVENT_GET_VOICE_VERIFICATION_CODE = 8;

    private static final List<EventHandler> handlers = new CopyOnWriteArrayList<>();
    // the last code sent to each number, and those not yet used
    private static final Map<String, String> sent = new HashMap<>(), unused = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();

    public static void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    /** The code last sent to the number, or null. */
    public static synchronized String lastCode(String phone) {
        return sent.get(phone);
    }

    public static void getVerificationCode(String country, String phone) {
        if (phone == null || !phone.matches("\\d{5,15}")) {
            send(EVENT_GET_VERIFICATION_CODE, RESULT_ERROR, new IllegalArgumentException("invalid phone number"));
            return;
        }
        String code = String.format("%06d", random.nextInt(1000000));
        File log = new File(System.getProperty("standin.smslog", "target/standin-sms.log"));
        if (log.getAbsoluteFile().getParentFile() != null) log.getAbsoluteFile().getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(log, true)) {
            writer.write(country + " " + phone + " " + code + "\n");
        } catch (IOException e) {
            send(EVENT_GET_VERIFICATION_CODE, RESULT_ERROR, e);
            return;
        }
        synchronized (SMSSDK.class) {
            sent.put(phone, code);
            unused.put(phone, code);
        }
        // false: the number was not verified without a code
        send(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, false);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        boolean right;
        synchronized (SMSSDK.class) {
            right = code != null && code.equals(unused.get(phone));
            if (right) unused.remove(phone);
        }
        if (right) {
            HashMap<String, Object> data = new HashMap<>();
            data.put("country", country);
            data.put("phone", phone);
            send(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
        } else {
            send(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new IllegalArgumentException("wrong verification code"));
        }
    }

    private static void send(int event, int result, Object data) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (EventHandler handler : handlers) handler.afterEvent(event, result, data);
        });
    }
}
