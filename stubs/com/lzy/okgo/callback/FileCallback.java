package com.lzy.okgo.callback;

import android.os.Environment;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.exception.StorageException;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/** Stand-in for OkGo 3's FileCallback (library not served): saves the body under the name the url ends with in
 *  external storage's download folder, reporting downloadProgress on the main thread. */
public abstract class FileCallback extends Callback<File> {
    @Override public File convertResponse(okhttp3.Response response) throws Throwable {
        File folder = new File(Environment.getExternalStorageDirectory(), "download");
        if (!folder.isDirectory() && !folder.mkdirs()) throw new StorageException("can't make " + folder);
        List<String> segments = response.request().url().pathSegments();
        // The name is only the url's last path segment; the library first tries the
        // Content-Disposition header and also takes a folder and name in its constructor.
        File file = new File(folder, segments.get(segments.size() - 1));
        final Progress progress = new Progress();
        progress.folder = folder.getPath();
        progress.fileName = file.getName();
        progress.filePath = file.getPath();
        progress.status = Progress.LOADING;
        progress.begin(0, response.body().contentLength());
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                if (progress.update(n)) OkGo.getInstance().getDelivery().post(() -> downloadProgress(progress));
            }
        }
        progress.status = Progress.FINISH;
        progress.fraction = 1;
        OkGo.getInstance().getDelivery().post(() -> downloadProgress(progress));
        return file;
    }
}
