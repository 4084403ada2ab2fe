/*
 * Server answer whose info field holds the user, as an SDKUser.
 */
package com.tordaro.sdk.model;

public class ExtLoginResult extends BaseData {
    private SDKUser info;

    public SDKUser getInfo() {
        return info;
    }
}
