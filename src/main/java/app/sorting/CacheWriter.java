/*
 * Writes an input stream to a new file under the app's cache directory and returns that file's
 * absolute path. saveToCache replaces whatever sits at the target with an empty file and streams
 * the data into it through the shared StreamCopier. Both streams are closed whether the copy
 * succeeds or fails.
 */
package app.sorting;

import android.content.Context;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class CacheWriter {
    /**
     * One stateless copier, built in the static initializer and reused by every saveToCache call.
     */
    public static final StreamCopier copier;


    public static final class StreamCopier {
        /**
         * The argument is ignored; the only job of this constructor is to reach the private one,
         * so the static initializer can pass null.
         */
        public StreamCopier(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Reads in 4096-byte chunks until read returns -1 and writes only the count actually read,
         * e.g. 10000 bytes take reads of 4096, 4096 and 1808. Closing the streams is left to the
         * caller.
         */
        public final long copy(InputStream source, OutputStream dest) throws IOException {
            if (source == null || dest == null) {
                throw new IOException();
            }
            int BUFFER_SIZE = 4096;
            final byte[] buffer = new byte[BUFFER_SIZE];
            long bytes = 0;
            while (true) {
                final int read = source.read(buffer);
                if (read == -1) {
                    return bytes;
                }
                dest.write(buffer, 0, read);
                bytes += read;
            }
        }

        private StreamCopier() {
        }
    }


    // Copies the stream into a file under the app cache, closes both streams and returns the file's path.
    public final String saveToCache(final Context context, final String name, final InputStream input) throws IOException {
        Intrinsics.checkNotNullParameter(context, "context");
        final File cacheDir = context.getApplicationContext().getCacheDir();
        Intrinsics.checkNotNullExpressionValue(cacheDir, "context.applicationContext.cacheDir");
        final String path = "ChaosControl/Cache/";

        // The name is appended after the prefix, so "a/b.bin" resolves to
        // cacheDir/ChaosControl/Cache/a/b.bin.
        File f = new File(cacheDir, String.format("%s%s", path, name));
        BufferedOutputStream out = null;
        try {
            // mkdirs() also creates the target itself, which is then replaced by an empty file
            f.mkdirs();
            if (f.exists()) {
                f.delete();
            }
            f.createNewFile();
            out = new BufferedOutputStream(new FileOutputStream(f));
            CacheWriter.copier.copy(input, out);
            out.flush();
        } catch (final Throwable e) {
            try {
                if (input != null) {
                    input.close();
                }
                if (out != null) {
                    out.close();
                }
            }
            catch (final Exception ex) {
                ex.printStackTrace();
            }
            // The original copy or file error reaches the caller after cleanup.
            throw e;
        }
        try {
            out.flush();
            out.close();
            if (input != null) {
                input.close();
            }
        }
        catch (final Exception ex) {
            ex.printStackTrace();
        }
        final String absolutePath = f.getAbsolutePath();
        Intrinsics.checkNotNullExpressionValue(absolutePath, "f.absolutePath");
        return absolutePath;
    }

    static {
        copier = new StreamCopier(null);
    }
}
