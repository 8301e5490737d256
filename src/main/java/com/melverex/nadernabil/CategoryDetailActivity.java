/*
 * Shows one category picked in CategoriesAdapter and the products that belong to it. The names,
 * descriptions and image URL arrive as intent extras, and the text shown follows the language
 * stored under Selected_Language in the Settings preferences. Products are fetched asynchronously
 * through Retrofit into a two-column grid. The saved language is applied before setContentView, so
 * the inflated views use it. The bottom menu calls back into this activity for a language dialog,
 * which saves the choice and recreates the activity, and for a contact dialog that starts a
 * dialer, WhatsApp link or email app.
 */
package com.melverex.nadernabil;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CategoryDetailActivity extends AppCompatActivity implements BottomMenuUtil.BottomMenuListener {

    private TextView categoryNameTextView;
    private TextView categoryDescriptionTextView;
    private ImageView categoryImageView;
    private ProductAdapter productAdapter;
    /**
     * Assigned in onCreate; showChangeLanguageDialog reads and edits through it, so it must be set
     * before the bottom menu is wired.
     */
    SharedPreferences prefs;
    private String categoryNameEn;
    private String categoryNameAr;
    private String categoryDescriptionEn;
    private String categoryDescriptionAr;
    private String categoryImageUrl;
    private  String categoryID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = getSharedPreferences("Settings", MODE_PRIVATE);
        String selectedLanguage = prefs.getString("Selected_Language", "en");
        // Runs before setContentView so the views inflate with the saved locale and direction;
        // unlike setLocale it does not recreate, because the activity is still being built.
        setLocalewzoutrecreate(selectedLanguage);

        setContentView(R.layout.activity_category_detail);

        categoryNameTextView = findViewById(R.id.category_name);
        categoryDescriptionTextView = findViewById(R.id.category_description);
        categoryImageView = findViewById(R.id.category_image);
        // These keys must match those written by CategoriesAdapter.openCategoryDetail, since a
        // missing extra comes back as null.
        categoryID = getIntent().getStringExtra("cat_id");
        categoryNameEn = getIntent().getStringExtra("category_name_en");
        categoryNameAr = getIntent().getStringExtra("category_name_ar");
        categoryDescriptionEn = getIntent().getStringExtra("category_description_en");
        categoryDescriptionAr = getIntent().getStringExtra("category_description_ar");
        categoryImageUrl = getIntent().getStringExtra("category_image_url");

        Glide.with(this).load(categoryImageUrl).into(categoryImageView);

        // Passes the fixed type string, a count of "5" and this category's id straight to
        // ProductApi.getProducts; the call only queues the request, so the lines after it run
        // before any products arrive.
        loadProductsFromServer(R.id.category_products_recycler_view,"catbrdos","5",categoryID);
        updateCategoryDetailsBasedOnLanguage();
        BottomMenuUtil.loadBottomMenu(this, this);
    }

    /**
     * Rereads the stored language instead of reusing onCreate's value; a stored ar shows Arabic
     * text, and any other value shows English.
     */
    private void updateCategoryDetailsBasedOnLanguage() {
        SharedPreferences prefs = getSharedPreferences("Settings", MODE_PRIVATE);
        String selectedLanguage = prefs.getString("Selected_Language", "en");

        if (selectedLanguage.equals("ar")) {
            categoryNameTextView.setText(categoryNameAr);
            categoryDescriptionTextView.setText(categoryDescriptionAr);
        } else {
            categoryNameTextView.setText(categoryNameEn);
            categoryDescriptionTextView.setText(categoryDescriptionEn);
        }
    }

    /**
     * Returns early and logs if the id finds no RecyclerView. Otherwise it sets the two-column
     * grid at once and builds a new Retrofit client for each call, so the grid stays empty until
     * the callback attaches a ProductAdapter.
     */
    public void loadProductsFromServer(int recyclerViewId, String type, String count, String Catid) {
        final RecyclerView targetRecyclerView = findViewById(recyclerViewId);

        if (targetRecyclerView == null) {
            Log.e("RecyclerViewError", "RecyclerView not found for ID: " + recyclerViewId);
            return;
        }

        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        targetRecyclerView.setLayoutManager(gridLayoutManager);

        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConfig.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        final ProductApi productApi = retrofit.create(ProductApi.class);
        final Call<List<Product>> call = productApi.getProducts(type, count, Catid);

        // On Android, Retrofit delivers these callbacks on the main thread, which lets onResponse
        // call setAdapter directly.
        call.enqueue(new Callback<List<Product>>() {
            @Override
            public void onResponse(Call<List<Product>> call, Response<List<Product>> response) {
                // A non-2xx status or a missing body only logs the code and message, and the grid
                // is left without an adapter.
                if (response.isSuccessful() && response.body() != null) {
                    List<Product> products = response.body();
                    productAdapter = new ProductAdapter(products);
                    targetRecyclerView.setAdapter(productAdapter);
                } else {
                    Log.e("ProductLoadError2", "Response code: " + response.code());
                    Log.e("ProductLoadError2", "Response message: " + response.message());
                }
            }

            @Override
            public void onFailure(Call<List<Product>> call, Throwable t) {
                // Network and parsing failures land here; String.valueOf turns a null message into
                // the text "null" instead of throwing.
                Log.e("RetrofitError", String.valueOf(t.getMessage()));
                t.printStackTrace();
            }
        });
    }

    private void toggleLanguage() {
        SharedPreferences prefs = getSharedPreferences("Settings", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        String currentLanguage = prefs.getString("Selected_Language", "en");

        if (currentLanguage.equals("en")) {
            editor.putString("Selected_Language", "ar");
        } else {
            editor.putString("Selected_Language", "en");
        }

        editor.apply();
    }


    /**
     * Sets the JVM default locale and updates this activity's resources to langCode, then forces
     * the window's direction: right-to-left for ar and left-to-right for any other code.
     */
    public void setLocalewzoutrecreate(String langCode) {
        Locale locale = new Locale(langCode);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.setLocale(locale);
        config.setLayoutDirection(locale);
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        View decorView = getWindow().getDecorView();

        // Set layout direction
        if (langCode.equals("ar")) {
            decorView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            decorView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }
    private void updateUI() {
    }

    @Override
    public void showChangeLanguageDialog() {
        final String[] languages = {"English", "العربية"}; // Your language options
        final SharedPreferences.Editor editor = prefs.edit();
        // Any stored value other than en preselects the second option, so an unknown code shows
        // Arabic as current.
        final String currentLanguage = prefs.getString("Selected_Language", "en");

        // Determine which item should be checked based on the current language
        int checkedItem = currentLanguage.equals("en") ? 0 : 1;

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose Language...اختر اللغة"); // Title of the dialog

        // Use a radio button style list and set the current language as checked
        builder.setSingleChoiceItems(languages, checkedItem, (dialog, which) -> {
            // Index 0 maps to en and index 1 to ar, following the order of the languages array.
            final String langCode = (which == 0) ? "en" : "ar";

            // Save the selected language
            editor.putString("Selected_Language", langCode);
            // setLocale writes the same key again and then recreates the activity, so the new
            // language reaches every view after this save.
            editor.apply();

            // Set and apply the new locale configuration
            setLocale(langCode);

            // Dismiss the dialog
            dialog.dismiss();
        });

        // Show the AlertDialog
        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void openContactOptions() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_contact_us, null);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        dialog.show();

        View phoneOption = dialogView.findViewById(R.id.phoneTextView);
        View whatsappOption = dialogView.findViewById(R.id.whatsappTextView);
        View emailOption = dialogView.findViewById(R.id.emailTextView);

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
     * ACTION_DIAL only opens the dialer with the number filled in and places no call; if no app
     * can dial, the tap does nothing.
     */
    private void makePhoneCall() {
        String phoneNumber = "+10000000000";
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:" + phoneNumber));
        try {
            startActivity(callIntent);
        } catch (ActivityNotFoundException e) {
            // No app on the device can dial, so there is nothing to open.
        }
    }

    /**
     * Opens a WhatsApp web link with a VIEW intent; any exception, such as having no app for the
     * link, is swallowed and nothing is shown.
     */
    private void openWhatsApp() {
        String phoneNumber = "+10000000000";
        try {
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            String url = "https://api.whatsapp.com/send?phone=" + phoneNumber;
            sendIntent.setData(Uri.parse(url));
            startActivity(sendIntent);
        } catch (Exception ignored) {
        }
    }

    /**
     * SENDTO with a bare mailto: URI limits the handlers to email apps, and the recipient and
     * subject travel as extras. The intent starts only when some activity resolves it, so on a
     * device without mail the tap does nothing.
     */
    private void sendEmail() {
        String[] recipients = {"support@example.com"};
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_subject));
        if (emailIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(emailIntent);
        }
    }

    /**
     * Repeats the locale and direction steps of setLocalewzoutrecreate, then saves langCode under
     * Selected_Language and recreates the activity. onCreate then applies the saved language,
     * fills in the text and loads the products again.
     */
    public void setLocale(String langCode) {
        Locale locale = new Locale(langCode);
        Locale.setDefault(locale);

        Configuration config = new Configuration();
        config.setLocale(locale);
        config.setLayoutDirection(locale);

        // Apply the configuration changes.
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());

        // Ensure the layout direction is updated.
        View decorView = getWindow().getDecorView();
        if (langCode.equals("ar")) {
            decorView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            decorView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        // Save the selected language in SharedPreferences.
        SharedPreferences prefs = getSharedPreferences("Settings", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("Selected_Language", langCode);
        editor.apply();

        // Recreate the activity to apply the language change.
        recreate();
    }
}
