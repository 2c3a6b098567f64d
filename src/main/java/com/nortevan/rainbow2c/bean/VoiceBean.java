/*
 * Small mutable holder for a voice clip's address and its length text, read and changed through
 * getters and setters.
 */
package com.nortevan.rainbow2c.bean;

public class VoiceBean {

    private String voiceTimelen;

    private String voiceurl;

    /**
     * Takes the url first and the length second, which is the reverse of the field declaration
     * order.
     */
    public VoiceBean(String voiceurl, String voiceTimelen) {
        this.voiceurl = voiceurl;
        this.voiceTimelen = voiceTimelen;
    }

    public void setVoiceTimelen(String voiceTimelen) {
        this.voiceTimelen = voiceTimelen;
    }

    public String getVoiceurl() {
        return voiceurl;
    }

    public void setVoiceurl(String voiceurl) {
        this.voiceurl = voiceurl;
    }

    public String getVoiceTimelen() {
        return voiceTimelen;
    }
}
