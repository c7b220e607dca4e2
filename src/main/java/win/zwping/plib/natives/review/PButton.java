package win.zwping.plib.natives.review;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * A button with the 60 s count-down of a verification code: disabled and showing the seconds left while it runs.
 */
public class PButton extends AppCompatButton {
    private CountDownTimer timer;
    private CharSequence idleText;

    public PButton(Context context) {
        super(context);
    }

    public PButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCountDown() {
        // Stops a running count-down first, so idleText is restored before it is read again and
        // never becomes a count-down label.
        stopCountDown();
        idleText = getText();
        setEnabled(false);
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up: 59001 ms left shows 60, so the label starts at 60 and never shows 0.
                setText((millisUntilFinished + 999) / 1000 + "s后重发");
            }

            @Override
            public void onFinish() {
                stopCountDown();
            }
        }.start();
    }

    /** Ends a running count-down and restores the button. */
    public void stopCountDown() {
        // With no count-down running there is nothing to restore; idleText is set only by
        // startCountDown.
        if (timer == null) return;
        timer.cancel();
        timer = null;
        setText(idleText);
        setEnabled(true);
    }
}
