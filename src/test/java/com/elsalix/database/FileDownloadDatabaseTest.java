package com.elsalix.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.elsalix.call2.DownloadTask;
import com.elsalix.sdk.model.ChatItem;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FileDownloadDatabaseTest {

    private HttpServer server;
    private String base;
    private final Object[] result = new Object[1];

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/files/report.txt", exchange -> {
            byte[] body = "report".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void download(Activity activity, String msgId, String url) throws InterruptedException {
        new DownloadTask(activity, msgId, url, new DownloadTask.DownloadListener() {
            @Override
            public void onSuccess(File file) {
                result[0] = file;
            }

            @Override
            public void onError(String message) {
                result[0] = message;
            }
        }, 6, "report.txt").execute();
        for (int i = 0; i < 200 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void downloadedFileIsFoundAgainForItsMessage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        download(activity, "msg-7", base + "/files/report.txt");
        File file = (File) result[0];
        assertEquals("report", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));

        // As ChatFragment reads it back: the saved item equal to the message, then its filePath.
        ArrayList<ChatItem> savedFiles = new FileDownloadDatabase(activity).getAll();
        ChatItem message = new ChatItem();
        message.msgId = "msg-7";
        int pos = savedFiles.indexOf(message);
        assertTrue(pos >= 0);
        assertEquals(file.getAbsolutePath(), savedFiles.get(pos).filePath);
        assertTrue(new File(savedFiles.get(pos).filePath).exists());
    }

    @Test
    public void failedDownloadIsReportedAndNotKept() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        download(activity, "msg-8", base + "/files/missing.txt");
        assertNotNull(result[0]);
        assertTrue(result[0] instanceof String);
        assertTrue(new FileDownloadDatabase(activity).getAll().isEmpty());
    }
}
