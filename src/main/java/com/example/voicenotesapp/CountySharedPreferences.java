package com.example.voicenotesapp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored counters.
 */
public class CountySharedPreferences {
    private final SharedPreferences sharedPreferences;

    public CountySharedPreferences(Context context) {
        sharedPreferences = context.getSharedPreferences("county", Context.MODE_PRIVATE);
    }

    /**
     * The stored value, or 0 when none was stored.
     */
    public int getValueInt(String key) {
        return sharedPreferences.getInt(key, 0);
    }

    /**
     * The stored value, which is then raised by one, so each call gives a new value, also after
     * the app restarts.
     */
    public int nextValueInt(String key) {
        int value = getValueInt(key);
        sharedPreferences.edit().putInt(key, value + 1).apply();
        return value;
    }
}
