/*
 * Shows a list of FAQ entries fetched as a JSON array from the server, choosing the English or
 * Arabic question and answer fields by the "Selected_Language" value kept in the "Settings"
 * preferences. onCreate binds the views, starts the fetch and attaches the shared bottom menu,
 * which calls back into showChangeLanguageDialog and openContactOptions. Picking a language saves
 * the preference, applies the locale and layout direction, and recreates the activity, so onCreate
 * runs again and the FAQs are fetched again in the new language. The contact dialog hands off to a
 * dialer, a WhatsApp link or an email app through intents.
 */
package com.melverex.nadernabil;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the bottom menu listener so the shared menu built by BottomMenuUtil can open this
 * screen's language dialog and contact options.
 */
public class QueriesActivity extends AppCompatActivity implements BottomMenuUtil.BottomMenuListener {
    /**
     * Handle to the "Settings" file; the same "Selected_Language" key is also read straight from
     * getSharedPreferences in onResponse and written again in setLocale.
     */
    SharedPreferences prefs;
    private RecyclerView recyclerView;
    /**
     * Rebuilt from scratch on each successful response, so entries never pile up across loads.
     */
    private List<FAQ> faqList;
    private FAQAdapter faqAdapter;
    private LottieAnimationView loading_animationQuery;
    private TextView loading_text;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those calls find nothing.
        setContentView(R.layout.activity_queries);

        // Initialize SharedPreferences
        prefs = getSharedPreferences("Settings", Context.MODE_PRIVATE);

        // Initialize RecyclerView
        recyclerView = findViewById(R.id.recyclerViewFAQs);

        // Initialize Lottie view
        loading_animationQuery = findViewById(R.id.loading_animationQuery);
        loading_text = findViewById(R.id.loading_text);

        // Load FAQs from the server
        loadFAQsFromServer();

