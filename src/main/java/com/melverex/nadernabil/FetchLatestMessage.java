/*
 * Asks the server for the latest message in English and Arabic. fetchMessage POSTs a JSON body
 * with the device brand, model, region, country and UTC offset to getmsg.php. It then reports both
 * texts, or a failure string, through a FetchCallback. Each call creates its own Volley queue and
 * stops it once the request finishes.
 */
package com.melverex.nadernabil;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

public class FetchLatestMessage {
    /**
     * Built once, when the class loads, from AppConfig.BASE_URL.
     */
    private static final String API_URL = AppConfig.BASE_URL + "getmsg.php";
    private static final String TAG = "FetchLatestMessage";

    /**
     * onSuccess receives the English and Arabic texts; onFailure receives a readable reason.
     */
    public interface FetchCallback {
        void onSuccess(String message, String messagear);
        void onFailure(String error);
    }

    public static void fetchMessage(Context context, String brand, String model, String region, String country, FetchCallback callback) {
        try {
            // Dynamically calculate user's time zone in +00:00 format
            TimeZone timeZone = TimeZone.getDefault();
            // getRawOffset ignores daylight saving time. Example: -12600000 ms gives hours 3 and
            // minutes 210 % 60 = 30, which formats as '-03:30'.
            int offsetMillis = timeZone.getRawOffset();
            int hours = Math.abs(offsetMillis) / (1000 * 60 * 60);
            int minutes = Math.abs(offsetMillis) / (1000 * 60) % 60;
            // Locale.US keeps the digits ASCII whatever the device language is.
            String timeZoneOffset = String.format(Locale.US, "%s%02d:%02d", offsetMillis >= 0 ? "+" : "-", hours, minutes);

            // Prepare JSON request body
            Map<String, String> params = new HashMap<>();
            params.put("user_time_zone", timeZoneOffset);
            params.put("brand", brand);
            params.put("model", model);
            params.put("region", region);
            params.put("country", country);
            JSONObject jsonParams = new JSONObject(params);

            // Create POST request
            JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, API_URL, jsonParams,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // Both keys must be present; a reply with only one of them reports
                                // 'No messages found.'
                                if (response.has("message") && response.has("messagear")) {
                                    String message = response.getString("message");
                                    String messagear = response.getString("messagear");
                                    callback.onSuccess(message, messagear); // Return both languages
                                } else {
                                    callback.onFailure("No messages found.");
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "Error parsing response: " + e.getMessage());
                                callback.onFailure("Error parsing response.");
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e(TAG, "Error fetching message: " + error.getMessage());
                            callback.onFailure("Error fetching message: " + error.getMessage());
                        }
                    });

            // Add request to queue
            RequestQueue queue = Volley.newRequestQueue(context);
            // Stopping the queue after its single request, success or error, ends the worker
            // threads this new queue started.
            queue.addRequestFinishedListener(request -> queue.stop());
            queue.add(jsonRequest);
        } catch (Exception e) {
            Log.e(TAG, "Error creating request: " + e.getMessage());
            callback.onFailure("Error creating request.");
        }
    }


}
