package top.zibin.luban;

/** Stand-in for Luban's CompressionPredicate (library not served): false leaves the image at this path as it is. */
public interface CompressionPredicate {
    /**
     * Asked once per source, before the size check; null as a predicate lets every image through.
     */
    boolean apply(String path);
}
