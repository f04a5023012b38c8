package com.example.voicenotesapp.Spinner;

/**
 * A recognizer language of the spinner: its flag drawable, name and language code.
 */
public class Country {
    private final int flag;
    private final String name;

    public Country(int flag, String name, String code) {
        this.flag = flag;
        this.name = name;
    }

    public int getFlag() {
        return flag;
    }

    public String getName() {
        return name;
    }
}
