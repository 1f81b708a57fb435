// Stand-in for the yuyh ImageSelector library's list settings, written for this project: the look
// settings are taken and ignored (the system picker is shown); multiSelect and maxNum apply.
package com.yuyh.library.imgsel.config;

public class ISListConfig {
    public boolean multiSelect;
    public int maxNum = 9;

    public static class Builder {
        private final ISListConfig config = new ISListConfig();

        public Builder multiSelect(boolean multiSelect) { config.multiSelect = multiSelect; return this; }
        public Builder maxNum(int maxNum) { config.maxNum = maxNum; return this; }
        public Builder rememberSelected(boolean remember) { return this; }
        public Builder btnBgColor(int color) { return this; }
        public Builder btnTextColor(int color) { return this; }
        public Builder statusBarColor(int color) { return this; }
        public Builder backResId(int resId) { return this; }
        public Builder title(String title) { return this; }
        public Builder titleColor(int color) { return this; }
        public Builder titleBgColor(int color) { return this; }
        public Builder cropSize(int aspectX, int aspectY, int outputX, int outputY) { return this; }
        public Builder needCrop(boolean needCrop) { return this; }
        public Builder needCamera(boolean needCamera) { return this; }
        public ISListConfig build() { return config; }
    }
}
