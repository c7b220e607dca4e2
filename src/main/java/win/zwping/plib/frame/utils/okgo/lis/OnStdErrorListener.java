package win.zwping.plib.frame.utils.okgo.lis;

/**
 * Error callback that also gets the code and the cache flag.
 */
public interface OnStdErrorListener<T> {
    /**
     * A failure callback; the bean may be null, as in OnErrorListener.
     */
    void onError(int code, boolean cache, T bean);
}
