package com.tordaro.sdk.model;

import java.util.List;

/**
 * The real-name notice fields a login answer carries.
 */
public interface AuthenMsg {
    int getIs_sm_pop();

    String getSm_message();

    List<String> getSm_buttons();
}
