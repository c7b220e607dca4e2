/*
 * A chevron drawn as two stroked lines inside the view's padded box. The stroke is an eighth of
 * the shorter side, and the box is inset by one stroke so the round caps stay inside. The tip sits
 * at the centre, offset by a quarter of the box, and any direction other than LEFT, UP or DOWN
 * draws RIGHT. The setters change the direction or colour and invalidate to redraw.
 */
package win.zwping.custombar_lib.cview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A "more" chevron filling the view, pointing LEFT, RIGHT, UP or DOWN.
 */
public class MoreView extends View {
    public static final int LEFT = 1, RIGHT = 2, UP = 3, DOWN = 4;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int direction = RIGHT;

    public MoreView(Context context) {
        this(context, null);
    }

    public MoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(0xFFCCCCCC);
    }

    public MoreView setDirection(int direction) {
        this.direction = direction;
        invalidate();
        return this;
    }

    public MoreView setDirectionColor(int direction, int color) {
        // The colour change is redrawn through the invalidate in setDirection.
        paint.setColor(color);
        return setDirection(direction);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), s = Math.min(w, h) / 8;
        paint.setStrokeWidth(s);
        float l = getPaddingLeft() + s, t = getPaddingTop() + s, r = w - getPaddingRight() - s, b = h - getPaddingBottom() - s;
        // For a 48×48 view with no padding: s=6, the box runs from 6 to 42, cx=cy=24 and qx=qy=9,
        // so RIGHT draws (15,6)→(33,24)→(15,42).
        float cx = (l + r) / 2, cy = (t + b) / 2, qx = (r - l) / 4, qy = (b - t) / 4;
        path.reset();
        if (direction == LEFT) {
            path.moveTo(cx + qx, t);
            path.lineTo(cx - qx, cy);
            path.lineTo(cx + qx, b);
        } else if (direction == UP) {
            path.moveTo(l, cy + qy);
            path.lineTo(cx, cy - qy);
            path.lineTo(r, cy + qy);
        } else if (direction == DOWN) {
            path.moveTo(l, cy - qy);
            path.lineTo(cx, cy + qy);
            path.lineTo(r, cy - qy);
        } else {
            path.moveTo(cx - qx, t);
            path.lineTo(cx + qx, cy);
            path.lineTo(cx - qx, b);
        }
        canvas.drawPath(path, paint);
    }
}
