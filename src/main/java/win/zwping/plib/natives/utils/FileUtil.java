package win.zwping.plib.natives.utils;

import java.io.File;

/**
 * Files by path.
 */
public final class FileUtil {
    private FileUtil() {
    }

    /** True when the file is gone afterwards. */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        // A missing file counts as deleted. A directory is never deleted here and gives false.
        return !file.exists() || file.isFile() && file.delete();
    }

    public static boolean isFileExists(String path) {
        // False for a directory, so a directory path reads as no file.
        return new File(path).isFile();
    }

    public static long getFileLength(String path) {
        return getFileLength(new File(path));
    }

    /** The length in bytes, -1 when there is no such file. */
    public static long getFileLength(File file) {
        return file != null && file.isFile() ? file.length() : -1;
    }

    /** Renames the file within its directory. */
    public static boolean rename(File file, String newName) {
        return file != null && file.exists() && file.renameTo(new File(file.getParentFile(), newName));
    }
}
