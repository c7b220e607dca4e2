package com.timmy.tdialog.base;

import android.view.View;
import android.widget.TextView;

/** Stand-in for TDialog's view holder (library not served): looks views up in the dialog's layout. */
public class BindViewHolder {
    private final View root;

    public BindViewHolder(View root) {
        this.root = root;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        return (T) root.findViewById(id);
    }

    public BindViewHolder setText(int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
        return this;
    }

    public BindViewHolder setTextColor(int id, int color) {
        ((TextView) getView(id)).setTextColor(color);
        return this;
    }

    public BindViewHolder setBackgroundRes(int id, int res) {
        getView(id).setBackgroundResource(res);
        return this;
    }

    public BindViewHolder setVisibility(int id, int visibility) {
        getView(id).setVisibility(visibility);
        return this;
    }

    public BindViewHolder setVisible(int id, boolean visible) {
        return setVisibility(id, visible ? View.VISIBLE : View.INVISIBLE);
    }

    public BindViewHolder setGone(int id, boolean visible) {
        return setVisibility(id, visible ? View.VISIBLE : View.GONE);
    }
}
