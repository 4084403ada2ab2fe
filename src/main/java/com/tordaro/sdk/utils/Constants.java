/*
 * Permission name arrays that are passed to runtime permission requests.
 */
package com.tordaro.sdk.utils;

import android.Manifest;

public class Constants {
    /**
     * What the game needs to run.
     */
    public static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};

    /**
     * Holds only the two storage permissions: PERMISSIONS without READ_PHONE_STATE.
     */
    public static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
}
