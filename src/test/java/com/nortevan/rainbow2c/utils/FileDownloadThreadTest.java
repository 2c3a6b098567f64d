/*
 * Checks that three FileDownloadThread instances, given the same URL, target file and block size
 * and the numbers 1 to 3, together write a file from the test server. The first thread's length
 * must be exactly one block, the three lengths must sum to the file size, and the written file
 * must match, byte for byte, a single plain download made beforehand.
 */
package com.nortevan.rainbow2c.utils;

import com.nortevan.rainbow2c.TestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FileDownloadThreadTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Test
    public void eachThreadWritesItsOwnRange_andTogetherTheyMakeTheFile() throws Exception {
        URL url = URI.create(TestSupport.server().baseUrl()).resolve("/files/app/rainbow2c-2.apk").toURL();
        ByteArrayOutputStream whole = new ByteArrayOutputStream();
        try (InputStream in = url.openStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                whole.write(buffer, 0, n);
            }
        }
        int size = whole.size();
        // With size 10, blockSize is 4, so three blocks span 12 bytes and cover all 10. Without
        // the +1 it would be 3, and the three blocks would leave the last byte out.
        int blockSize = size / 3 + 1;
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "app.apk");
        FileDownloadThread[] threads = new FileDownloadThread[3];
        for (int i = 0; i < threads.length; i++) {
            threads[i] = new FileDownloadThread(url, file, blockSize, i + 1);
            threads[i].start();
        }
        int total = 0;
        for (FileDownloadThread thread : threads) {
            // The join waits at most 10 seconds. A thread still running then fails the isCompleted
            // assertion instead of hanging the test.
            thread.join(10000);
            assertTrue(thread.isCompleted());
            total += thread.getDownloadLength();
        }
        assertEquals(blockSize, threads[0].getDownloadLength());
        assertEquals(size, total);
        assertArrayEquals(whole.toByteArray(), Files.readAllBytes(file.toPath()));
    }
}
