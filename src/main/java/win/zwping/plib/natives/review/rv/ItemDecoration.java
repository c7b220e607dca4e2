/*
 * getItemOffsets reserves width pixels on one side of every item, and onDraw paints exactly that
 * strip. Both methods must therefore use the same side: the bottom when rows is true, the right
 * otherwise. The strip is painted before the items are drawn.
 */
package win.zwping.plib.natives.review.rv;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A divider of width px after each item: below it for VERTICAL (between rows), to its right otherwise (2:
 * between the columns of a grid). Drawn with the drawable when there is one, else in the colour.
 */
public class ItemDecoration extends RecyclerView.ItemDecoration {
    private final boolean rows;
    private final int width;
    private final Drawable drawable;
    private final Paint paint = new Paint();

    public ItemDecoration(int orientation, int width, @ColorInt int color, @Nullable Drawable drawable) {
        // Any orientation other than VERTICAL gives right-side dividers.
        rows = orientation == LinearLayoutManager.VERTICAL;
        this.width = width;
        this.drawable = drawable;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Every item gets the gap, the last one too, so one more divider follows the final item.
        if (rows) outRect.bottom = width;
        else outRect.right = width;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // One Rect is reused for all the children in a pass.
        Rect r = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // A child spanning x 0 to 300 with its bottom at 120, and a width of 2, gives the
            // strip (0, 120, 300, 122).
            if (rows) r.set(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + width);
            else r.set(child.getRight(), child.getTop(), child.getRight() + width, child.getBottom());
            if (drawable != null) {
                drawable.setBounds(r);
                drawable.draw(c);
            } else c.drawRect(r, paint);
        }
    }
}
