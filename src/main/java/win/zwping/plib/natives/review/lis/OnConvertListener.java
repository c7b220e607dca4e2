/*
 * Callback that binds one list row from its holder-and-item bundle, which may be null.
 */
package win.zwping.plib.natives.review.lis;

import android.support.annotation.Nullable;

public interface OnConvertListener<T> {
    void convert(@Nullable ConvertSupBean<T> bean);
}
