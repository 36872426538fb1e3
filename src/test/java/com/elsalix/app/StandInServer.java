package com.elsalix.app;

import com.elsalix.Utils.AccountInfo;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Starts the stand-in chat server (stubs/server) on a free port of 127.0.0.1, points the app at it
 * through the elsalix.server setting, and stops it (SIGTERM to its pid).
 */
public final class StandInServer implements AutoCloseable {
    private final Process process;
    public final String url;

    public StandInServer() throws Exception {
        // The error stream is merged into the output, so the server's error output lands on the
        // same pipe as its LISTENING line, and one reader both finds the port and drains
        // everything.
        ProcessBuilder pb = new ProcessBuilder("node", "server.js", "0")
                .directory(new File(System.getProperty("user.dir"), "stubs/server"))
                .redirectErrorStream(true);
        process = pb.start();
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        String line;
        String port = null;
        // Blocks until the server prints its LISTENING line. If the process ends first, readLine
        // gives null and port stays null. For "LISTENING 43121" the port is "43121" and url ends
        // in ":43121".
        while ((line = out.readLine()) != null) {
            if (line.startsWith("LISTENING ")) {
                port = line.substring("LISTENING ".length()).trim();
                break;
            }
        }
        if (port == null) {
            throw new IllegalStateException("stand-in server did not start");
        }
        // Keeps reading the rest of the output so the child never blocks on a full pipe. As a
        // daemon thread it does not keep the JVM alive after the tests.
        Thread drain = new Thread(() -> {
            try {
                while (out.readLine() != null) { }
            } catch (Exception ignored) {
            }
        });
        drain.setDaemon(true);
        drain.start();
        url = "http://127.0.0.1:" + port;
        System.setProperty("elsalix.server", url);
        // the base URLs are statics that outlive one test's server: point them at this one
        AccountInfo.serverUrl = AccountInfo.url(AccountInfo.serverUrl);
        AccountInfo.uploadUrl = AccountInfo.url(AccountInfo.uploadUrl);
        AccountInfo.imageBaseUrl = AccountInfo.url(AccountInfo.imageBaseUrl);
        AccountInfo.fileBaseUrl = AccountInfo.url(AccountInfo.fileBaseUrl);
        AccountInfo.photoBaseUrl = AccountInfo.url(AccountInfo.photoBaseUrl);
    }

    /**
     * Signs an agent in as the app's LoginViewModel does (POST /api/auth/sign-in on the server in
     * use); gives the auth-user it answers with, its auth-token added as "token".
     */
    public static JSONObject signIn(String email, String password) throws Exception {
        // Each call builds its own OkHttpClient, and the try-with-resources closes the response
        // once both headers are read.
        Request request = new Request.Builder().url(AccountInfo.url("https://app.service.example/api/auth/sign-in"))
                .post(new FormBody.Builder().add("email", email).add("password", password).build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // The auth-user header must hold a JSON object; the auth-token header is copied into
            // it under the key "token".
            return new JSONObject(response.header("auth-user")).put("token", response.header("auth-token"));
        }
    }

    @Override
    public void close() {
        process.destroy();
        System.clearProperty("elsalix.server");
    }
}
