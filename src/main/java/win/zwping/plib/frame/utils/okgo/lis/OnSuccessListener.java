package win.zwping.plib.frame.utils.okgo.lis;

/**
 * Called with the parsed bean of a successful request.
 */
public interface OnSuccessListener<T> {
    /**
     * The bean passed here is the parsed response.
     */
    void onSuccess(T bean);
}
