/*
 * Builds the home screen in the language saved under "Settings"/"Selected_Language". The screen
 * holds a horizontal category strip, two 2-column product grids (latest and most demanded, 6 each)
 * and a news card. onCreate applies night mode, theme and locale before inflating the layout, then
 * starts independent Retrofit requests whose callbacks fill their views whenever they return. The
 * news card is drawn from strings cached in "FetchServerMsg", so an earlier message appears at
 * once and is replaced when the server answers. The activity is also the bottom menu's listener:
 * it switches language through a dialog that saves the choice and recreates the screen, and it
 * opens call, WhatsApp and email intents.
 */
package com.melverex.nadernabil;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MainActivity extends AppCompatActivity implements BottomMenuUtil.BottomMenuListener {
    private static final String TAG = "MainActivity";
    private RecyclerView productRecyclerView;
    private RecyclerView categoryRecyclerView;
    private RecyclerView productGridRecyclerView;
    private RecyclerView productDemandedRecyclerView;
    /**
     * Both product grid callbacks assign this field, so it holds whichever grid's adapter was set
     * last; each grid keeps its own adapter through its RecyclerView.
     */
    private ProductAdapter productAdapter;
    private ProductAdapter productDemandedAdapter;
    private CategoriesAdapter categoryAdapter;
    private ImageView bannerImage;
    MaterialButton allDresses;
    TextView messageTextView;
    ImageView announcementImage;
    ViewGroup messageContainer;
    TextView firsttitle, secondtitle;
    /**
     * Assigned in onCreate and read later by showChangeLanguageDialog, so that dialog depends on
     * onCreate having run.
     */
    SharedPreferences prefs;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Light mode is forced here as well as in MyApplication; setTheme has to come before
        // setContentView for the theme to reach the inflated views.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        setTheme(R.style.Theme_NaderNabil);

        // Language comes from "Settings"/"Selected_Language" and defaults to "en". It is applied
        // without recreating the activity, before the layout is inflated so that it follows it.
        prefs = getSharedPreferences("Settings", MODE_PRIVATE);
        String selectedLanguage = prefs.getString("Selected_Language", "en");
        setLocalewzoutrecreate(selectedLanguage);
        setContentView(R.layout.activity_main);

        allDresses = findViewById(R.id.allDresses);
        // Puts the chevron in the button's end slot as a compound drawable; the MaterialButton
        // icon set a few lines below also depends on the language.
        setupAllDressesIcon(selectedLanguage,allDresses);


        // Custom title with transparent background
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar, so the custom title
        // is installed only when one exists.
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.custom_toolbar_title);
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        Drawable arrowLeft = ContextCompat.getDrawable(this, R.drawable.ic_chevron_left);
        Drawable arrowRight = ContextCompat.getDrawable(this, R.drawable.ic_chevron_right);
        // Only "ar" gets the left-pointing chevron at the text start; every other code, including
        // unknown ones, gets the right-pointing chevron at the text end, so the arrow points along
        // the reading direction.
        if (selectedLanguage.equals("ar")) {
            allDresses.setIcon(arrowLeft);
            allDresses.setIconGravity(MaterialButton.ICON_GRAVITY_TEXT_START);
        } else {
            allDresses.setIcon(arrowRight);
            allDresses.setIconGravity(MaterialButton.ICON_GRAVITY_TEXT_END);
        }

        // Passes this activity both as the context and as the BottomMenuListener whose
        // showChangeLanguageDialog and openContactOptions are implemented below.
        BottomMenuUtil.loadBottomMenu(this, this);

        messageTextView = findViewById(R.id.messageTextView);
        announcementImage = findViewById(R.id.announcementImage);
        messageContainer = findViewById(R.id.messageContainer);
        firsttitle = findViewById(R.id.firsttitle);
        secondtitle = findViewById(R.id.secondtitle);

        allDresses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Open the activity listing all products
                Intent intent = new Intent(MainActivity.this, ProductAllActivity.class);
                startActivity(intent);
            }
        });


        // Shows the cached message first so the card appears without waiting for the network;
        // fetchServerMessage then overwrites the cache and redraws the card on success.
        displayStoredMessage(messageTextView);
        fetchServerMessage();
        // These requests run concurrently and may finish in any order; each callback writes only
        // into its own RecyclerView.
        loadCategoriesFromServer(selectedLanguage);
        // Load latest 6 products
        loadProductsFromServer(R.id.productGridRecyclerView, "latest", "6");
        // Load most demanded 6 products
        loadProductsFromServer(R.id.productDemandedGridRecyclerView, "mostdemanded", "6");
    }

    /**
     * Takes the button as a TextView and uses the relative compound-drawable setter, whose third
     * argument is the end slot, so the chevron follows layout direction: right side for
     * left-to-right, left side for right-to-left. A null view is logged and ignored.
     */
    private void setupAllDressesIcon(String langCode, TextView allDresses) {

        if (allDresses == null) {
            Log.e("MainActivity", "allDresses TextView is null!");
            return;
        }

        Drawable arrowLeft = ContextCompat.getDrawable(this, R.drawable.ic_chevron_left);
        Drawable arrowRight = ContextCompat.getDrawable(this, R.drawable.ic_chevron_right);

        // Adjust icon position based on language
        if ("ar".equals(langCode)) {
            allDresses.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, arrowLeft, null);
        } else {
            allDresses.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, arrowRight, null);
        }
    }

    /**
     * Asks the server for its newest message with the device's details, stores both languages in
     * "FetchServerMsg" and shows the card again. On failure the stored message stays.
     */
    private void fetchServerMessage() {
        // Reads the system configuration rather than this activity's resources, so the country
        // sent is the device's own and not the locale overridden from the saved language; a device
        // set to Locale.FRANCE sends "FR" and "France" whatever language the app shows.
        Locale deviceLocale = Resources.getSystem().getConfiguration().getLocales().get(0);
        FetchLatestMessage.fetchMessage(this, Build.BRAND, Build.MODEL, deviceLocale.getCountry(),
                deviceLocale.getDisplayCountry(Locale.ENGLISH), new FetchLatestMessage.FetchCallback() {
                    @Override
                    public void onSuccess(String message, String messagear) {
                        // Both languages are cached so a later language switch can show the
                        // matching text without another request; apply writes to disk later, but
                        // the in-memory values are visible to displayStoredMessage at once.
                        getSharedPreferences("FetchServerMsg", MODE_PRIVATE).edit()
                                .putString("Messageen", message)
                                .putString("Messagear", messagear)
                                .apply();
                        displayStoredMessage(messageTextView);
                    }

                    @Override
                    public void onFailure(String error) {
                        Log.e(TAG, error);
                    }
                });
    }

    public void loadCategoriesFromServer(String selectedLanguage) {
        categoryRecyclerView = findViewById(R.id.categoryRecyclerView);
        LinearLayoutManager pm = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        categoryRecyclerView.setLayoutManager(pm);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConfig.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        CategoryApi api = retrofit.create(CategoryApi.class);
        Call<List<Category>> call = api.getCategories();

        call.enqueue(new Callback<List<Category>>() {
            @Override
            public void onResponse(@NonNull Call<List<Category>> call, @NonNull Response<List<Category>> response) {
                // A non-2xx response and a null body are both ignored, leaving the strip without
                // an adapter; transport failures below are only logged.
                if (response.isSuccessful()) {
                    List<Category> data = response.body();

                    if (data == null) return;
                    categoryAdapter = new CategoriesAdapter(data,selectedLanguage);
                    categoryRecyclerView.setAdapter(categoryAdapter);
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<Category>> call, @NonNull Throwable t) {
                Log.e("RetrofitError", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Shared by both home grids: the view id picks the target, type and limit go straight into the
     * query, and catid is null so Retrofit leaves it out. Example: ("latest", "6") requests
     * brod_json.php?type=latest&limit=6 relative to AppConfig.BASE_URL.
     */
    public void loadProductsFromServer(int recyclerViewId, String type, String limit) {
        // Find the RecyclerView by ID
        final RecyclerView recyclerView = findViewById(recyclerViewId);
        // A missing id would otherwise throw at setLayoutManager; returning here also means no
        // request is sent.
        if (recyclerView == null) {
            Log.e("RecyclerViewError", "RecyclerView not found for ID: " + recyclerViewId);
            return;
        }

        // Set up a GridLayoutManager with 2 columns
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);

        // Initialize Retrofit
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConfig.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ProductApi api = retrofit.create(ProductApi.class);
        Call<List<Product>> call = api.getProducts(type, limit, null);

        call.enqueue(new Callback<List<Product>>() {
            @Override
            public void onResponse(@NonNull Call<List<Product>> call, @NonNull Response<List<Product>> response) {
                // On success the whole list goes to a new adapter; otherwise the HTTP code and
                // message are logged and the grid stays empty.
                if (response.isSuccessful() && response.body() != null) {
                    List<Product> products = response.body();
                    productAdapter = new ProductAdapter(products);
                    recyclerView.setAdapter(productAdapter);
                } else {
                    Log.e("ProductLoadError", "Response code: " + response.code());
                    Log.e("ProductLoadError", "Response message: " + response.message());
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<Product>> call, @NonNull Throwable t) {
                Log.e("RetrofitError", String.valueOf(t.getMessage()));
                t.printStackTrace();
            }
        });
    }

    /**
     * Applies the language at once and saves it, then recreate() rebuilds the activity so onCreate
     * reads the saved code and inflates every view again in the new locale and direction.
     * Locale.setDefault changes the default for the whole process, not only this screen. Before
     * recreating, only the news card and views tagged with a string id are refreshed.
     */
    public void setLocale(String langCode) {
        Locale locale = new Locale(langCode);
        Locale.setDefault(locale);

        Configuration config = new Configuration();
        config.setLocale(locale);
        config.setLayoutDirection(locale);
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());

        View decorView = getWindow().getDecorView();
        // Only "ar" switches the window to right-to-left; every other code is left-to-right.
        if (langCode.equals("ar")) {
            decorView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            decorView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        // Save preference
        SharedPreferences.Editor editor = getSharedPreferences("Settings", MODE_PRIVATE).edit();
        editor.putString("Selected_Language", langCode);
        editor.apply();

        // Update text
        displayStoredMessage(messageTextView);
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());

        // Update all visible TextViews in the activity
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView().getRootView();
        Drawable arrowLeft = ContextCompat.getDrawable(this, R.drawable.ic_chevron_left);
        Drawable arrowRight = ContextCompat.getDrawable(this, R.drawable.ic_chevron_right);
        if (langCode.equals("ar")) {
            allDresses.setIcon(arrowLeft);
            allDresses.setIconGravity(MaterialButton.ICON_GRAVITY_TEXT_START);
        } else {
            allDresses.setIcon(arrowRight);
            allDresses.setIconGravity(MaterialButton.ICON_GRAVITY_TEXT_END);
        }
        SharedPreferences.Editor editor2 = getSharedPreferences("Settings", MODE_PRIVATE).edit();
        editor2.putString("Selected_Language", langCode);
        editor2.apply();

        updateViewTexts(rootView);
        // Recreate activity to apply changes
        recreate();
    }

    // Helper method to update all TextViews in the view hierarchy
    private void updateViewTexts(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof TextView) {
                TextView textView = (TextView) child;
                // TextViews tagged with a string resource id get their text reloaded
                if (textView.getTag() != null && textView.getTag() instanceof Integer) {
                    int stringResId = (int) textView.getTag();
                    textView.setText(stringResId); // Will use updated locale
                }
            } else if (child instanceof ViewGroup) {
                updateViewTexts((ViewGroup) child);
            }
        }
    }

    /**
     * Same locale and direction setup as setLocale but without saving, refreshing views or
     * recreating; onCreate calls it before setContentView so the layout inflates with the new
     * resources.
     */
    public void setLocalewzoutrecreate(String langCode) {
        Locale locale = new Locale(langCode);
        Locale.setDefault(locale);

        Configuration config = new Configuration();
        config.setLocale(locale);
        config.setLayoutDirection(locale);
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());

        View decorView = getWindow().getDecorView();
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
        final String[] listItems = {"English", "العربية"};

        SharedPreferences.Editor editor = prefs.edit();
        // Any saved value other than "en", including "ar", preselects the second item.
        boolean isEnglish = prefs.getString("Selected_Language", "en").equals("en");
        int checkedItem = isEnglish ? 0 : 1;

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        mBuilder.setTitle("Choose Language...اختر اللغة");
        mBuilder.setSingleChoiceItems(listItems, checkedItem, (dialog, which) -> {
            // The item index maps back to a code: 0 is "en", 1 is "ar". Choosing either item, even
            // the one already selected, saves the code and recreates the activity through
            // setLocale.
            String langCode = (which == 0) ? "en" : "ar";
            editor.putString("Selected_Language", langCode);
            editor.apply();
            setLocale(langCode);
            dialog.dismiss();
        });

        AlertDialog mDialog = mBuilder.create();
        mDialog.show();
    }

    @Override
    public void openContactOptions() {
        // Create a dialog with custom layout
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Inflated with a null parent because the dialog supplies its own container.
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_contact_us, null);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();

        dialog.show();

        // These views exist as soon as dialogView is inflated; each option launches its intent and
        // then closes the dialog.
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

    private void makePhoneCall() {
        String phoneNumber = "+201000000000";
        // ACTION_DIAL opens the dialer with the number filled in rather than placing the call, so
        // no call permission is needed.
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + phoneNumber));
        try {
            startActivity(callIntent);
        } catch (ActivityNotFoundException e) {
            // No app on the device can dial, so there is nothing to open.
        }
    }

    private void openWhatsApp() {
        String phoneNumber = "+201000000000";
        try {
            // The https link is opened like any web URL by whichever app handles it; any exception
            // is swallowed and the user sees nothing.
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            String url = "https://api.whatsapp.com/send?phone=" + phoneNumber;
            sendIntent.setData(Uri.parse(url));
            startActivity(sendIntent);
        } catch (Exception e) {
        }
    }


    private void sendEmail() {
            String[] recipient = {"support@example.com"};
            // SENDTO with a bare "mailto:" limits handlers to email apps, with recipient and
            // subject passed as extras; when resolveActivity finds no such app, nothing is
            // started.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setData(Uri.parse("mailto:"));
            emailIntent.putExtra(Intent.EXTRA_EMAIL, recipient);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_subject));
            if (emailIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(emailIntent);
            }
    }


    /**
     * Picks "Messagear" when the saved language is "ar" and "Messageen" otherwise; a missing or
     * empty message hides the card with GONE so it takes no space. The language is read from
     * preferences, so it reflects what setLocale just saved.
     */
    private void displayStoredMessage(TextView messageTextView) {
        CardView messageCard = findViewById(R.id.messageCard);
        TextView messageHeader = findViewById(R.id.messageHeader);
        ImageView announcementImage = findViewById(R.id.announcementImage);

        SharedPreferences prefs = getSharedPreferences("Settings", MODE_PRIVATE);
        String selectedLanguage = prefs.getString("Selected_Language", "en");

        String storedKey = selectedLanguage.equals("ar") ? "Messagear" : "Messageen";
        SharedPreferences prefs2 = getSharedPreferences("FetchServerMsg", MODE_PRIVATE);
        String message = prefs2.getString(storedKey, "");

        if (!TextUtils.isEmpty(message)) {
            messageCard.setVisibility(View.VISIBLE);
            messageCard.setAlpha(0f);
            // Fades the card in from transparent over 600 ms after a 200 ms delay, replayed on
            // every redraw.
            messageCard.animate().alpha(1f).setDuration(600).setStartDelay(200).start();

            // Set header based on language
            if (selectedLanguage.equals("ar")) {
                // Header text and text direction follow the saved language, not the script of the
                // message itself.
                messageHeader.setText("آخر أخبارنا!");
                messageTextView.setTextDirection(View.TEXT_DIRECTION_RTL);
                messageHeader.setTextDirection(View.TEXT_DIRECTION_RTL);
            } else {
                messageHeader.setText("News!");
                messageTextView.setTextDirection(View.TEXT_DIRECTION_LTR);
                messageHeader.setTextDirection(View.TEXT_DIRECTION_LTR);
            }

            // Set the message
            messageTextView.setText(message);

            // Pulses the icon up to 110% over 800 ms and back to 100% over another 800 ms, 1.6 s
            // in all; the shrink starts from the grow's end action so the two run in sequence.
            announcementImage.animate()
                    .scaleX(1.1f)
                    .scaleY(1.1f)
                    .setDuration(800)
                    .withEndAction(() -> {
                        announcementImage.animate()
                                .scaleX(1.0f)
                                .scaleY(1.0f)
                                .setDuration(800)
                                .start();
                    })
                    .start();

        } else {
            messageCard.setVisibility(View.GONE);
        }
    }

    private boolean isArabic(String text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.UnicodeBlock.of(c) == Character.UnicodeBlock.ARABIC) {
                return true;
            }
        }
        return false;
    }
}
