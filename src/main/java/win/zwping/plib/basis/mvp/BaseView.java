package win.zwping.plib.basis.mvp;

/**
 * The view side of the MVP pair: what a presenter may ask of its screen.
 */
public interface BaseView {
    /**
     * Neither base class implements the two loading methods; each screen supplies its own.
     */
    void showProLoading();

    void hideProLoading();

    void showToastInfo(String info);
}
