/*
 * Copies all bytes from an input stream to an output stream through buffered wrappers, then
 * flushes and closes both.
 */
package com.elletec.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamContent {
    /**
     * wbuf sets the chunk size. With 0 the first read returns 0 and nothing is copied, and a
     * negative size throws. Both given streams are closed when the wrappers close, on success or
     * failure.
     */
    public static void streamTo(InputStream in, OutputStream os, int wbuf) throws IOException {
        try (BufferedInputStream input = new BufferedInputStream(in);
             BufferedOutputStream output = new BufferedOutputStream(os)) {
            byte[] buffer = new byte[wbuf];
            int byteRead = 0;
            while ((byteRead = input.read(buffer)) > 0) {
                output.write(buffer, 0, byteRead);
            }
            output.flush();
        }
    }
}
