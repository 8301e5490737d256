/*
 * Runs off the main thread as an AsyncTask. It POSTs a form body naming the first product id
 * passed to execute to update_view_count.php under AppConfig.BASE_URL, logs the HTTP status, and
 * returns nothing. Any exception, including a network failure or an empty argument list, is caught
 * and logged, so callers get neither a result nor an error.
 */
package com.melverex.nadernabil;

import android.os.AsyncTask;
import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Reports one view of a product to the shop server, which adds it to the product's view_count.
 */
public class UpdateViewCountTask extends AsyncTask<Integer, Void, Void> {
    private static final String TAG = "UpdateViewCountTask";

    @Override
    protected Void doInBackground(Integer... productIds) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(AppConfig.BASE_URL + "update_view_count.php").openConnection();
            // The AppConfig timeouts are multiplied into milliseconds, so a value of 10 becomes
            // 10000.
            connection.setConnectTimeout(AppConfig.CONNECTION_TIMEOUT * 1000);
            connection.setReadTimeout(AppConfig.READ_TIMEOUT * 1000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                // With execute(7) the body is product_id=7; any further ids are ignored.
                out.write(("product_id=" + productIds[0]).getBytes(StandardCharsets.UTF_8));
            }
            Log.d(TAG, "View count update: HTTP " + connection.getResponseCode());
            connection.disconnect();
        } catch (Exception e) {
            Log.e(TAG, "Error updating view count: " + e.getMessage());
        }
        return null;
    }
}
