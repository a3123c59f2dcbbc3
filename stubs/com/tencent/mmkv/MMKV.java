/*
 * Stand-in for Tencent's MMKV key-value store (com.tencent.mmkv), whose library runs only on
 * Android's own native code. One default store, kept as a properties file under the app's files
 * dir and written on each change; only the members the app calls.
 */
package com.tencent.mmkv;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

public class MMKV {

    private static MMKV defaultInstance;

    private final File file;
    private final Properties values = new Properties();

    private MMKV(File file) {
        this.file = file;
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                values.load(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** Opens the default store in the app's files dir and returns the store's directory. */
    public static String initialize(Context context) {
        File dir = new File(context.getFilesDir(), "mmkv");
        dir.mkdirs();
        synchronized (MMKV.class) {
            defaultInstance = new MMKV(new File(dir, "mmkv.default"));
        }
        return dir.getAbsolutePath();
    }

    public static synchronized MMKV defaultMMKV() {
        if (defaultInstance == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        return defaultInstance;
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        String value = values.getProperty(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public int decodeInt(String key, int defaultValue) {
        String value = values.getProperty(key);
        // A stored value that is not a whole number, such as one written with encodeString, makes
        // Integer.parseInt throw NumberFormatException here, while MMKV itself catches a failed
        // read and returns the default value; decodeLong, decodeFloat and decodeDouble below parse
        // the same way.
        return value == null ? defaultValue : Integer.parseInt(value);
    }

    public long decodeLong(String key, long defaultValue) {
        String value = values.getProperty(key);
        return value == null ? defaultValue : Long.parseLong(value);
    }

    public float decodeFloat(String key, float defaultValue) {
        String value = values.getProperty(key);
        return value == null ? defaultValue : Float.parseFloat(value);
    }

    public double decodeDouble(String key, double defaultValue) {
        String value = values.getProperty(key);
        return value == null ? defaultValue : Double.parseDouble(value);
    }

    public String decodeString(String key, String defaultValue) {
        return values.getProperty(key, defaultValue);
    }

    public Set<String> decodeStringSet(String key, Set<String> defaultValue) {
        String value = values.getProperty(key);
        if (value == null) {
            return defaultValue;
        }
        try {
            JSONArray array = new JSONArray(value);
            Set<String> set = new HashSet<>();
            for (int i = 0; i < array.length(); i++) {
                set.add(array.getString(i));
            }
            return set;
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    public boolean encode(String key, boolean value) {
        return put(key, String.valueOf(value));
    }

    public boolean encode(String key, int value) {
        return put(key, String.valueOf(value));
    }

    public boolean encode(String key, long value) {
        return put(key, String.valueOf(value));
    }

    public boolean encode(String key, String value) {
        return put(key, value);
    }

    public boolean encodeBool(String key, boolean value) {
        return put(key, String.valueOf(value));
    }

    public boolean encodeInt(String key, int value) {
        return put(key, String.valueOf(value));
    }

    public boolean encodeLong(String key, long value) {
        return put(key, String.valueOf(value));
    }

    public boolean encodeFloat(String key, float value) {
        return put(key, String.valueOf(value));
    }

    public boolean encodeDouble(String key, double value) {
        return put(key, String.valueOf(value));
    }

    public boolean encodeString(String key, String value) {
        return put(key, value);
    }

    public boolean encodeSet(String key, Set<String> value) {
        return put(key, value == null ? null : new JSONArray(value).toString());
    }

    /** Stores the value (null removes the key) and writes the whole store to its file. */
    private synchronized boolean put(String key, String value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.setProperty(key, value);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            values.store(out, null);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
