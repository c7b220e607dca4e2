package win.zwping.plib.basis;

import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * A helper that does the work of view V and returns itself (T) for chaining.
 */
public abstract class IHelper<T extends IHelper<T, V>, V extends View> {
    protected V v;

    /**
     * attrs is null for views built in code; implementations return this helper as T so calls can
     * chain.
     */
    public abstract T initAttrs(V v, @Nullable AttributeSet attrs);
}
