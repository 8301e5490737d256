package com.melverex.nadernabil;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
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

/**
 * Shows a two-column grid of products for the category passed as the "catid" extra, and handles
 * the bottom menu's language and contact actions.
 */
public class ProductSimilarActivity extends AppCompatActivity implements BottomMenuUtil.BottomMenuListener{
    private ProductAdapter productAdapter;
    private ProductAdapter productDemandedAdapter;
    private LottieAnimationView loading_similar_animation;
    private TextView loading_similar_text;
    private static final int MAX_FAVORITES = 2;
    SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Prevent screenshots
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
        );
        setContentView(R.layout.activity_product_similar);
        loading_similar_animation = findViewById(R.id.loading_similar_animation);
        loading_similar_text = findViewById(R.id.loading_similar_text);
        BottomMenuUtil.loadBottomMenu(this, this);
        prefs = getSharedPreferences("Settings", MODE_PRIVATE);

        // Get the Intent that started this activity
        Intent intent = getIntent();

        // Retrieve the category_id if it is present
        if (intent != null && intent.hasExtra("catid")) {
            String catid = intent.getStringExtra("catid");

            // Load products with the retrieved category_id
            loadProductsSimilarFromServer(R.id.productSimilarGridRecyclerView, catid);
        } else {
            // Handle the case where category_id is not present
            Log.e("ProductSimilarActivity", "No catid found in Intent");
        }

    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * recyclerViewId is a view id. The loader stays visible and the list hidden until a
     * successful, non-empty response arrives. A failed request hides the loader.
     */
    public void loadProductsSimilarFromServer(final int recyclerViewId, String catid) {
        final RecyclerView targetRecyclerView = findViewById(recyclerViewId);
        loading_similar_animation.setVisibility(View.VISIBLE);
        loading_similar_text.setVisibility(View.VISIBLE);
        targetRecyclerView.setVisibility(View.GONE);

        if (targetRecyclerView == null) {
            Log.e("RecyclerViewError", "RecyclerView not found for ID: " + recyclerViewId);
            return;
        }

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2); // 2 columns
        targetRecyclerView.setLayoutManager(gridLayoutManager);


        // Retrofit requires the base URL to end with '/'. A new instance is built on every call.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConfig.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        String type = "catbrdos";
        int limit = 1000;
        ProductApi api = retrofit.create(ProductApi.class);
        Call<List<Product>> call = api.getProducts(type, String.valueOf(limit), catid);
        call.enqueue(new Callback<List<Product>>() {
            @Override
            public void onResponse(Call<List<Product>> call, Response<List<Product>> response) {
                // A success status with a null body is handled like an error response.
                if (response.isSuccessful() && response.body() != null) {
                    List<Product> products = response.body();
                    productAdapter = new ProductAdapter(products); // Pass products
                    targetRecyclerView.setAdapter(productAdapter);
                    loading_similar_animation.setVisibility(View.GONE);
                    loading_similar_text.setVisibility(View.GONE);
                    targetRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    Log.e("ProductLoadError", "Response code: " + response.code());
                    Log.e("ProductLoadError", "Response message: " + response.message());
                }
            }

            @Override
            public void onFailure(Call<List<Product>> call, Throwable t) {
                Log.e("RetrofitError", String.valueOf(t.getMessage()));
                t.printStackTrace();
                loading_similar_animation.setVisibility(View.GONE);
                loading_similar_text.setVisibility(View.GONE);
            }
        });
    }

    private void loadFavorites() {
        Set<String> favoriteCodes = prefs.getStringSet("FAVORITES_KEY", new HashSet<>());

              // Each stored code must be a plain decimal integer; otherwise Integer.parseInt
              // throws NumberFormatException.
              for (String productCode : favoriteCodes) {
            int productId1 = Integer.parseInt(productCode);
            loadFavoriteProduct("CATEGORY_CODE", productId1);

        }
    }
