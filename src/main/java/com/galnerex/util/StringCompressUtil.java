/*
 * Converts text to UTF-8 bytes, GZIP-compresses them in memory and Base64-encodes the result.
 */
package com.galnerex.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

/**
 * GZIP-compresses text for upload; the result is Base64 without line breaks.
 */
public class StringCompressUtil {

    public static String compressString(String text) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // try-with-resources closes the stream before toByteArray runs; closing writes the GZIP
        // trailer, so reading the bytes inside the block would give an incomplete stream.
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }
}
