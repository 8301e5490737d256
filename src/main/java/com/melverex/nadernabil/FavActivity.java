/*
 * Lists the user's favourite products in a two-column grid and hosts the bottom menu's language
 * and contact actions. onCreate applies the stored language before inflating the layout. It then
 * reads the favourites set from the favorites_prefs store, strips each entry down to its digits
 * and joins them into a comma-separated id list for loadProductsFavFromServer. When no ids remain,
 * it shows a 'No favourites yet!' message instead. The Retrofit callback swaps the loading
 * animation and text for the filled grid, while the language dialog saves the choice to the
 * Settings store and restarts the activity through setLocale.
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class FavActivity extends AppCompatActivity implements BottomMenuUtil.BottomMenuListener {

    /**
     * Name of the preferences file that holds the favourites set read in onCreate.
     */
    private static final String SHARED_PREFS_NAME = "favorites_prefs";
    /**
     * Key of the string set of favourites; entries may carry non-digit characters, which onCreate
     * strips before use.
     */
    private static final String FAVORITES_KEY = "favorites";
    private static final int MAX_FAVORITES = 4;
    /**
     * Favourites store, assigned in onCreate and again by initializePreferences.
     */
    SharedPreferences prefs;
    /**
     * Editor used by removeFromFavorites; only initializePreferences assigns it, so that method
     * has to run before any removal.
     */
    private SharedPreferences.Editor editor;

    /**
     * Settings store that holds Selected_Language, read in onCreate and by the language dialog.
     */
    SharedPreferences prefslang;
    private TextView loading_fav_text;
    private LottieAnimationView loading_fav_animation;
    private TextView favouritTitle;

    private ProductAdapter productAdapter;
    private ProductAdapter productDemandedAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        prefslang = getSharedPreferences("Settings", Context.MODE_PRIVATE);
        // Falls back to English when no language has been saved yet.
        String language = prefslang.getString("Selected_Language", "en");
        // Applies the stored language without recreate(), before the layout is inflated. setLocale
        // ends in recreate(), so calling it from onCreate would restart the activity endlessly.
        setLocalewzoutrecreate(language);
        setContentView(R.layout.activity_fav);
        loading_fav_animation = findViewById(R.id.loading_fav_animation);
        loading_fav_text = findViewById(R.id.loading_fav_text);

        favouritTitle = findViewById(R.id.favouritTitle);

        // Only the exact code 'ar' gives right-to-left; any other stored value gives
        // left-to-right.
        if (language.equals("ar")) {
            loading_fav_text.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        } else {
            loading_fav_text.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        }

        // Passes this activity as both host and listener, so menu actions arrive at
        // showChangeLanguageDialog and openContactOptions below.
        BottomMenuUtil.loadBottomMenu(this, this);

        // Returns the stored set, or the empty default when the key is absent, in which case the
        // loop below does nothing.
        Set<String> favorites = prefs.getStringSet(FAVORITES_KEY, new HashSet<>());
        List<String> extractedNumbers = new ArrayList<>();

        if (favorites != null) {
            for (String favorite : favorites) {
                // Removes every non-digit, e.g. 'item_12' becomes '12' and 'a1b2' becomes '12'; an
                // entry with no digits at all is skipped.
                String numberPart = favorite.replaceAll("\\D", "");
                if (!numberPart.isEmpty()) {

                    // Parsing drops leading zeros, so '007' is sent as '7'; a digit run beyond the
                    // int range throws NumberFormatException here.
                    int number = Integer.parseInt(numberPart);
                    extractedNumbers.add(String.valueOf(number));
                }
            }
        }

        // Joins in the set's iteration order, e.g. entries 'p3' and 'p15' may give '3,15'; an
        // empty list yields an empty string, which selects the no-favourites branch.
        String result = String.join(",", extractedNumbers);
        if (result.isEmpty()) {

            loading_fav_animation.setVisibility(View.GONE);
            loading_fav_text.setText("No favourites yet!");
            loading_fav_text.setVisibility(View.VISIBLE);
        } else {
            loadProductsFavFromServer(R.id.productFavGridRecyclerView, result);
        }

    }

    /**
     * Adds nothing to the base behaviour; favourites are read only in onCreate, so a changed set
     * shows only after the activity is created again.
     */
    protected void onResume() {
        super.onResume();
    }

    /**
     * Fetches products for a comma-separated id list, passed as productIds, and shows them in the
     * grid with the given id. The loading views stay visible until a successful, non-empty
     * response replaces them or the request fails.
     */
    public void loadProductsFavFromServer(int recyclerViewId, String productIds) {

        RecyclerView targetRecyclerView = findViewById(recyclerViewId);
        // Shows the loading views and hides the grid until the reply arrives.
        loading_fav_animation.setVisibility(View.VISIBLE);
        loading_fav_text.setVisibility(View.VISIBLE);


        targetRecyclerView.setVisibility(View.GONE);

        if (targetRecyclerView == null) {
            Log.e("RecyclerViewError", "RecyclerView not found for ID: " + recyclerViewId);
            return;
        }

        // Two products per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        targetRecyclerView.setLayoutManager(gridLayoutManager);
        // A new Retrofit client is built on every call, using AppConfig.BASE_URL and Gson to turn
        // the JSON reply into a List of Product.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConfig.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ProductFavApi apiService = retrofit.create(ProductFavApi.class);
        // The comma-separated ids go to ProductFavApi.getProducts as a single string.
        Call<List<Product>> call = apiService.getProducts(productIds);
        // enqueue runs the request off the main thread; on Android, Retrofit delivers these
        // callbacks on the main thread, so the views are changed directly.
        call.enqueue(new Callback<List<Product>>() {
            @Override
            public void onResponse(Call<List<Product>> call, Response<List<Product>> response) {
                // On an error code or an empty body, only logs are written. The grid stays hidden
                // and the loading views stay shown. A failure below also hides the loading views.
                if (response.isSuccessful() && response.body() != null) {
                    // An empty list also takes this branch: the loading views are hidden and an
                    // empty grid is shown.
                    List<Product> products = response.body();
                    // Replaces any adapter that productAdapter held before.
                    productAdapter = new ProductAdapter(products);
                    targetRecyclerView.setAdapter(productAdapter);
                    loading_fav_animation.setVisibility(View.GONE);
                    loading_fav_text.setVisibility(View.GONE);
                    targetRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    Log.e("ProductLoadError", "Response code: " + response.code());
                    Log.e("ProductLoadError", "Response message: " + response.message());
                }
            }

            @Override
            public void onFailure(Call<List<Product>> call, Throwable t) {
                // String.valueOf turns a null message into 'null', so the log call does not throw.
                Log.e("RetrofitError", String.valueOf(t.getMessage()));
                t.printStackTrace();
                // The grid stays hidden, so after a failure the screen shows neither the loading
                // views nor any products.
                loading_fav_animation.setVisibility(View.GONE);
                loading_fav_text.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Reads the set stored under the literal key FAVORITES_KEY and requests each entry, so every
     * entry must be a plain integer or parseInt throws NumberFormatException.
     */
    private void loadFavorites() {
        Set<String> favorites = prefs.getStringSet("FAVORITES_KEY", new HashSet<>());

        for (String productId : favorites) {
            // The category code is hardcoded as "CATEGORY_CODE"
            loadFavoriteProduct("CATEGORY_CODE", Integer.parseInt(productId));
        }
    }

    /**
     * Points prefs at the same favourites file and creates the editor that removeFromFavorites
     * writes through.
     */
    private void initializePreferences() {
        prefs = getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * Drops the id from the set under favorite_products, writes it back asynchronously with apply,
     * then reloads through loadFavorites.
     */
    private void removeFromFavorites(int productId) {
        Set<String> favorites = prefs.getStringSet("favorite_products", new HashSet<>());
        favorites.remove(String.valueOf(productId));

        editor.putStringSet("favorite_products", favorites);
        editor.apply();

        loadFavorites(); // Refresh the list
    }

    /**
     * Builds a GET URL with category_code and product_id query parameters and sends it on a newly
     * created Volley request queue.
     */
    private void loadFavoriteProduct(String category, int productId) {
        String url = AppConfig.BASE_URL + "get_favorite_product.php?category_code=" + category + "&product_id=" + productId;

        RequestQueue queue = Volley.newRequestQueue(this);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                response -> {
                    try {
                        // Fields are read only when the reply has no error key; a missing field
                        // throws JSONException, which is caught and printed.
                        if (!response.has("error")) {
                            String nameEn = response.getString("product_en");
                            String descriptionEn = response.getString("description_en");
                            String price = response.getString("price");
                            JSONArray images = response.getJSONArray("images");

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                error -> {

                });

        queue.add(jsonObjectRequest);
    }

    /**
     * Switches the app to lang and restarts the activity: sets the default locale, pushes it into
     * the resource configuration, sets the window's layout direction, saves lang under
     * Selected_Language in Settings, then calls recreate() so layouts and strings reload.
     */
    public void setLocale(String lang) {
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.setLocale(locale);
        config.setLayoutDirection(locale);
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());

        View rootView = getWindow().getDecorView();
        if (lang.equals("ar"))
            rootView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        else
            rootView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        SharedPreferences prefs = getSharedPreferences("Settings", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("Selected_Language", lang);
        editor.apply();

        getResources().updateConfiguration(config, getResources().getDisplayMetrics());

        View rootView_e = getWindow().getDecorView().getRootView();

        if (lang.equals("ar"))
            rootView_e.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        else
            rootView_e.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        SharedPreferences prefs_e = getSharedPreferences("Settings", MODE_PRIVATE);
        SharedPreferences.Editor editor_e = prefs_e.edit();
        editor_e.putString("Selected_Language", lang);
        editor_e.apply();

        // Must stay last: recreate() rebuilds this activity, and the new onCreate reads the
        // language saved just above.
        recreate();
    }
    /**
     * Pre-selects English only when the stored code is exactly 'en'; any other value, such as
     * 'ar', checks Arabic. Picking an item saves it, applies it through setLocale and closes the
     * dialog.
     */
    @Override
    public void showChangeLanguageDialog() {
        String[] languages = {"English", "العربية"};
        SharedPreferences.Editor editor = prefslang.edit();
        int checkedItem = prefslang.getString("Selected_Language", "en").equals("en") ? 0 : 1;

        AlertDialog.Builder builder = new AlertDialog.Builder(FavActivity.this);
        builder.setTitle("Choose Language...اختر اللغة");
        builder.setSingleChoiceItems(languages, checkedItem, (dialog, which) -> {
            String selectedLanguage;

            // Item 0 maps to 'en' and item 1 to 'ar', matching the order of the languages array.
            if (which == 0) {
                selectedLanguage = "en";
            } else {
                selectedLanguage = "ar";
            }

            editor.putString("Selected_Language", selectedLanguage);
            editor.apply();
            setLocale(selectedLanguage);

            dialog.dismiss();
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Shows the contact dialog, then wires its three entries; each one launches its intent and
     * then closes the dialog.
     */
    @Override
    public void openContactOptions() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_contact_us, null);
        builder.setView(dialogView);

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // The entries are looked up in the inflated view itself, so showing the dialog first does
        // not stop them being found.
        View phoneButton = dialogView.findViewById(R.id.phoneTextView);
        View whatsappButton = dialogView.findViewById(R.id.whatsappTextView);
        View emailButton = dialogView.findViewById(R.id.emailTextView);

        phoneButton.setOnClickListener(v -> {
            makePhoneCall();
            alertDialog.dismiss();
        });
        whatsappButton.setOnClickListener(v -> {
            openWhatsApp();
            alertDialog.dismiss();
        });
        emailButton.setOnClickListener(v -> {
            sendEmail();
            alertDialog.dismiss();
        });
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
     * needed; the user places the call.
     */
    private void makePhoneCall() {
        String phoneNumber = "+201000000000";
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app on the device can dial, so there is nothing to open.
        }
    }

    /**
     * Opens the WhatsApp send link as a VIEW intent, which a browser can also handle; any
     * exception, including no matching app, is silently dropped.
     */
    private void openWhatsApp() {
        String phoneNumber = "+201000000000";
        try {
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            String url = "https://api.whatsapp.com/send?phone=" + phoneNumber;
            sendIntent.setData(Uri.parse(url));
            startActivity(sendIntent);
        } catch (Exception e) {
        }
    }

    /**
     * ACTION_SENDTO with a mailto: URI targets email apps only; the resolveActivity check skips
     * startActivity when none matches, so nothing happens instead of a crash.
     */
    private void sendEmail() {
        String recipientEmail = "support@example.com";
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{recipientEmail});
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_subject));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }
    /**
     * Applies lang to the default locale, the resource configuration and the window direction
     * without saving it or restarting, so onCreate can call it before setContentView.
     */
    public void setLocalewzoutrecreate(String lang) {
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.setLocale(locale);
        config.setLayoutDirection(locale);
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());

        View rootView = getWindow().getDecorView();
        if (lang.equals("ar"))
            rootView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        else
            rootView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
    }



}
