/*
 * Maps integer style codes to share strategies; each constant holds one strategy instance, shared
 * by every lookup.
 */
package com.dramevia.wk.ui.share;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public enum ShareStyle {
    CLASSIC(0, new ClassicShareStrategy());

    private final int code;
    private final ShareStrategy strategy;

    ShareStyle(int code, ShareStrategy strategy) {
        this.code = code;
        this.strategy = strategy;
    }

    public ShareStrategy getStrategy() {
        return strategy;
    }

    /**
     * Scans the constants in order; any unknown code, such as 7, falls back to CLASSIC.
     */
    public static ShareStyle fromCode(int code) {
        ShareStyle[] styles = values();
        for (ShareStyle style : styles) {
            if (style.code == code) {
                return style;
            }
        }
        return CLASSIC;
    }

    /**
     * Both overrides are empty, so sharing or initializing through this style does nothing.
     */
    private static class ClassicShareStrategy extends ShareStrategy {
        @Override
        protected void share(Context context, Platform platform, Platform.ShareParams params) {

        }

        @Override
        protected void initialize(Context context) {

        }
    }
}
