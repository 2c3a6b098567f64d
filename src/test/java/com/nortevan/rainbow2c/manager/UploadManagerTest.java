/*
 * Uploads a small UTF-8 file through UploadManager.upload_qa against the test server, then fetches
 * the reported URL and compares the bytes. It also uploads a path that does not exist, to check
 * that the failure is reported.
 */
package com.nortevan.rainbow2c.manager;

import com.nortevan.rainbow2c.TestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static com.nortevan.rainbow2c.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UploadManagerTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    private static Object[] upload(String localPath) {
        // A one-slot array lets the anonymous listener hand back its result: a URL string on
        // success, Boolean.FALSE on failure; progress callbacks leave it null, so the await waits
        // for one of the two.
        final Object[] result = new Object[1];
        UploadManager.upload_qa("question/images", "IMG_test.txt", localPath,
                new UploadManager.OnOssUploadResultListener() {
                    @Override
                    public void onSuccess(String url) {
                        result[0] = url;
                    }

                    @Override
                    public void onFailure() {
                        result[0] = Boolean.FALSE;
                    }

                    @Override
                    public void onProgress(long current, long total) {
                    }
                });
        await(() -> result[0] != null);
        return result;
    }

    @Test
    public void anUploadedFileIsServedAtTheReportedUrl_aFailedOneIsReported() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "upload.txt");
        Files.write(file.toPath(), "音频内容".getBytes(StandardCharsets.UTF_8));
        Object url = upload(file.getPath())[0];
        assertTrue(String.valueOf(url), url instanceof String);
        try (InputStream in = new URL((String) url).openStream()) {
            byte[] buffer = new byte[64];
            // The four characters take 12 UTF-8 bytes, well under the 64-byte buffer, so the test
            // takes one read as the whole body.
            int n = in.read(buffer);
            assertEquals("音频内容", new String(buffer, 0, n, StandardCharsets.UTF_8));
        }

        // missing.txt is never written, so this upload must end in onFailure.
        assertEquals(Boolean.FALSE, upload(new File(file.getParent(), "missing.txt").getPath())[0]);
    }
}
