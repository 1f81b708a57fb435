// Stand-in for the Aliyun player's customised view (AliyunVodPlayerView; the player SDK is not
// rebuilt here). It plays URL and local sources with android.media.MediaPlayer on a SurfaceView
// and reports play state, position (each second), seeks, completion and errors as the player
// would; a seek asked for before preparation is applied once prepared. A vid (VOD) source
// can't be fetched here: starting one reports an error. The prompts over the video (play icon,
// ad, trial, buy, VIP, points, mobile-data) are plain views.
package com.aliyun.vodplayerview.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidSts;
import com.aliyun.vodplayerview.enums.Theme;
import com.aliyun.vodplayerview.view.control.ControlView;
import com.aliyun.vodplayerview.view.more.SpeedValue;
import com.aliyun.vodplayerview.view.tipsview.AdView;
import com.aliyun.vodplayerview.view.tipsview.BuyView;
import com.aliyun.vodplayerview.view.tipsview.MembershipView;
import com.aliyun.vodplayerview.view.tipsview.TipView;
import com.aliyun.vodplayerview.view.tipsview.VipView;

public class AliyunVodPlayerView extends FrameLayout {
    /** Error code reported when a vid source is started. */
    public static final int CODE_VOD_UNAVAILABLE = -1;

    public enum VideoEnum {
        CHARGE_VIDEO, VIP_VIDEO, INTEGRAL_VIDEO
    }

    public enum PlayVideo {
        ADV_VIDEO, SOURCE_VIDEO
    }

    public interface OnPlayIconClickListener {
        void click(View view);

        void share(View view);
    }

    public interface OnNetChangeClickListener {
        void onContinuePlay();

        void onStopPlay();
    }

    public interface OnScreenBrightnessListener {
        void onScreenBrightness(int brightness);
    }

    public interface OnShareClickListener {
        void onShare();
    }

    public interface OnSeekStartListener {
        void onSeekStart(int position);
    }

    public interface OnCurrentPositionChangeListener {
        /** Position in seconds. */
        void onCurrentPositionChange(long seconds);
    }

    /** The big play icon (with an optional share button) shown before playback. */
    public static class PlayView extends TipView {
        final android.widget.Button play, share;

        PlayView(Context context) {
            super(context, "");
            play = addButton("播放", () -> { });
            share = addButton("分享", () -> { });
            share.setVisibility(GONE);
        }
    }

    public final PlayView mPlayView;
    public final AdView mAdView;
    public final MembershipView mMembershipView;
    public final TipView mTrailersView;
    public final BuyView mBuyView;
    public final VipView mVipView;
    public final TipView mNetChangeView;
    private final android.widget.Button moreButton;
    private final ImageView cover;
    private final SurfaceView surface;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private boolean prepared, startWanted, autoPlay, adVideo;
    private String url;
    private VidSts vidSts;
    private PlayerConfig playerConfig = new PlayerConfig();
    private SpeedValue speed = SpeedValue.One;
    private float volume = 1f;
    private int brightness = 50;
    private int trySeeTime = -1, pendingSeek = -1;
    private VideoEnum trialKind;

