/*
 * The answer to register, login and auto-login, parsed into a session id and an Info. The
 * constructor instead rebuilds one from an SDKUser. ret is left 0, so isSuccess() is false for
 * such a copy. Info implements AuthenMsg, so the same object can be passed where real-name notice
 * fields are read.
 */
package com.tordaro.sdk.model;

import java.io.Serializable;
import java.util.List;

/**
 * The answer to register, login and auto-login: the session and the account.
 */
public class LoginReturn extends BaseData {
    private String sessionId;
    private Info info;

    /**
     * The session of a player that logged in by any path, as BaseInfo.gSessionObj keeps it.
     */
    public LoginReturn(SDKUser user) {
        sessionId = user.getSessionId();
        // A fresh Info is filled through its private fields, since uid, uname and token have no
        // setters.
        info = new Info();
        info.uid = user.getUserID();
        info.uname = user.getUsername();
        info.token = user.getToken();
        info.fcm = user.getFcm();
        // adult and the notice fields are not copied from the user, so they stay 0 or null here.
        info.bindPhone = user.getBindPhone();
    }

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
        /**
         * Only set through setAdult or the parsed answer; the SDKUser constructor leaves it 0.
         */
        private int adult;
        private String bindPhone;
        /**
         * These three fields are what the real-name notice reads through AuthenMsg.
         */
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
