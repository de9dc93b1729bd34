/*
 * Talks to the API server over HttpURLConnection. checkUpdate posts the host and plug-in versions
 * form-encoded through post and parses the JSON answer with Gson. downloadPlugin streams a file to
 * the fixed path from getDownloadPath and reports progress as it goes. Both calls block on the
 * network, so Android requires them off the main thread. getDownloadPath reads PluginManager's
 * context, so PluginManager must be initialized first.
 */
package com.almetec.kdxpefb.utils;

import android.content.Context;

import com.almetec.kdxpefb.module.calling.model.PluginUpdateData;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** Asks the API server for a newer plug-in and downloads it. */
public class PluginUpdater {

    public interface ProgressListener {
        void onProgress(int current, int total);
    }

    /** The server's answer, or null when it cannot be had. */
    public static PluginUpdateData checkUpdate(Context context, String url, String hostVer, String pluginVer, String type) {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("hostVersion", hostVer);
        fields.put("pluginVersion", pluginVer);
        fields.put("type", type);
        try {
            // An IO failure, an HTTP error status or malformed JSON all end here as null, and an
            // empty body also makes Gson return null.
            return new Gson().fromJson(post(url, fields), PluginUpdateData.class);
        } catch (IOException | RuntimeException e) {
            LogUtil.d("PluginUpdater", "checkUpdate failed: " + e);
            return null;
        }
    }

    /** Downloads to getDownloadPath(); nothing is left there when the download fails. */
    public static void downloadPlugin(String url, ProgressListener listener) {
        File file = new File(getDownloadPath());
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // This is -1 when the server sends no length, and that -1 is passed on to the listener
            // as total.
            int total = connection.getContentLength();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int current = 0;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    current += n;
                    // Called once per chunk of at most 8192 bytes; if every read fills the buffer,
                    // a 20000-byte file reports 8192, 16384 and then 20000.
                    listener.onProgress(current, total);
                }
            }
        } catch (IOException e) {
            LogUtil.d("PluginUpdater", "download failed: " + e);
            file.delete();
        }
    }

    public static String getDownloadPath() {
        // Always the same file in the app's private files directory, so each download overwrites
        // the one before it.
        return new File(PluginManager.getInstance().getContext().getFilesDir(), "plugin_download.apk").getAbsolutePath();
    }

    /** POSTs the fields form-encoded to url and returns the answer's body. */
    public static String post(String url, Map<String, Object> fields) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, Object> field : fields.entrySet()) {
            // An ampersand goes before every field except the first, and keys and values are
            // URL-encoded. Fields type=live and pluginVersion="1 0" give
            // type=live&pluginVersion=1+0, and a null value is sent as the text null.
            form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(field.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(String.valueOf(field.getValue()), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        // A non-2xx status makes getInputStream throw IOException, so callers only ever receive
        // the body of a successful answer.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
