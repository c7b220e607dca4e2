/*
 * Image view whose display methods all go through load, which builds Glide options from the
 * loading and error resources and loads a URL or resource into this view. A resource of 0 means
 * unset, so no placeholder or error image is applied. Set these before display; a later change
 * only affects later loads.
 */
package win.zwping.plib.frame.review;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * An ImageView that loads its image with Glide, showing the loading image meanwhile and the error image on failure.
 */
public class PImageView extends AppCompatImageView {
    private int loadingImg, errorImg;

    public PImageView(Context context) {
        super(context);
    }

    public PImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PImageView setLoadingImg(@DrawableRes int resId) {
        loadingImg = resId;
        return this;
    }

    public PImageView setErrorImg(@DrawableRes int resId) {
        errorImg = resId;
        return this;
    }

    public void display(String url) {
        load(url);
    }

    public void displayResourceImg(@DrawableRes int resId) {
        load(resId);
    }

    /** The same as displayResourceImg. */
    public void displayResourceImage(@DrawableRes int resId) {
        load(resId);
    }

    private void load(Object model) {
        RequestOptions options = new RequestOptions();
        if (loadingImg != 0) options = options.placeholder(loadingImg);
        if (errorImg != 0) options = options.error(errorImg);
        // Glide.with(this) ties the request to the lifecycle of the host of this view, and
        // into(this) replaces any request already bound to it.
        Glide.with(this).load(model).apply(options).into(this);
    }
}
