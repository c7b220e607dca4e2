package win.zwping.plib.natives.comm;

/**
 * A key and its value, as EnUtil.covBundle packs them.
 */
public class Bean<T> {
    /**
     * Both fields are final, so a Bean never changes after construction.
     */
    private final String key;
    private final T value;

    public Bean(String key, T value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public T getValue() {
        return value;
    }
}
