/*
 * Supplies input from a file path: each open call creates a new FileInputStream the caller must
 * close, and getPath returns the path unchanged.
 */
package top.zibin.luban;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

class PathSource implements InputSource {

    final String path;
    final Luban.Builder builder;

    PathSource(Luban.Builder builder, String path) {
        this.builder = builder;
        this.path = path;
    }

    @Override public InputStream open() throws IOException {
        return new FileInputStream(path);
    }

    @Override public String getPath() {
        return path;
    }
}
