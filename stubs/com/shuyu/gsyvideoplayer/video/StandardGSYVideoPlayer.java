package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.util.HashMap;

/**
 * Plain stand-in for GSYVideoPlayer's standard player (no video renderer here): a FrameLayout with the cover (thumb),
 * the title, the back, start and fullscreen buttons, the player's states and a play clock in place of decoding.
 * The length is the source's duration as MediaMetadataRetriever reads it (under Robolectric a test feeds it with
 * ShadowMediaMetadataRetriever.addMetadata(url, METADATA_KEY_DURATION, ms)); a source of unknown length plays on with
 * no end, one that can't be read is a play error. The position advances with SystemClock.uptimeMillis while playing.
 */
public class StandardGSYVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;
    private static final Handler main = new Handler(Looper.getMainLooper());
    private final FrameLayout thumb;
    private final TextView title;
    private final ImageView back;
    private final ImageView start;
    private final ImageView fullscreen;
    private final Runnable prepare = this::prepare;
    private final Runnable complete = this::complete;
    private VideoAllCallBack callback;
    private String url;
    private String videoTitle;
    private int state;
    private long duration;
    private long position;
    private long since;
    private long seekOnStart;
    private ViewGroup home;
    private int homeIndex;
    private ViewGroup.LayoutParams homeParams;
    private Window fullWindow;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        thumb = new FrameLayout(context);
        addView(thumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        back = new ImageView(context);
        back.setImageResource(android.R.drawable.ic_menu_revert);
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        start = new ImageView(context);
        start.setOnClickListener(v -> clickStart());
        addView(start, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        fullscreen = new ImageView(context);
        fullscreen.setImageResource(android.R.drawable.ic_menu_zoom);
        addView(fullscreen, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        setState(CURRENT_STATE_NORMAL);
    }

    /** cacheWithPlay: there is no play cache here. */
    public void setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        videoTitle = title;
        this.title.setText(title);
    }

    public void setThumbImageView(View view) {
        thumb.removeAllViews();
        thumb.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setVideoAllCallBack(VideoAllCallBack callback) {
        this.callback = callback;
    }

    public void setSeekOnStart(long seekOnStart) {
        this.seekOnStart = seekOnStart;
    }

    public ImageView getBackButton() {
        return back;
    }

    public ImageView getFullscreenButton() {
        return fullscreen;
    }

    public int getCurrentState() {
        return state;
    }

    public int getCurrentPositionWhenPlaying() {
        long at = state == CURRENT_STATE_PLAYING ? position + SystemClock.uptimeMillis() - since : position;
        return (int) (duration > 0 ? Math.min(at, duration) : at);
    }

    public boolean isIfCurrentIsFullscreen() {
        return home != null;
    }

    public void startPlayLogic() {
        GSYVideoManager.setCurrentPlayer(this);
        main.removeCallbacks(complete);
        duration = 0;
        position = 0;
        setState(CURRENT_STATE_PREPAREING);
        if (callback != null) callback.onStartPrepared(url, videoTitle, this);
        main.post(prepare);
    }

    public void onVideoPause() {
        if (state == CURRENT_STATE_PLAYING) pause();
    }

    public void onVideoResume() {
        if (state == CURRENT_STATE_PAUSE) play();
    }

    public void release() {
        main.removeCallbacks(prepare);
        main.removeCallbacks(complete);
        duration = 0;
        position = 0;
        setState(CURRENT_STATE_NORMAL);
    }

    /** actionBar: the activities here show none to hide. */
    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // Moves this same view into the activity's content view and returns it, unlike the
        // library, which builds a separate player for fullscreen, copies the state into it and
        // returns that new one.
        if (home != null) return this;
        Activity activity = (Activity) context;
        home = (ViewGroup) getParent();
        homeIndex = home.indexOfChild(this);
        homeParams = getLayoutParams();
        home.removeView(this);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (statusBar) {
            fullWindow = activity.getWindow();
            fullWindow.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (callback != null) callback.onEnterFullscreen(url, videoTitle, this);
        return this;
    }

    public void onBackFullscreen() {
        if (home == null) return;
        ((ViewGroup) getParent()).removeView(this);
        // Puts this view back at its old index with its old layout params, where the library
        // instead removes its fullscreen copy and shows the first player again.
        home.addView(this, homeIndex, homeParams);
        home = null;
        if (fullWindow != null) fullWindow.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        fullWindow = null;
        if (callback != null) callback.onQuitFullscreen(url, videoTitle, this);
    }

    /** Landscape takes the player to fullscreen, portrait brings it back. */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) startWindowFullscreen(activity, true, true);
        else onBackFullscreen();
    }

    private void prepare() {
        // No media is opened here; only the duration is read, where the library prepares a real
        // decoder and then draws frames.
        try (MediaMetadataRetriever source = new MediaMetadataRetriever()) {
            source.setDataSource(url, new HashMap<>());
            String length = source.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            duration = length == null ? 0 : Long.parseLong(length);
        } catch (Exception e) {
            setState(CURRENT_STATE_ERROR);
            if (callback != null) callback.onPlayError(url, videoTitle, this);
            return;
        }
        position = duration > 0 ? Math.min(seekOnStart, duration) : seekOnStart;
        seekOnStart = 0;
        play();
        if (callback != null) callback.onPrepared(url, videoTitle, this);
    }

    private void play() {
        since = SystemClock.uptimeMillis();
        setState(CURRENT_STATE_PLAYING);
        if (duration > 0) main.postDelayed(complete, duration - position);
    }

    private void pause() {
        position = getCurrentPositionWhenPlaying();
        main.removeCallbacks(complete);
        setState(CURRENT_STATE_PAUSE);
    }

    private void complete() {
        position = duration;
        setState(CURRENT_STATE_AUTO_COMPLETE);
        if (callback != null) callback.onAutoComplete(url, videoTitle, this);
    }

    private void clickStart() {
        boolean full = home != null;
        if (state == CURRENT_STATE_PLAYING) {
            pause();
            if (callback != null) {
                if (full) callback.onClickStopFullscreen(url, videoTitle, this);
                else callback.onClickStop(url, videoTitle, this);
            }
        } else if (state == CURRENT_STATE_PAUSE) {
            if (callback != null) {
                if (full) callback.onClickResumeFullscreen(url, videoTitle, this);
                else callback.onClickResume(url, videoTitle, this);
            }
            play();
        } else if (state != CURRENT_STATE_PREPAREING) {
            if (callback != null) {
                if (state == CURRENT_STATE_ERROR) callback.onClickStartError(url, videoTitle, this);
                else callback.onClickStartIcon(url, videoTitle, this);
            }
            startPlayLogic();
        }
    }

    private void setState(int state) {
        this.state = state;
        start.setImageResource(state == CURRENT_STATE_PLAYING ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        thumb.setVisibility(state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PAUSE ? GONE : VISIBLE);
    }
}
