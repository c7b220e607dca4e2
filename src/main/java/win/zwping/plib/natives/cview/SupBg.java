/*
 * Every setter changes the paint state and then calls init to invalidate, so the next onDraw picks
 * the new colours up. onDraw builds the rectangle again from the current size on each pass, so the
 * shape follows layout changes without extra calls.
 */
package win.zwping.plib.natives.cview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.View;

/**
 * A drawn capsule (a circle when square) filled in the background colour, with an optional 1dp border.
 * A plain colour background from XML becomes the fill.
 */
public class SupBg extends View {
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG), border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean hasBorder;

    public SupBg(Context context) {
        this(context, null);
    }

    public SupBg(Context context, AttributeSet attrs) {
        super(context, attrs);
        fill.setColor(Color.TRANSPARENT);
        // Only a ColorDrawable has one colour to copy. Clearing it afterwards keeps View from
        // painting a full rectangle behind the rounded shape. Any other background stays in place,
        // and the fill stays transparent.
        if (getBackground() instanceof ColorDrawable) {
            fill.setColor(((ColorDrawable) getBackground()).getColor());
            setBackground(null);
        }
        border.setStyle(Paint.Style.STROKE);
        // The stroke is as wide as the density in pixels, which is 1dp: on a density of 3 it is
        // 3px.
        border.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    public SupBg setBgColor(@ColorInt int color) {
        fill.setColor(color);
        return init();
    }

    public SupBg setBorderColor(@ColorInt int color) {
        border.setColor(color);
        hasBorder = true;
        return init();
    }

    /** Redraws with the colours set. */
    public SupBg init() {
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A stroke is centred on its path, so the rectangle is inset by half the stroke to keep
        // the outer edge inside the view. A 3px stroke starts the rectangle at 1.5px.
        float inset = hasBorder ? border.getStrokeWidth() / 2 : 0;
        rect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // A 200x60 view with no border gets radius 30. With a 3px border the rectangle is 197x57
        // and the radius is 28.5.
        float radius = Math.min(rect.width(), rect.height()) / 2;
        canvas.drawRoundRect(rect, radius, radius, fill);
        if (hasBorder) canvas.drawRoundRect(rect, radius, radius, border);
    }
}
