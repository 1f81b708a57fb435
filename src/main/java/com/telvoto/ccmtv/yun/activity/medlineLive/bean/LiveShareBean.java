package com.telvoto.ccmtv.yun.activity.medlineLive.bean;

/** The share data of the live broadcast on screen (title, picture, text, link); null liveModel when there is none. */
public class LiveShareBean {
    private static final LiveShareBean INSTANCE = new LiveShareBean();

    private LiveModel liveModel;

    public static LiveShareBean getLiveShareBean() {
        return INSTANCE;
    }

    public LiveModel getLiveModel() {
        return liveModel;
    }

    public void setLiveModel(LiveModel liveModel) {
        this.liveModel = liveModel;
    }

    public static class LiveModel {
        public String sharetitle = "";
        public String shareimgUrl = "";
        public String sharedesc = "";
        public String showurl = "";
    }
}
