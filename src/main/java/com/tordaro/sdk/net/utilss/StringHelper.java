package com.tordaro.sdk.net.utilss;

public class StringHelper {
    /**
     * True when the text has a character other than white space.
     */
    public static boolean isNotBlank(String text) {
        return text != null && text.trim().length() > 0;
    }
}
