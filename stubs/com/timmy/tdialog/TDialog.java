package com.timmy.tdialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.timmy.tdialog.base.BindViewHolder;
import com.timmy.tdialog.listener.OnBindViewListener;
import com.timmy.tdialog.listener.OnViewClickListener;

/** Stand-in for TDialog's builder-made DialogFragment (library not served): only what this app calls. */
public class TDialog extends DialogFragment {
    private Builder b;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        View root = inflater.inflate(b.layoutRes, container, false);
        final BindViewHolder holder = new BindViewHolder(root);
        for (int id : b.clickIds)
            holder.getView(id).setOnClickListener(v -> {
                if (b.onClick != null) b.onClick.onViewClick(holder, v, this);
            });
        if (b.onBind != null) b.onBind.bindView(holder);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().setCanceledOnTouchOutside(b.cancelOutside);
        Window w = getDialog().getWindow();
        w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (b.dim >= 0) w.setDimAmount(b.dim);
        if (b.animRes != 0) w.setWindowAnimations(b.animRes);
        WindowManager.LayoutParams p = w.getAttributes();
        p.width = b.width;
        p.height = b.height;
        p.gravity = b.gravity;
        w.setAttributes(p);
    }

    public TDialog show() {
        b.fm.beginTransaction().add(this, "TDialog").commitAllowingStateLoss();
        return this;
    }

    public static class Builder {
        private final FragmentManager fm;
        private int layoutRes, animRes, gravity = Gravity.CENTER;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT, height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private float dim = -1;
        private boolean cancelOutside = true;
        private int[] clickIds = {};
        private OnBindViewListener onBind;
        private OnViewClickListener onClick;

        public Builder(FragmentManager fm) {
            this.fm = fm;
        }

        public Builder setLayoutRes(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public Builder setDialogAnimationRes(int animRes) {
            this.animRes = animRes;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setWidth(int px) {
            width = px;
            return this;
        }

        public Builder setHeight(int px) {
            height = px;
            return this;
        }

        public Builder setScreenWidthAspect(Context context, float aspect) {
            width = (int) (context.getResources().getDisplayMetrics().widthPixels * aspect);
            return this;
        }

        public Builder setDimAmount(float dim) {
            this.dim = dim;
            return this;
        }

        public Builder setCancelableOutside(boolean cancel) {
            cancelOutside = cancel;
            return this;
        }

        public Builder addOnClickListener(int... ids) {
            clickIds = ids;
            return this;
        }

        public Builder setOnBindViewListener(OnBindViewListener l) {
            onBind = l;
            return this;
        }

        public Builder setOnViewClickListener(OnViewClickListener l) {
            onClick = l;
            return this;
        }

        public TDialog create() {
            TDialog d = new TDialog();
            d.b = this;
            return d;
        }
    }
}
