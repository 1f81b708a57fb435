/*
 * Holds one video's detail as a serializable bean. Each String field starts as "" so its getter
 * returns a blank rather than null until something else is stored; alivid and aliinfo are the
 * exceptions and start null. The nested AliInfo and Smvpurl types are Serializable as well,
 * because serializing the outer object writes them as ordinary field values. Without that, writing
 * the outer object would fail with NotSerializableException. alivid, aliinfo and smvpurl have
 * getters but no setters, so they take values only through direct field access.
 */
package com.telvoto.baselibrary.model;

import java.io.Serializable;

/**
 * A video's detail (video_play_act "data"): what it is, how it may be watched (uvgStatus, flag,
 * prices, trial time), its files (smvpurl, alivid + aliinfo, audiourl) and, while the audio plays,
 * the listening position (currentTime, progress). A Java bean: callers use fields and getters.
 */
public class HomeVideoInfo implements Serializable {
    private String aid = "";
    private String title = "";
    private String picurl = "";
    private String content = "";
    private String introduction = "";
    private String keywords = "";
    private String label = "";
    private String hits = "";
    private String digg_num = "";
    private String zanflg = "";
    private String collectionflg = "";
    private String flag = "";
    private String audiourl = "";
    private String coursevideourl = "";
    private String broadcast_time = "";
    private String trySeeTime = "";
    private String adurl = "";
    private String adVideo = "";
    private String adVideourl = "";
    private String uvgStatus = "";
    private String videopaymoney = "";
    private String vipPayMoney = "";
    private String money = "";
    private String userMoney = "";
    private String subject = "";
    private String vipflg_str = "";
    private String fid = "";
    private String vtime = "";
    private String isFortyEight = "";
    private String experts = "";
    private String video_class = "";
    private String videourl = "";
    /**
     * The listening position is kept twice, here as text and in progress as an int, and each has
     * its own setter.
     */
    private String currentTime = "";
    /**
     * Starts null, unlike the other strings, so getAlivid returns null until a value is stored.
     */
    private String alivid;
    /**
     * Starts null, so getAliinfo returns null until the keys are stored.
     */
    private AliInfo aliinfo;
    /**
     * Starts as a fresh Smvpurl, so getSmvpurl gives an object whose three file getters return ""
     * when nothing replaces it.
     */
    private Smvpurl smvpurl = new Smvpurl();
    /**
     * A primitive int, so it reads 0 before setProgress is called.
     */
    private int progress;

    public String getAid() { return aid; }
    public void setAid(String v) { aid = v; }
    public String getTitle() { return title; }
    public void setTitle(String v) { title = v; }
    public String getPicurl() { return picurl; }
    public void setPicurl(String v) { picurl = v; }
    public String getContent() { return content; }
    public void setContent(String v) { content = v; }
    public String getIntroduction() { return introduction; }
    public void setIntroduction(String v) { introduction = v; }
    public String getKeywords() { return keywords; }
    public void setKeywords(String v) { keywords = v; }
    public String getLabel() { return label; }
    public void setLabel(String v) { label = v; }
    public String getHits() { return hits; }
    public void setHits(String v) { hits = v; }
    public String getDigg_num() { return digg_num; }
    public void setDigg_num(String v) { digg_num = v; }
    public String getZanflg() { return zanflg; }
    public void setZanflg(String v) { zanflg = v; }
    public String getCollectionflg() { return collectionflg; }
    public void setCollectionflg(String v) { collectionflg = v; }
    public String getFlag() { return flag; }
    public void setFlag(String v) { flag = v; }
    public String getAudiourl() { return audiourl; }
    public void setAudiourl(String v) { audiourl = v; }
    public String getCoursevideourl() { return coursevideourl; }
    public void setCoursevideourl(String v) { coursevideourl = v; }
    public String getBroadcast_time() { return broadcast_time; }
    public void setBroadcast_time(String v) { broadcast_time = v; }
    public String getTrySeeTime() { return trySeeTime; }
    public void setTrySeeTime(String v) { trySeeTime = v; }
    public String getAdurl() { return adurl; }
    public void setAdurl(String v) { adurl = v; }
    public String getAdVideo() { return adVideo; }
    public void setAdVideo(String v) { adVideo = v; }
    public String getAdVideourl() { return adVideourl; }
    public void setAdVideourl(String v) { adVideourl = v; }
    public String getUvgStatus() { return uvgStatus; }
    public void setUvgStatus(String v) { uvgStatus = v; }
    public String getVideopaymoney() { return videopaymoney; }
    public void setVideopaymoney(String v) { videopaymoney = v; }
    public String getVipPayMoney() { return vipPayMoney; }
    public void setVipPayMoney(String v) { vipPayMoney = v; }
    public String getMoney() { return money; }
    public void setMoney(String v) { money = v; }
    public String getUserMoney() { return userMoney; }
    public void setUserMoney(String v) { userMoney = v; }
    public String getSubject() { return subject; }
    public void setSubject(String v) { subject = v; }
    public String getVipflg_str() { return vipflg_str; }
    public void setVipflg_str(String v) { vipflg_str = v; }
    public String getFid() { return fid; }
    public void setFid(String v) { fid = v; }
    public String getVtime() { return vtime; }
    public void setVtime(String v) { vtime = v; }
    /**
     * Carries the field's own name with no get prefix and returns a String. JavaBeans
     * introspection only treats an is-prefixed method as a getter when it returns boolean, so this
     * one is not seen as a property getter.
     */
    public String isFortyEight() { return isFortyEight; }
    public void setIsFortyEight(String v) { isFortyEight = v; }
    public String getExperts() { return experts; }
    public void setExperts(String v) { experts = v; }
    public String getVideo_class() { return video_class; }
    public void setVideo_class(String v) { video_class = v; }
    public String getVideourl() { return videourl; }
    public void setVideourl(String v) { videourl = v; }
    public String getCurrentTime() { return currentTime; }
    public void setCurrentTime(String v) { currentTime = v; }
    /**
     * Read-only accessor: the value stays null unless the field is assigned directly, because no
     * setter exists.
     */
    public String getAlivid() { return alivid; }
    public AliInfo getAliinfo() { return aliinfo; }
    public Smvpurl getSmvpurl() { return smvpurl; }
    public int getProgress() { return progress; }
    public void setProgress(int v) { progress = v; }

    /** STS keys for playing by alivid. */
    public static class AliInfo implements Serializable {
        /**
         * All three keys default to "", so an absent key reads as a blank string rather than null.
         */
        private String accessKeyId = "";
        private String accessKeySecret = "";
        private String securityToken = "";
        public String getAccessKeyId() { return accessKeyId; }
        public String getAccessKeySecret() { return accessKeySecret; }
        public String getSecurityToken() { return securityToken; }
    }

    /** The file of each download quality (blank when absent). */
    public static class Smvpurl implements Serializable {
        private String sdFile = "";
        private String fluentFile = "";
        private String hdefinitionFile = "";
        public String getSdFile() { return sdFile; }
        public String getFluentFile() { return fluentFile; }
        public String getHdefinitionFile() { return hdefinitionFile; }
    }
}
