// Stand-in for the ad aggregation SDK's cached video entity (an outside ad service): a loaded video ad and its load time.
package com.jk.core.qjpsped.video;

public class AdVideoEntity {
    private long timeSpan;
    private Object videoObj;

    public long getTimeSpan() {
        return timeSpan;
    }

    public void setTimeSpan(long timeSpan) {
        this.timeSpan = timeSpan;
    }

    public Object getVideoObj() {
        return videoObj;
    }

    public void setVideoObj(Object videoObj) {
        this.videoObj = videoObj;
    }
}
