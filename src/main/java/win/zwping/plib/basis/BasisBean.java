package win.zwping.plib.basis;

import java.io.Serializable;

/**
 * Base of the beans and events the library carries (responses, EventBus events); serializable so they can
 * go into a Bundle or the key-value store.
 */
public class BasisBean implements Serializable {
}
