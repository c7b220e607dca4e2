package top.zibin.luban;

import java.io.IOException;
import java.io.InputStream;

/** Stand-in for Luban's image source (library not served; PathSource is one): a fresh stream and the path. */
public interface InputSource {
    /**
     * Must return a new stream on each call: compressFile opens the source twice, once for bounds
     * and once for pixels.
     */
    InputStream open() throws IOException;

    String getPath();
}
