package com.belrafen.vcinemalibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The app's settings, kept in one SharedPreferences file; objects are kept serialized.
 */
public class SPUtils {

    private static final String FILE_NAME = "pumpkin_sp";
    /**
     * Built lazily from appContext; init must run first, or the constructor gets a null context.
     */
    private static SPUtils instance;
    private static Context appContext;
    private final SharedPreferences preferences;

    private SPUtils(Context context) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** Called once by the Application before any setting is read. */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
        // Cleared so the next getInstance builds again with this context.
        instance = null;
    }

    public static synchronized SPUtils getInstance() {
        if (instance == null) {
            instance = new SPUtils(appContext);
        }
        return instance;
    }

    public void saveString(String key, String value) {
        // apply updates the in-memory values at once and writes the file in the background.
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        // "" for a missing key, never null.
        return preferences.getString(key, "");
    }

    public void saveInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public int getInt(String key) {
        // 0 for a missing key, the same as a stored 0; getBoolean likewise gives false.
        return preferences.getInt(key, 0);
    }

    public void saveLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void saveBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void deleteData(String key) {
        preferences.edit().remove(key).apply();
    }

    /**
     * value must be Serializable; otherwise the error is logged and nothing is saved.
     */
    public void saveObject(String key, Object value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            saveString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            Log.e("SPUtils", "saveObject " + key + ": " + e);
        }
    }

    public Object readObject(String key) {
        // A null default tells a missing key apart; missing, empty and unreadable values all give
        // null.
        String text = preferences.getString(key, null);
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            // NO_WRAP must match the flag saveObject encodes with.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            Object value = in.readObject();
            in.close();
            return value;
        } catch (Exception e) {
            Log.e("SPUtils", "readObject " + key + ": " + e);
            return null;
        }
    }
}
