/*
 * Click listener that finishes the bar's host; the bar's context must be an Activity for the cast.
 */
package win.zwping.custombar_lib;

import android.app.Activity;
import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final CustomBar bar;

    FinishClickListener(CustomBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        ((Activity) bar.getContext()).finish();
    }
}