        // Setup bottom menu
        BottomMenuUtil.loadBottomMenu(this,this);
    }

    /**
     * Builds the endpoint from AppConfig.BASE_URL plus "faq_json.php", shows the loading state and
     * sends one GET expecting a JSON array; the list appears only after the response parses.
     */
    private void loadFAQsFromServer() {
        String url = AppConfig.BASE_URL + "faq_json.php";

        // Show Lottie animation and loading text
        loading_animationQuery.setVisibility(View.VISIBLE);
        loading_text.setVisibility(View.VISIBLE);
        // The list stays hidden on both failure paths, so after an error only the toast is shown
        // and the screen is left empty.
        recyclerView.setVisibility(View.GONE);

        // Create a request queue
        RequestQueue queue = Volley.newRequestQueue(this);
        // A new queue is made on every call, and this listener stops it once its single request
        // finishes so the queue's worker threads do not keep running.
        queue.addRequestFinishedListener(request -> queue.stop());

        // Request JSON array from the server
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            faqList = new ArrayList<>();
                            // The language is read when the response arrives, not when the request
                            // starts; the default "en" means any stored value other than exactly
                            // "ar" gives English.
                            boolean isArabic = getSharedPreferences("Settings", MODE_PRIVATE)
                                    .getString("Selected_Language", "en")
                                    .equals("ar");

                            // One FAQ per array element, in server order; for example a 3-element
                            // array yields 3 rows, and an empty array yields an empty but visible
                            // list.
                            for (int i = 0; i < response.length(); i++) {
                                // An element that is not an object, or that lacks the key for the
                                // chosen language, throws JSONException and jumps to the catch, so
                                // no partial list is ever shown.
                                JSONObject jsonObject = response.getJSONObject(i);

                                // Use the correct column names from the database
                                String question = jsonObject.getString(isArabic ? "q_ar" : "q_en");
                                String answer = jsonObject.getString(isArabic ? "a_ar" : "a_en");

                                faqList.add(new FAQ(question, answer));
                            }

                            // Set the adapter
                            faqAdapter = new FAQAdapter(faqList, isArabic);
                            // Layout manager and adapter are replaced on each response, with the
                            // adapter told the language so it can lay out rows to match.
                            recyclerView.setLayoutManager(new LinearLayoutManager(QueriesActivity.this));
                            recyclerView.setAdapter(faqAdapter);

                            // Set the RecyclerView layout direction
                            recyclerView.setLayoutDirection(isArabic ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);

                            // Hide Lottie and show RecyclerView
                            loading_animationQuery.setVisibility(View.GONE);
                            loading_text.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        } catch (JSONException e) {
                            // Parse failure hides the loader and shows a toast, leaving the list
                            // hidden.
                            e.printStackTrace();
                            loading_animationQuery.setVisibility(View.GONE);
                            loading_text.setVisibility(View.GONE);
                            Toast.makeText(QueriesActivity.this, "Failed to parse FAQs", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // getMessage can be null for some Volley errors, in which case the log
                        // shows "Error: null".
                        Log.e("QueriesActivity", "Error: " + error.getMessage());
                        loading_animationQuery.setVisibility(View.GONE);
                        loading_text.setVisibility(View.GONE);
                        Toast.makeText(QueriesActivity.this, "Failed to load FAQs", Toast.LENGTH_SHORT).show();
                    }
                });

        // Add the request to the queue
        queue.add(jsonArrayRequest);
    }
    @Override
    public void showChangeLanguageDialog() {
        // Language options
        String[] languages = {"English", "العربية"}; // "English", "Arabic"

        // Get the SharedPreferences editor
        SharedPreferences.Editor editor = prefs.edit();

        // Get the currently selected language
        String selectedLanguage = prefs.getString("Selected_Language", "en");
        // Any stored value other than "en" preselects Arabic, e.g. "ar" gives 1 and "en" gives 0.
        int checkedItem = selectedLanguage.equals("en") ? 0 : 1; // 0 for English, 1 for Arabic

        // Create the dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose Language...اختر اللغة");

        // Set up the dialog options
        builder.setSingleChoiceItems(languages, checkedItem, (dialog, which) -> {
            // The dialog's index maps straight back to the code: 0 gives "en", anything else "ar".
            String selectedLang = which == 0 ? "en" : "ar";

            // Save the selected language
            editor.putString("Selected_Language", selectedLang);
            // apply writes in the background; setLocale writes the same key again before the
            // activity is recreated.
            editor.apply();

            // Update the app's locale
            setLocale(selectedLang);

            // Dismiss the dialog
            dialog.dismiss();
        });

        // Show the dialog
        AlertDialog dialog = builder.create();
        // Picking an item saves, applies the locale and dismisses; closing the dialog without
        // picking changes nothing.
        dialog.show();
    }

    /**
     * Builds a dialog from dialog_contact_us; each of its three options runs its action and then
     * dismisses the dialog.
     */
    @Override
    public void openContactOptions() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_contact_us, null);
        builder.setView(dialogView);

        AlertDialog dialog = builder.create();
        // Shown before the listeners are attached; this works because the inflated views already
        // exist and clicks can only come after show.
        dialog.show();

        View phoneOption = dialogView.findViewById(R.id.phoneTextView);
        View whatsappOption = dialogView.findViewById(R.id.whatsappTextView);
        View emailOption = dialogView.findViewById(R.id.emailTextView);

        // Set click listeners with dismiss
        phoneOption.setOnClickListener(v -> {
            makePhoneCall();
            dialog.dismiss();
        });

        whatsappOption.setOnClickListener(v -> {
            openWhatsApp();
            dialog.dismiss();
        });

        emailOption.setOnClickListener(v -> {
            sendEmail();
            dialog.dismiss();
        });
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in rather than placing the call, so no
     * call permission is needed.
     */
    private void makePhoneCall() {
        String phoneNumber = "+201000000000";
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:" + phoneNumber));
        try {
            // With no dialer app, startActivity throws ActivityNotFoundException, which is
            // swallowed, so the tap just closes the dialog.
            startActivity(callIntent);
        } catch (ActivityNotFoundException e) {
            // No app on the device can dial, so there is nothing to open.
        }
    }

    /**
     * Opens the WhatsApp "send" link for the number; any app that handles the https link, a
     * browser included, may take it.
     */
    private void openWhatsApp() {
        String phoneNumber = "+201000000000";
        try {
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            String url = "https://api.whatsapp.com/send?phone=" + phoneNumber;
            sendIntent.setData(Uri.parse(url));
            startActivity(sendIntent);
        } catch (Exception e) {
            // Any exception from building or starting the intent, such as no handler, ends here
            // with a toast.
            Toast.makeText(this, getString(R.string.whatsapp_not_installed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * ACTION_SENDTO with a bare "mailto:" limits handlers to email apps; recipient and subject
     * travel as extras.
     */
    private void sendEmail() {
        String[] recipients = {"support@example.com"};
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_subject));
        // Checks for a handler first instead of catching ActivityNotFoundException, and shows a
        // toast when none exists.
        if (emailIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(emailIntent);
        } else {
            Toast.makeText(this, getString(R.string.no_email_app), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Applies the language to the default Locale, the resources and the window's layout direction,
     * saves it, refreshes tagged texts and finally recreates the activity so onCreate reloads
     * everything, including the FAQs, under the new locale.
     */
    public void setLocale(String langCode) {
        Locale locale = new Locale(langCode);

        // Update the app's locale
        Locale.setDefault(locale);
        // A new Configuration holding only the locale and its layout direction is pushed into the
        // resources.
        Configuration config = new Configuration();
        config.setLocale(locale);

        // Update the layout direction based on the selected language
        config.setLayoutDirection(locale);

        getResources().updateConfiguration(config, getResources().getDisplayMetrics());

        // Update the content view of the activity
        View decorView = getWindow().getDecorView();
        // Only "ar" gives right-to-left; every other code gives left-to-right.
        if (langCode.equals("ar")) {
            decorView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            decorView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        // Persist the selected language in SharedPreferences
        SharedPreferences.Editor editor = getSharedPreferences("Settings", MODE_PRIVATE).edit();
        editor.putString("Selected_Language", langCode);
        editor.apply();

        // Once the editor is set, update the resources
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());

        // Update views directly affected by locale change
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView().getRootView();

        // Update the rootView's direction
        if (langCode.equals("ar")) {
            rootView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            rootView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        // Persist the selected language in SharedPreferences
        SharedPreferences.Editor editor2 = getSharedPreferences("Settings", MODE_PRIVATE).edit();
        editor2.putString("Selected_Language", langCode);
        editor2.apply();

        // Update views with `getString()` or other language-specific text dynamically
        updateViewTexts(rootView);

        // Recreate the activity to apply all changes
        recreate();
    }

    // Helper to recursively update text views with locale-specific text
    private void updateViewTexts(ViewGroup viewGroup) {
        // Walks the view tree depth-first; a TextView whose tag is an Integer has its text
        // reloaded from that resource ID under the updated locale, and other TextViews keep their
        // text.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                // The instanceof test alone already rejects a null tag.
                if (textView.getTag() != null && textView.getTag() instanceof Integer) {
                    // Assuming text resource ID is stored in tag
                    textView.setText((Integer) textView.getTag());
                }
            } else if (view instanceof ViewGroup) {
                // Recursively update child views
                updateViewTexts((ViewGroup) view);
            }
        }
    }
}
