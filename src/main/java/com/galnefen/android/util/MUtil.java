package com.galnefen.android.util;

import com.galnefen.android.log.KLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Media file helpers.
 */
public class MUtil {

    /** Joins the segment files, in the given order, into outPath; no file is left when one fails. */
    public static void merge(List<String> paths, String outPath) {
        File out = new File(outPath);
        try (OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[64 * 1024];
            for (String path : paths) {
                try (InputStream in = new FileInputStream(path)) {
                    for (int n; (n = in.read(buf)) != -1; ) {
                        os.write(buf, 0, n);
                    }
                }
            }
        } catch (Exception e) {
            KLog.e(e);
            out.delete();
        }
    }
}
