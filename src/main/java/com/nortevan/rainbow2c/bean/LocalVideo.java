/*
 * Local video record: public title, path, duration and fakeVideo, plus durationFormat and
 * displayName behind accessors.
 */
package com.nortevan.rainbow2c.bean;

public class LocalVideo {
    public String title;
    public String path;
    public long duration;
    public boolean fakeVideo;//占位项为true，其余为false
    private String durationFormat;
    private String displayName;

    /**
     * fakeVideo stays false, and durationFormat and displayName stay null; they are not derived
     * from duration or title.
     */
    public LocalVideo(String title, String path, long duration) {
        this.title = title;
        this.path = path;
        this.duration = duration;
    }

    public LocalVideo() {
    }

    public String getDurationFormat() {
        return durationFormat;
    }

    public void setDurationFormat(String durationFormat) {
        this.durationFormat = durationFormat;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
