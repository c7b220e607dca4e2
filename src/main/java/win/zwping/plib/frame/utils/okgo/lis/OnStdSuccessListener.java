package win.zwping.plib.frame.utils.okgo.lis;

/**
 * Success callback that also gets the code and the refresh (cache) flag.
 */
public interface OnStdSuccessListener<T> {
    void onSuccess(int code, boolean refresh, T bean);
}
