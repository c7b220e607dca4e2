package win.zwping.plib.frame.utils.okgo.lis;

/**
 * Success callback that also gets the code and the cache flag.
 */
public interface OnStdSuccessListener<T> {
    /**
     * The code and cache flag come before the bean.
     */
    void onSuccess(int code, boolean cache, T bean);
}
