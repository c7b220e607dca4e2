/*
 * Wraps one compression of a single input source as a Runnable that messages the compressor's
 * handler before the work, then again with either the result file or the thrown IOException.
 */
package top.zibin.luban;

import android.content.Context;

import java.io.File;
import java.io.IOException;

class CompressTask implements Runnable {
    final Luban compressor;
    final Context context;
    final InputSource source;

    CompressTask(Luban compressor, Context context, InputSource source) {
        this.compressor = compressor;
        this.context = context;
        this.source = source;
    }

    @Override public void run() {
        try {
            // 1: started
            compressor.handler.sendMessage(compressor.handler.obtainMessage(1));
            // Only IOException is caught, so any other exception leaves run without a finish or
            // fail message.
            File result = compressor.compressFile(context, source);
            // 0: finished, carries the result file
            compressor.handler.sendMessage(compressor.handler.obtainMessage(0, result));
        } catch (IOException e) {
            // 2: failed, carries the exception
            compressor.handler.sendMessage(compressor.handler.obtainMessage(2, e));
        }
    }
}
