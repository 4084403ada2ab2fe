/*
 * Immutable value carrying one download percentage, as computed from bytes received and total
 * size.
 */
package com.tordaro.sdk.versionupdates.bean;

/**
 * Download progress posted to EventBus, 0..100.
 */
public class DownLoadBean {
    private int updateProgress;

    public DownLoadBean(int updateProgress) {
        this.updateProgress = updateProgress;
    }

    public int getUpdateProgress() {
        return updateProgress;
    }
}
