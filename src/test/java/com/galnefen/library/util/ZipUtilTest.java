/*
 * Checks that ZipUtil.zipFiles returns false when writing the archive fails, by zipping a small
 * log file from a temporary folder onto /dev/full. This depends on a system where /dev/full
 * exists.
 */
package com.galnefen.library.util;

import static org.junit.Assert.assertFalse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ZipUtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void anArchiveOnAFullDiskIsNotReportedAsMade() throws Exception {
        File log = folder.newFile("app.log");
        // Giving the file content means the archive has data to write.
        Files.write(log.toPath(), "log line".getBytes());
        // Every write to /dev/full fails with "No space left on device".
        assertFalse(ZipUtil.zipFiles(Collections.singletonList(log), new File("/dev/full")));
    }
}
