// Stand-in for the Aliyun video player SDK (not rebuilt here): only what the app calls.
package com.aliyun.vodplayerview.view.control;

/** The player's control bar; the app listens for its "more" button. */
public class ControlView {
    public interface OnShowMoreClickListener {
        void showMore();
    }
}
