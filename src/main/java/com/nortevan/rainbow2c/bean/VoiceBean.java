package com.nortevan.rainbow2c.bean;

public class VoiceBean {

    private String videotimelen;

    private String voiceurl;

    /**
     * The first argument is stored as voiceurl and the second as the duration, whatever the
     * parameter names suggest.
     */
    public VoiceBean(String videourl, String voicetimelen) {
        voiceurl = videourl;
        videotimelen = voicetimelen;
    }

    public void setVideotimelen(String voicetimelen) {
        this.videotimelen = voicetimelen;
    }

    public String getVoiceurl() {
        return voiceurl;
    }

    public void setVoiceurl(String voiceurl) {
        this.voiceurl = voiceurl;
    }

    public String getVideoTimelen() {
        return videotimelen;
    }
}
