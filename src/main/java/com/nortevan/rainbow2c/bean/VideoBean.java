package com.nortevan.rainbow2c.bean;

/**
 * 问答内容里的视频或语音：地址、封面、时长
 */
public class VideoBean {
    private String videourl;
    private String videoimgurl;
    private String videoTimelen;

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public String getVideoimgurl() {
        return videoimgurl;
    }

    public void setVideoimgurl(String videoimgurl) {
        this.videoimgurl = videoimgurl;
    }

    public String getVideoTimelen() {
        return videoTimelen;
    }

    public void setVideoTimelen(String videoTimelen) {
        this.videoTimelen = videoTimelen;
    }
}
