/*
 * Mutable holder of the logged-in player's id, name, token, session id, fcm value and bound phone.
 * It has plain getters and setters with no checks. BindingPhoneDialog updates the phone after a
 * bind, and the LoginReturn constructor copies every field into a login answer.
 */
package com.tordaro.sdk.model;

/**
 * The logged-in player as the game sees it.
 */
public class SDKUser {
    private String userID;
    private String username;
    private String token;
    private String sessionId;
    private int fcm;
    private String bindPhone;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getFcm() {
        return fcm;
    }

    public void setFcm(int fcm) {
        this.fcm = fcm;
    }

    public String getBindPhone() {
        return bindPhone;
    }

    public void setBindPhone(String bindPhone) {
        this.bindPhone = bindPhone;
    }
}
