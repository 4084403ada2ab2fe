package com.tordaro;

import java.util.HashMap;
import java.util.Map;

/**
 * Developer settings read from assets/hb_developer_config.properties.
 */
public class SDKParams {
    private final Map<String, String> params;

    public SDKParams(Map<String, String> params) {
        this.params = params == null ? new HashMap<String, String>() : params;
    }

    public String getString(String key) {
        return params.get(key);
    }

    /**
     * 0 when the key is missing or not a number.
     */
    public float getFloat(String key) {
        try {
            return Float.parseFloat(params.get(key).trim());
        } catch (Exception e) {
            return 0f;
        }
    }
}
