package com.example.voicenotesapp.constants;

import android.media.Ringtone;

import com.example.voicenotesapp.R;

/**
 * State shared between screens, and the recognizer languages. list_of_languages,
 * list_of_language_codes and flags are parallel; entry 14, English, is selected first.
 */
public class Constants {
    /**
     * The ringtone of the last reminder, stopped when the list opens.
     */
    public static Ringtone ringtone;
    /**
     * True while the list screen is open.
     */
    public static boolean isInAPP = false;
    /**
     * True when the add screen was opened from the list screen.
     */
    public static boolean IsFromIndex = false;
    /**
     * Colour resource id of the chosen note colour.
     */
    public static int strColor;
    /**
     * Key of the stored counter that gives each alarm its own request code.
     */
    public static final String ALARM_REQUEST_CODE = "alarmRequestCode";

    public static String[] list_of_languages = {"Arabic", "Bengali", "Chinese", "Dutch", "French",
            "German", "Hindi", "Indonesian", "Italian", "Japanese", "Korean", "Portuguese",
            "Russian", "Spanish", "English"};

    public static String[] list_of_language_codes = {"ar-SA", "bn-IN", "zh-CN", "nl-NL", "fr-FR",
            "de-DE", "hi-IN", "id-ID", "it-IT", "ja-JP", "ko-KR", "pt-BR", "ru-RU", "es-ES",
            "en-US"};

    public static int[] flags = {R.drawable.flag_ar, R.drawable.flag_bn, R.drawable.flag_zh,
            R.drawable.flag_nl, R.drawable.flag_fr, R.drawable.flag_de, R.drawable.flag_hi,
            R.drawable.flag_id, R.drawable.flag_it, R.drawable.flag_ja, R.drawable.flag_ko,
            R.drawable.flag_pt, R.drawable.flag_ru, R.drawable.flag_es, R.drawable.flag_en};
}
