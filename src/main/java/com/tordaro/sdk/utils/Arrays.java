/*
 * Returns whether any element equals data by equals; a null or empty array gives false.
 */
package com.tordaro.sdk.utils;

public class Arrays {

    public static boolean contain(Object[] obj, Object data) {
        if (obj == null || obj.length == 0) {
            return false;
        }
        for (Object ele : obj) {
            if (ele.equals(data)) {
                return true;
            }
        }
        return false;
    }
}
