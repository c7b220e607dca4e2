/*
 * Shows a short toast for a message when the handler delivers it, first treating the message as a
 * string resource name.
 */
package com.dramevia.wk.ui.share;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mob.tools.utils.ResHelper;

class ToastHandler implements Handler.Callback {
    final ShareStrategy owner;
    final String message;

    ToastHandler(ShareStrategy owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public boolean handleMessage(Message msg) {
        int resId = ResHelper.getStringRes(owner.context, message);
        // A positive id means a resource with that name exists, so its text is shown; otherwise
        // the raw message is shown.
        if (resId > 0) {
            Toast.makeText(owner.context, resId, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(owner.context, message, Toast.LENGTH_SHORT).show();
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