private void loadFavoriteProduct(String categoryCode, int productId) {
    // Construct the URL for the API request
    String url = AppConfig.BASE_URL + "get_similar_product.php?category_code=" + categoryCode;

    // Create a new Volley request queue
    RequestQueue queue = Volley.newRequestQueue(this);

    // A response carrying an "error" key is ignored. Missing fields throw JSONException, which is
    // caught and printed, and network errors are dropped.
    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
            response -> {
                try {
                    // Check if the response contains an error message
                    if (response.has("error")) {
                        return; // Exit if an error is returned
                    }

                    // Parse the product details from the JSON response
                    String productName = response.getString("product_en");
                    String productDescription = response.getString("description_en");
                    String productPrice = response.getString("price");

                    JSONArray imagesArray = response.getJSONArray("images");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            },
            error -> {
                // Handle error silently
            });

    // Add the request to the RequestQueue
    queue.add(jsonObjectRequest);
}

    /**
     * Saves Selected_Language so other activities read it on their next onCreate, then recreate()
     * reinflates this one with the new locale.
     */
    public void setLocale(String langCode) {
        Locale locale = new Locale(langCode);
        Locale.setDefault(locale);
        android.content.res.Configuration config = new android.content.res.Configuration();
        config.setLocale(locale);

        // Update layout direction
        config.setLayoutDirection(locale);

        getResources().updateConfiguration(config, getResources().getDisplayMetrics());

        // Force layout direction change in the entire activity
        View rootView = getWindow().getDecorView();
        if (langCode.equals("ar")) {
            rootView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            rootView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        SharedPreferences prefs = getSharedPreferences("Settings", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("Selected_Language", langCode);
        editor.apply();

        // Update configuration to set locale and trigger language change

        getResources().updateConfiguration(config, getResources().getDisplayMetrics());

        // Update layout direction for the entire activity
        View rootView1 = getWindow().getDecorView().getRootView();
        if (langCode.equals("ar")) {
            rootView1.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            rootView1.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        SharedPreferences prefs1 = getSharedPreferences("Settings", MODE_PRIVATE);
        SharedPreferences.Editor editor1 = prefs1.edit();
        editor1.putString("Selected_Language", langCode);
        editor1.apply();
        recreate();
    }
    @Override
    public void showChangeLanguageDialog() {
        final String[] languages = {"English", "العربية"}; // Options
        SharedPreferences.Editor editor = prefs.edit(); // Get the editor to modify settings

        String selectedLanguage = prefs.getString("Selected_Language", "en"); // Fallback to "en" if not set
        // Any stored value other than "en" checks the second option. The index order must match
        // the languages array: 0 is "en", 1 is "ar".
        int checkedItem = selectedLanguage.equals("en") ? 0 : 1;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose Language...اختر اللغة"); // Title for the dialog

        builder.setSingleChoiceItems(languages, checkedItem, (dialog, which) -> {
            // Handle language selection
            String langCode = (which == 0) ? "en" : "ar"; // English / Arabic
            editor.putString("Selected_Language", langCode); // Save selected language
            editor.apply(); // Apply changes

            // setLocale saves the language again and recreates the activity.
            setLocale(langCode); // Apply the new locale to the app
            dialog.dismiss(); // Close the dialog after selection
        });

        AlertDialog dialog = builder.create(); // Create the dialog from the builder
        dialog.show(); // Show the dialog

    }

    // Method to show a dialog with options to contact the customer service
    @Override
    public void openContactOptions() {
        // Using AlertDialog.Builder for better customization
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Inflate a custom view
        LayoutInflater inflater = getLayoutInflater();
        // With a null root, the layout_* attributes on the layout's root element are ignored.
        View dialogView = inflater.inflate(R.layout.dialog_contact_us, null);

        // Set custom view to the dialog
        builder.setView(dialogView);

        // Create and show the dialog
        AlertDialog dialog = builder.create();
        dialog.show();

        // Handle options
        View phoneOption = dialogView.findViewById(R.id.phoneTextView);
        View whatsappOption = dialogView.findViewById(R.id.whatsappTextView);
        View emailOption = dialogView.findViewById(R.id.emailTextView);

        phoneOption.setOnClickListener(view -> {
            makePhoneCall();
            dialog.dismiss();
        });

        whatsappOption.setOnClickListener(view -> {
            openWhatsApp();
            dialog.dismiss();
        });

        emailOption.setOnClickListener(view -> {
            sendEmail();
            dialog.dismiss();
        });
    }

    private void makePhoneCall() {
        String phoneNumber = "+201000000000"; // Replace with your phone number
        // ACTION_DIAL only pre-fills the dialer, so no call permission is needed.
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:" + phoneNumber));
        try {
            startActivity(callIntent);
        } catch (ActivityNotFoundException e) {
            // No app on the device can dial, so there is nothing to open.
        }
    }

    // Method to open WhatsApp for customer support
    private void openWhatsApp() {
        String phoneNumber = "+201000000000"; // Replace with WhatsApp number with country code
        // startActivity throws if nothing can open the URL; any exception is swallowed, so the tap
        // just closes the dialog.
        try {
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            String url = "https://api.whatsapp.com/send?phone=" + phoneNumber;
            sendIntent.setData(Uri.parse(url));
            startActivity(sendIntent);

        } catch (Exception e) {
        }


    }

    // Method to open Email client for sending an email
    private void sendEmail() {
        String[] recipients = new String[]{"support@example.com"}; // Replace with your support email

        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        // ACTION_SENDTO with a mailto: URI limits the choice to email apps. If none resolves,
        // nothing is started.
        emailIntent.setData(Uri.parse("mailto:")); // Only email apps should handle this
        emailIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_subject)); // Use a string resource for the subject

        // Start the email client
        if (emailIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(emailIntent);
        }
    }
}
