// Stand-in for the Aliyun video player SDK (not rebuilt here): only what the app calls.
package com.aliyun.player;

import com.aliyun.player.bean.ErrorInfo;

/** The player's listener types. */
public interface IPlayer {
    interface OnCompletionListener {
        void onCompletion();
    }

    interface OnErrorListener {
        void onError(ErrorInfo errorInfo);
    }

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnSeekCompleteListener {
        void onSeekComplete();
    }
}
