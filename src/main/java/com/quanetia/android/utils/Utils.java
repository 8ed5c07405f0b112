/*
 * Copies bytes from one stream to another in 1024-byte chunks until end of stream. Neither stream
 * is closed or flushed, and an exception stops the copy and goes to the shared handler.
 */
package com.quanetia.android.utils;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.io.InputStream;
import java.io.OutputStream;

@HanselInclude
public class Utils {
    public static void CopyStream(InputStream is, OutputStream os) {
        try {
            byte bytes[] = new byte[1024];
            while (true) {
                int count = is.read(bytes, 0, 1024);
                // A return of -1 means end of stream. A short read writes only the count bytes
                // actually read.
                if (count == -1)
                    break;
                os.write(bytes, 0, count);
            }
        } catch (Exception ex) {
            CleartripUtils.handleException(ex);
        }
    }
}
