/*
 * Static helper that turns an asset properties file into a map of strings.
 */
package com.tordaro;

import android.content.Context;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class SDKTools {

    /**
     * Reads a properties file from assets. A missing file gives an empty map.
     */
    public static Map<String, String> getAssetPropConfig(Context context, String assetName) {
        Map<String, String> config = new HashMap<>();
        try {
            InputStream in = context.getAssets().open(assetName);
            Properties properties = new Properties();
            properties.load(in);
            in.close();
            // Keys are copied only after load succeeds, and stringPropertyNames keeps only entries
            // whose key and value are both strings.
            for (String key : properties.stringPropertyNames()) {
                config.put(key, properties.getProperty(key));
            }
        } catch (Exception e) {
            // Any failure to open or parse lands here, not only a missing file, and the map
            // returned is then empty.
            e.printStackTrace();
        }
        return config;
    }
}
