package win.zwping.plib.frame.utils.okgo.lis;

/**
 * Called when a request fails; the bean is null when no response was parsed.
 */
public interface OnErrorListener<T> {
    /**
     * Implementations must accept a null bean.
     */
    void onError(T bean);
}
