package com.tordaro.sdk.model;

import java.io.Serializable;
import java.util.List;

/**
 * The answer to register, login and auto-login: the session and the account.
 */
public class LoginReturn extends BaseData {
    private String sessionId;
    private Info info;

    public String getSessionId() {
        return sessionId;
    }

    public Info getInfo() {
        return info;
    }

    public static class Info implements AuthenMsg, Serializable {
        private String uid;
        private String uname;
        private String token;
        private int fcm;
        private int adult;
        private String bindPhone;
        private int is_sm_pop;
        private String sm_message;
        private List<String> sm_buttons;

        public String getUid() {
            return uid;
        }

        public String getUname() {
            return uname;
        }

        public String getToken() {
            return token;
        }

        /**
         * 1 once the account passed real-name authentication.
         */
        public int getFcm() {
            return fcm;
        }

        public void setFcm(int fcm) {
            this.fcm = fcm;
        }

        public int getAdult() {
            return adult;
        }

        public void setAdult(int adult) {
            this.adult = adult;
        }

        public String getBindPhone() {
            return bindPhone;
        }

        public void setBindPhone(String bindPhone) {
            this.bindPhone = bindPhone;
        }

        @Override
        public int getIs_sm_pop() {
            return is_sm_pop;
        }

        @Override
        public String getSm_message() {
            return sm_message;
        }

        @Override
        public List<String> getSm_buttons() {
            return sm_buttons;
        }
    }
}