    private IPlayer.OnCompletionListener completionListener;
    private IPlayer.OnErrorListener errorListener;
    private IPlayer.OnSeekCompleteListener seekCompleteListener;
    private IPlayer.OnPreparedListener preparedListener;
    private OnRePlayListener rePlayListener;
    private OnSeekStartListener seekStartListener;
    private OnCurrentPositionChangeListener positionListener;
    private OnPlayIconClickListener playIconListener;
    private OnNetChangeClickListener netChangeListener;
    private OnShareClickListener shareListener;
    private ControlView.OnShowMoreClickListener showMoreListener;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (player != null && prepared && player.isPlaying()) {
                long position = player.getCurrentPosition();
                if (positionListener != null) {
                    positionListener.onCurrentPositionChange(position / 1000);
                }
                if (trySeeTime >= 0 && !adVideo && position >= trySeeTime * 1000L) {
                    player.pause();
                    showTrialEnd();
                }
            }
            handler.postDelayed(this, 1000);
        }
    };

    public AliyunVodPlayerView(Context context) {
        this(context, null);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF000000);
        surface = new SurfaceView(context);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mPlayView = new PlayView(context);
        mPlayView.play.setOnClickListener(v -> {
            if (playIconListener != null) {
                playIconListener.click(v);
            } else {
                start();
            }
        });
        mPlayView.share.setOnClickListener(v -> {
            if (playIconListener != null) {
                playIconListener.share(v);
            } else if (shareListener != null) {
                shareListener.onShare();
            }
        });
        mAdView = new AdView(context);
        mMembershipView = new MembershipView(context);
        mTrailersView = new TipView(context, "");
        mBuyView = new BuyView(context);
        mVipView = new VipView(context);
        mNetChangeView = new TipView(context, "当前为移动网络，是否继续播放？") {
            {
                addButton("继续播放", () -> {
                    if (netChangeListener != null) netChangeListener.onContinuePlay();
                });
                addButton("停止播放", () -> {
                    if (netChangeListener != null) netChangeListener.onStopPlay();
                });
            }
        };
        for (View tip : new View[]{mPlayView, mAdView, mMembershipView, mTrailersView, mBuyView, mVipView, mNetChangeView}) {
            addView(tip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        moreButton = new android.widget.Button(context);
        moreButton.setText("更多");
        moreButton.setVisibility(GONE);
        moreButton.setOnClickListener(v -> {
            if (showMoreListener != null) showMoreListener.showMore();
        });
        addView(moreButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.TOP | android.view.Gravity.END));
        surface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (player != null) player.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (player != null) player.setDisplay(null);
            }
        });
    }

    // ---- sources and playback

    public void setLocalSource(UrlSource source) {
        vidSts = null;
        url = source.getUri();
        release();
        player = new MediaPlayer();
        if (surface.getHolder().getSurface() != null && surface.getHolder().getSurface().isValid()) {
            player.setDisplay(surface.getHolder());
        }
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (pendingSeek >= 0) player.seekTo(pendingSeek);
            applySpeedAndVolume();
            if (preparedListener != null) preparedListener.onPrepared();
            if (autoPlay || startWanted) start();
        });
        player.setOnCompletionListener(mp -> {
            handler.removeCallbacks(ticker);
            if (completionListener != null) completionListener.onCompletion();
        });
        player.setOnSeekCompleteListener(mp -> {
            if (seekCompleteListener != null) seekCompleteListener.onSeekComplete();
        });
        player.setOnErrorListener((mp, what, extra) -> {
            error(what, "playback error " + what + "/" + extra);
            return true;
        });
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            error(-2, "cannot open " + url + ": " + e.getMessage());
        }
    }

    public void setVidSts(VidSts vidSts) {
        release();
        url = null;
        this.vidSts = vidSts;
    }

    private void error(int code, String msg) {
        if (errorListener != null) errorListener.onError(new ErrorInfo(code, msg, url));
    }

    private void release() {
        handler.removeCallbacks(ticker);
        prepared = false;
        startWanted = false;
        pendingSeek = -1;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /** Sources are prepared when they are set. */
    public void prepare() {
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void start() {
        // A vid source is never fetched in this stub: start reports CODE_VOD_UNAVAILABLE to the
        // error listener and returns. The Aliyun view plays a VOD video by its vid and STS keys.
        if (vidSts != null) {
            error(CODE_VOD_UNAVAILABLE, "VOD service not available for vid " + vidSts.getVid());
            return;
        }
        if (player == null) return;
        startWanted = true;
        if (!prepared) return;
        cover.setVisibility(GONE);
        mPlayView.hideAll();
        player.start();
        handler.removeCallbacks(ticker);
        handler.post(ticker);
    }

    public void pause() {
        if (player != null && prepared && player.isPlaying()) player.pause();
        startWanted = false;
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    public void onResume() {
        if (autoPlay && player != null && prepared && !player.isPlaying()) start();
    }

    public void onStop() {
        pause();
    }

    public void onDestroy() {
        release();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    public long getDuration() {
        return player != null && prepared ? player.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    public void seekTo(int position) {
        if (seekStartListener != null) seekStartListener.onSeekStart(position);
        if (player != null && prepared) player.seekTo(position); else pendingSeek = position;
    }

    public SpeedValue getCurrentSpeed() {
        return speed;
    }

    public void changeSpeed(SpeedValue speed) {
        this.speed = speed;
        applySpeedAndVolume();
    }

    public float getCurrentVolume() {
        return volume;
    }

    public void setCurrentVolume(float volume) {
        this.volume = volume;
        applySpeedAndVolume();
    }

    private void applySpeedAndVolume() {
        if (player == null || !prepared) return;
        player.setVolume(volume, volume);
        if (Build.VERSION.SDK_INT >= 23 && player.isPlaying()) {
            player.setPlaybackParams(new PlaybackParams().setSpeed(speed.value));
        }
    }

    public int getScreenBrightness() {
        return brightness;
    }

    public void setScreenBrightness(int brightness) {
        this.brightness = brightness;
    }

    /**
     * This stub builds a one-track MediaInfo from the current URL on each call, and with a vid
     * source that URL is null. The Aliyun view returns the media info of its player.
     */
    public MediaInfo getMediaInfo() {
        MediaInfo info = new MediaInfo();
        info.getTrackInfos().add(new TrackInfo(0, url));
        return info;
    }

    public PlayerConfig getPlayerConfig() {
        return playerConfig;
    }

    /**
     * The config is only stored here and never reaches the MediaPlayer, so settings such as
     * mMaxDelayTime have no effect. The Aliyun view hands the config to its player.
     */
    public void setPlayerConfig(PlayerConfig config) {
        this.playerConfig = config;
    }

    // ---- looks and prompts

    public void setCoverUri(String uri) {
        // The uri argument is ignored in this stub: the cover only becomes visible with whatever
        // image it already holds. The Aliyun view loads the cover image from the given URI.
        cover.setVisibility(VISIBLE);
    }

    public void setCoverResource(int resId) {
        cover.setImageResource(resId);
        cover.setVisibility(VISIBLE);
    }

    /**
     * The theme is ignored in this stub. The Aliyun view recolours its controls to match the
     * theme.
     */
    public void setTheme(Theme theme) {
    }

    /**
     * Caching is not configured in this stub, so every argument is ignored. The Aliyun view passes
     * these cache settings to its player.
     */
    public void setPlayingCache(boolean enable, String dir, int maxDuration, long maxSizeMB) {
    }

    /**
     * The screen mode is not changed in this stub: nothing is resized or rotated. The Aliyun view
     * switches between the small layout and full screen.
     */
    public void changeScreenMode(AliyunScreenMode mode, boolean isReverse) {
    }

    /**
     * This stub does nothing here. The Aliyun view turns on its player SDK's log output.
     */
    public void enableNativeLog() {
    }

    public void setTitleBarCanShow(boolean show) {
    }

    public void showNetChange(boolean show) {
        if (show) mNetChangeView.show(); else mNetChangeView.hideAll();
    }

    public void showPlayIcon(boolean show) {
        if (show) mPlayView.show(); else mPlayView.hideAll();
    }

    public void setPlayIconWithShare() {
        mPlayView.share.setVisibility(VISIBLE);
    }

    public void showShareBtn(boolean show) {
    }

    public void setIsShowMore(boolean show) {
        moreButton.setVisibility(show ? VISIBLE : GONE);
    }

    public void setIsDragSeekBar(boolean drag) {
    }

    public void setIsShowSeekBar(boolean show) {
    }

    public void setSeekIsFollowGestures(boolean follow) {
    }

    public void setIsFromVideoPlayer(boolean fromVideoPlayer) {
    }

    public void hideReplayView() {
    }

    public void setPLayType(PlayVideo type) {
        adVideo = type == PlayVideo.ADV_VIDEO;
        if (adVideo) mAdView.show(); else mAdView.hideAll();
    }

    public boolean currentIsAdVideo() {
        return adVideo;
    }

    /** The user chose to watch: the play icon goes. */
    public void startWatch() {
        mPlayView.hideAll();
    }

    public void hideAll() {
        for (TipView tip : new TipView[]{mPlayView, mAdView, mMembershipView, mTrailersView, mBuyView, mVipView, mNetChangeView}) {
            tip.hideAll();
        }
    }

    /** A trial of [seconds]; when it is reached playback pauses and the [kind]'s prompt shows. */
    public void showTrailersView(int seconds, boolean isVip, VideoEnum kind) {
        trySeeTime = seconds;
        trialKind = kind;
        mTrailersView.setText("可试看" + seconds + "秒");
        mTrailersView.show();
    }

    private void showTrialEnd() {
        mTrailersView.hideAll();
        if (trialKind == VideoEnum.VIP_VIDEO) {
            mVipView.show();
        } else if (trialKind == VideoEnum.INTEGRAL_VIDEO) {
            mMembershipView.show();
        } else {
            mBuyView.show();
        }
    }

    /** -1: no trial limit. */
    public void setTry_see_time(int seconds) {
        trySeeTime = seconds;
    }

    public void setMoney(String money, String vipMoney) {
        mBuyView.setMoney(money, vipMoney);
    }

    // ---- listeners

    public void setOnCompletionListener(IPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(IPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnSeekCompleteListener(IPlayer.OnSeekCompleteListener listener) {
        seekCompleteListener = listener;
    }

    public void setOnPreparedListener(IPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    /** Kept for the replay prompt, which this stand-in does not show. */
    public void setOnRePlayListener(OnRePlayListener listener) {
        rePlayListener = listener;
    }

    public void setOnSeekStartListener(OnSeekStartListener listener) {
        seekStartListener = listener;
    }

    public void setOnCurrentPositionChangeListener(OnCurrentPositionChangeListener listener) {
        positionListener = listener;
    }

    public void setOnPlayIconClickListener(OnPlayIconClickListener listener) {
        playIconListener = listener;
    }

    public void setOnNetChangeClickListener(OnNetChangeClickListener listener) {
        netChangeListener = listener;
    }

    public void setOnScreenBrightness(OnScreenBrightnessListener listener) {
    }

    public void setOnShowMoreClickListener(ControlView.OnShowMoreClickListener listener) {
        showMoreListener = listener;
    }

    public void setOnShareClickListener(OnShareClickListener listener) {
        shareListener = listener;
    }

    public void setOnBuyClickListener(BuyView.OnBuyClickListener listener) {
        mBuyView.setOnBuyClickListener(listener);
    }

    public void setOnVipClickListener(VipView.OnVipClickListener listener) {
        mVipView.setOnVipClickListener(listener);
    }

    public void setOnAdvClickListener(AdView.OnAdvClickListener listener) {
        mAdView.setOnAdvClickListener(listener);
    }
}
