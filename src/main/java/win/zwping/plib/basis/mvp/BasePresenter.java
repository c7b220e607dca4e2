package win.zwping.plib.basis.mvp;

/**
 * The presenter side of the MVP pair; the screens here do their work themselves and create none.
 */
public class BasePresenter<V extends BaseView> {
}
