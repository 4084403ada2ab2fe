package com.tordaro.sdk.versionupdates.bean;

public class DownLoadBean {
    private int updateProgress;

    public int getUpdateProgress() {
        return updateProgress;
    }
}
