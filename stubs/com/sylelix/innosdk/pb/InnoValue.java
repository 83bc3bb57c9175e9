package com.sylelix.innosdk.pb;

/**
 * Stand-in for the Inno SDK's value holder: the device token and seed that InnoMain hands out.
 */
public class InnoValue {

    private final String tk;
    private final String innoSeed;

    InnoValue(String tk, String innoSeed) {
        this.tk = tk;
        this.innoSeed = innoSeed;
    }

    public String getTk() {
        return tk;
    }

    public String getInnoSeed() {
        return innoSeed;
    }
}
