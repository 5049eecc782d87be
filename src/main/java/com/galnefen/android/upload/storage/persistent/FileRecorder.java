/*
 * Stores each key as one file under the directory and overwrites it on set. get reads the whole
 * file back, and any read error is logged and reported as null, just like a missing record.
 */
package com.galnefen.android.upload.storage.persistent;

import com.galnefen.android.log.KLog;
import com.galnefen.android.upload.storage.Recorder;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps each record as a file named by its key in one directory.
 */
public class FileRecorder implements Recorder {
    private final File directory;

    /**
     * @throws IOException when the directory can't be made
     */
    public FileRecorder(String directory) throws IOException {
        this.directory = new File(directory);
        // isDirectory is checked first, so an existing directory passes without mkdirs; a plain
        // file with that name fails both checks and throws.
        if (!this.directory.isDirectory() && !this.directory.mkdirs()) {
            throw new IOException("mkdir failed: " + directory);
        }
    }

    @Override
    public byte[] get(String key) {
        File f = new File(directory, key);
        if (!f.isFile()) {
            return null;
        }
        // The buffer is sized from the file length, and readFully fails if fewer bytes can be
        // read, which lands in the catch.
        byte[] data = new byte[(int) f.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(f))) {
            in.readFully(data);
            return data;
        } catch (IOException e) {
            KLog.e(e);
            return null;
        }
    }

    @Override
    public void set(String key, byte[] data) {
        // FileOutputStream truncates the file, so set replaces the whole record; write errors are
        // only logged, and the caller cannot tell.
        try (FileOutputStream out = new FileOutputStream(new File(directory, key))) {
            out.write(data);
        } catch (IOException e) {
            KLog.e(e);
        }
    }

    @Override
    public void del(String key) {
        // The result of delete is ignored, so deleting a missing key does nothing.
        new File(directory, key).delete();
    }
}
