package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dramevia.wk.R;

/** Stand-in for CircleProgress's DonutProgress (library not served): a ring for progress / max with its percentage; only what this app calls. */
public class DonutProgress extends View {
    // The ring fills clockwise from the top; the layout may hide the text with donut_show_text="false".
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private final boolean showText;
    private int max = 100, finishedStrokeColor = Color.rgb(66, 145, 241);
    private float progress;

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only donut_show_text is read from the layout here; the library also reads max, progress,
        // colours and stroke widths.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DonutProgress);
        showText = a.getBoolean(R.styleable.DonutProgress_donut_show_text, true);
        a.recycle();
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        // Any max is taken here, even zero or less; the library's setMax ignores a max that is not
        // above zero.
        this.max = max;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public int getFinishedStrokeColor() {
        return finishedStrokeColor;
    }

    public void setFinishedStrokeColor(int color) {
        finishedStrokeColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = getResources().getDisplayMetrics().density * 10, half = stroke / 2;
        float size = Math.min(getWidth(), getHeight());
        ring.set(half, half, size - half, size - half);
        ring.offset((getWidth() - size) / 2, (getHeight() - size) / 2);
        float sweep = max > 0 ? 360 * Math.min(progress / max, 1f) : 0;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.rgb(204, 204, 204));
        canvas.drawArc(ring, -90 + sweep, 360 - sweep, false, paint);
        paint.setColor(finishedStrokeColor);
        canvas.drawArc(ring, -90, sweep, false, paint);
        if (!showText) return;
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(size / 5);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(Math.round(sweep / 3.6f) + "%", ring.centerX(), ring.centerY() - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
