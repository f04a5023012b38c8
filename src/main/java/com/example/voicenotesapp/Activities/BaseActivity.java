package com.example.voicenotesapp.Activities;

import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;

import com.example.voicenotesapp.CountySharedPreferences;
import com.example.voicenotesapp.R;

/**
 * Parent of the note screens: keeps the chosen background theme ("blue" or "white") in
 * SharedPreferences, so every screen reads the same choice.
 */
public class BaseActivity extends AppCompatActivity {
    private static final String PREFS = "theme";
    private static final String KEY_COLOR = "bgColor";

    public CountySharedPreferences countySharedPreferences;

    private SharedPreferences themePreferences() {
        return getSharedPreferences(PREFS, MODE_PRIVATE);
    }

    /**
     * True when the blue (dark) background is chosen.
     */
    public boolean getBgColorStatus() {
        return "blue".equals(themePreferences().getString(KEY_COLOR, "white"));
    }

    /**
     * The colour value of the chosen background.
     */
    public int getBgColor() {
        return getResources().getColor(getBgColorStatus() ? R.color.colorBlue : R.color.colorWhite);
    }

    public void setColor(String color) {
        themePreferences().edit().putString(KEY_COLOR, color).apply();
    }
}
