package com.dramevia.wk.ui.share;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/**
 * A share style's own steps (ShareStyle holds one per style); ToastHandler toasts through its context.
 */
public abstract class ShareStrategy {
    /**
     * Package-private and never assigned here; ToastHandler reads it.
     */
    Context context;

    protected abstract void share(Context context, Platform platform, Platform.ShareParams params);

    /**
     * Receives the Context a style needs before it can share.
     */
    protected abstract void initialize(Context context);
}
