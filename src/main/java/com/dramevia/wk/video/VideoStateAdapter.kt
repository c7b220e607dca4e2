/*
 * Lets a player listener extend one class and override only the events it handles, without writing
 * empty bodies for the rest. Each callback receives the playing url and a vararg of extra objects,
 * both nullable.
 */
package com.dramevia.wk.video

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack

/**
 * Empty implementations of the player callbacks, so subclasses only override what they need.
 */
abstract class VideoStateAdapter : VideoAllCallBack {
    /**
     * Left empty here; an override must cope with a null url, since the parameter is nullable.
     */
    override fun onStartPrepared(url: String?, vararg objects: Any?) {
    }

    /**
     * Playback errors are silently ignored unless a subclass overrides this.
     */
    override fun onPlayError(url: String?, vararg objects: Any?) {
    }

    override fun onAutoComplete(url: String?, vararg objects: Any?) {
    }

    override fun onClickStartError(url: String?, vararg objects: Any?) {
    }

    override fun onClickStop(url: String?, vararg objects: Any?) {
    }

    override fun onClickResume(url: String?, vararg objects: Any?) {
    }

    override fun onClickBlankFullscreen(url: String?, vararg objects: Any?) {
    }

    /**
     * Fullscreen events arrive through separate callbacks from their normal-screen counterparts,
     * so tracking a click type means overriding both forms.
     */
    override fun onClickResumeFullscreen(url: String?, vararg objects: Any?) {
    }

    override fun onClickStopFullscreen(url: String?, vararg objects: Any?) {
    }

    override fun onClickSeekbar(url: String?, vararg objects: Any?) {
    }

    override fun onClickSeekbarFullscreen(url: String?, vararg objects: Any?) {
    }

    /**
     * Entering and quitting the small window come as a pair; overriding only one leaves the other
     * transition unseen.
     */
    override fun onEnterSmallWidget(url: String?, vararg objects: Any?) {
    }

    override fun onQuitSmallWidget(url: String?, vararg objects: Any?) {
    }

    /**
     * Position, volume and brightness touch gestures each report through their own callback.
     */
    override fun onTouchScreenSeekPosition(url: String?, vararg objects: Any?) {
    }

    override fun onTouchScreenSeekVolume(url: String?, vararg objects: Any?) {
    }

    override fun onTouchScreenSeekLight(url: String?, vararg objects: Any?) {
    }

    override fun onClickBlank(url: String?, vararg objects: Any?) {
    }

    /**
     * Taps on the thumbnail and on the start icon are told apart by these two separate callbacks.
     */
    override fun onClickStartThumb(url: String?, vararg objects: Any?) {
    }

    override fun onClickStartIcon(url: String?, vararg objects: Any?) {
    }

}
