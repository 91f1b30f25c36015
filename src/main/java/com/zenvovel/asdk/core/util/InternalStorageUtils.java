/*
 * Reads, writes and lists UTF-8 text files in the app's private files directory, by file name.
 */
package com.zenvovel.asdk.core.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Text files in the app's internal storage.
 */
public class InternalStorageUtils {

    public static void writeStr(Context context, String text, String fileName) {
        // MODE_PRIVATE replaces any existing file of that name rather than appending to it.
        try (FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            // Errors are printed and dropped, so the caller can't tell that a write failed.
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the file can't be read.
     */
    public static String readStr(Context context, String fileName) {
        try (InputStream in = context.openFileInput(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // The bytes are gathered first and decoded once, so a character split across two
            // 4096-byte reads still decodes correctly.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    public static ArrayList<String> getFileList(Context context, String prefix) {
        ArrayList<String> list = new ArrayList<>();
        for (String name : context.fileList()) {
            // Matching is by name prefix only; with no match the list is empty.
            if (name.startsWith(prefix)) {
                list.add(name);
            }
        }
        return list;
    }
}
