/*
 * The heartbeat answer's info holds the use_heart flag and the real-name notice fields. use_heart
 * can only be read. The notice fields and setInfo have setters, so an instance can be filled by
 * hand from login data.
 */
package com.tordaro.sdk.model;

import java.io.Serializable;
import java.util.List;

/**
 * The heartbeat answer, also built from login data for the real-name notice.
 */
public class HeartBeat extends BaseData {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public static class InfoBean implements Serializable {
        /**
         * Only read through getUse_heart; nothing here sets it.
         */
        private int use_heart;
        private int is_sm_pop;
        private String sm_message;
        private List<String> sm_buttons;

        public int getUse_heart() {
            return use_heart;
        }

        public int getIs_sm_pop() {
            return is_sm_pop;
        }

        /**
         * The notice setters mirror the fields of AuthenMsg, so values read from a login answer
         * can be copied across one by one.
         */
        public void setIs_sm_pop(int is_sm_pop) {
            this.is_sm_pop = is_sm_pop;
        }

        public String getSm_message() {
            return sm_message;
        }

        public void setSm_message(String sm_message) {
            this.sm_message = sm_message;
        }

        public List<String> getSm_buttons() {
            return sm_buttons;
        }

        public void setSm_buttons(List<String> sm_buttons) {
            this.sm_buttons = sm_buttons;
        }
    }
}
