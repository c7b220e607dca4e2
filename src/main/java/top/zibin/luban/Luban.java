package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for Luban's compressor (library not served): each loaded image off the main thread to a JPEG at most 1280
 *  pixels a side in the cache folder; results come to the listener on the main thread (CompressTask's messages). */
public class Luban implements Handler.Callback {
    /**
     * Bound to the main looper, so messages from the worker threads reach the listener on the main
     * thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper(), this);
    private final Builder builder;

    Luban(Builder builder) { this.builder = builder; }

    public static Builder with(Context context) { return new Builder(context); }

    /** The compressed file, or the source itself when it is filtered out or no larger than ignoreBy KB. */
    File compressFile(Context context, InputSource source) throws IOException {
        File original = new File(source.getPath());
        boolean filtered = builder.predicate != null && !builder.predicate.apply(source.getPath());
        // ignoreBy is in KB and is widened to long before multiplying: 100 gives 102400 bytes. A
        // file that is missing has length 0 and is returned as it is.
        if (filtered || original.length() <= builder.ignoreBy * 1024L) return original;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This first decode reads only the dimensions; no pixels are allocated.
        try (InputStream in = source.open()) { BitmapFactory.decodeStream(in, null, options); }
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1280) options.inSampleSize *= 2;
        options.inJustDecodeBounds = false;
        Bitmap bitmap;
        // The first stream has been consumed, so the source is opened again for the real decode.
        try (InputStream in = source.open()) { bitmap = BitmapFactory.decodeStream(in, null, options); }
        if (bitmap == null) throw new IOException("not an image: " + source.getPath());
        File folder = new File(context.getCacheDir(), "luban_disk_cache");
        if (!folder.isDirectory() && !folder.mkdirs()) throw new IOException("can't make " + folder);
        // The millisecond prefix keeps repeated compressions of the same name apart; a.png becomes
        // <ms>_a.png.jpg.
        File file = new File(folder, System.currentTimeMillis() + "_" + original.getName() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) { bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out); }
        // Recycled only after the JPEG is written. The file stays in the cache folder for the
        // caller.
        bitmap.recycle();
        return file;
    }

    @Override public boolean handleMessage(Message msg) {
        // Message 1 is start; 0 carries the result File; anything else carries a Throwable. The
        // listener is called without a null check, so it must be set before launch.
        if (msg.what == 1) builder.listener.onStart();
        else if (msg.what == 0) builder.listener.onSuccess((File) msg.obj);
        else builder.listener.onError((Throwable) msg.obj);
        return true;
    }

    public static class Builder {
        private final Context context;
        private final List<InputSource> sources = new ArrayList<>();
        /**
         * Default: files of 100 KB or less are returned uncompressed.
         */
        private int ignoreBy = 100;
        private CompressionPredicate predicate;
        private OnCompressListener listener;

        Builder(Context context) { this.context = context; }

        public Builder load(String path) { sources.add(new PathSource(this, path)); return this; }

        /** Images of at most this many KB are left as they are. */
        public Builder ignoreBy(int kb) { ignoreBy = kb; return this; }

        public Builder filter(CompressionPredicate predicate) { this.predicate = predicate; return this; }

        public Builder setCompressListener(OnCompressListener listener) { this.listener = listener; return this; }

        public void launch() {
            Luban luban = new Luban(this);
            // One thread per source, all started at once. Each source gets its own onSuccess or
            // onError, in no fixed order.
            for (InputSource source : sources) new Thread(new CompressTask(luban, context, source)).start();
        }
    }
}
