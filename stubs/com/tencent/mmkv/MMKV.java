// Stand-in for Tencent MMKV (its native library can't load on the JVM): the same key-value calls, kept in
// SharedPreferences (a double as its long bits).
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

public class MMKV {
    private static Context context;
    private static MMKV defaultInstance;
    private final SharedPreferences sp;

    private MMKV(SharedPreferences sp) { this.sp = sp; }

    public static String initialize(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        defaultInstance = null;
        // The returned path is only reported, since values go to the SharedPreferences file
        // mmkv.default, whereas MMKV keeps its data files under this root directory.
        return context.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    public static synchronized MMKV defaultMMKV() {
        if (context == null) throw new IllegalStateException("You should Call MMKV.initialize() first.");
        if (defaultInstance == null) defaultInstance = new MMKV(context.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE));
        return defaultInstance;
    }

    public boolean encode(String key, String value) { return sp.edit().putString(key, value).commit(); }
    public boolean encode(String key, int value) { return sp.edit().putInt(key, value).commit(); }
    public boolean encode(String key, boolean value) { return sp.edit().putBoolean(key, value).commit(); }
    public boolean encode(String key, long value) { return sp.edit().putLong(key, value).commit(); }
    public boolean encode(String key, float value) { return sp.edit().putFloat(key, value).commit(); }
    public boolean encode(String key, double value) { return encode(key, Double.doubleToRawLongBits(value)); }

    public String decodeString(String key) {
        try { return sp.getString(key, null); } catch (ClassCastException e) { return null; }
    }

    public int decodeInt(String key) {
        try { return sp.getInt(key, 0); } catch (ClassCastException e) { return 0; }
    }

    public boolean decodeBool(String key) {
        try { return sp.getBoolean(key, false); } catch (ClassCastException e) { return false; }
    }

    public void removeValueForKey(String key) { sp.edit().remove(key).commit(); }

    public void clearAll() { sp.edit().clear().commit(); }
}
