/*
 * Shows one product passed in by the launching Intent: its name, description and category in
 * English or Arabic per the saved "Selected_Language" setting, its price, a composed product code,
 * and a non-swipeable image pager with a dot indicator and an "n/total" counter. onCreate applies
 * the locale before inflating the layout, reads the extras, then wires the back, similar-products,
 * video and favorite buttons. The favorite toggle stores product codes as a string set in the
 * "favorites_prefs" preferences, capped at MAX_FAVORITES. Touches that views leave unhandled, and
 * that fall outside the favorite button, feed a pinch detector that scales the whole pager.
 */
package com.melverex.nadernabil;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class ProductDetailActivity extends AppCompatActivity {
    /**
     * Cumulative pinch zoom for the pager; ScaleListener multiplies it by each gesture step and
     * clamps it, and it carries over between gestures for the life of the activity.
     */
    private float scaleFactor = 1.0f;
    private ScaleGestureDetector scaleGestureDetector;
    private static final String SHARED_PREFS_NAME = "favorites_prefs";
    private static final String FAVORITES_KEY = "favorites";
    /**
     * The toggle refuses to add a code once the stored set already holds this many entries;
     * removals are never limited.
     */
    private static final int MAX_FAVORITES = 4;
    private ImageButton favoriteButton;
    private static final String VIDEO_ID = "VIDEO_ID";
    private static final String API_KEY = "YOUR_API_KEY";
    private ViewPager2 viewPager;
    private WormDotsIndicator dotsIndicator;
    private TextView productName;
    private TextView imageCounter;
    private TextView productDescription;
    private TextView productPrice;
    private TextView productCode;
    private ImageButton button_back;
    private MaterialButton button_ar_tryon;
    private Button button_similar_dresses;

    /**
     * Shared by the adapter and the counter; filled once in onCreate and never left empty there.
     */
    private ArrayList<String> imageUrls;
    private String catid;
    /**
     * Holds the "Settings" file with the language choice; favorites live in a different
     * preferences file.
     */
    SharedPreferences prefs;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and blanks the window in the recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

                prefs = getSharedPreferences("Settings", Context.MODE_PRIVATE);
// Retrieve the selected language, defaulting to English if not set
        String lang = prefs.getString("Selected_Language", "en");
        // Must run before setContentView so the layout inflates with the chosen language's
        // resources and layout direction.
        setLocalewzoutrecreate(lang);


        setContentView(R.layout.activity_product_detail);
        imageCounter = findViewById(R.id.image_counter);





        // Initialize the ViewPager and dots indicator
        viewPager = findViewById(R.id.viewpager_product_images);
        // Both views are looked up first because setViewPagerDimensions reads and changes
        // viewPager's layout params.
        dotsIndicator = findViewById(R.id.tabs_dots);

// Set ViewPager dimensions before setting up the adapter
        setViewPagerDimensions();

        TextView productName = findViewById(R.id.spec_dress_name);
         TextView productCodeTextView = findViewById(R.id.spec_dress_code);
        TextView productDescription = findViewById(R.id.spec_description);
        TextView productCategory = findViewById(R.id.spec_category);  // Find category TextView
        TextView productPriceView = findViewById(R.id.spec_price);
        favoriteButton = findViewById(R.id.button_favoritemain);
        // Force the favorite button to the front and give it higher elevation
        favoriteButton.bringToFront();
        favoriteButton.setElevation(16f);
// Runs as a posted task, so the enlarged hit area is measured after the first layout pass.
expandFavoriteButtonTouchArea();
        button_back = findViewById(R.id.button_back);
        ImageButton btn_back = findViewById(R.id.button_back);
        button_similar_dresses = findViewById(R.id.button_similar_dresses);
        // Set click listener for the ImageButton (Back button)
        btn_back.setOnClickListener(view -> {
            this.onBackPressed();  // Simply go back to the previous activity
        });

// Initialize the imageUrls list

        imageUrls = new ArrayList<>();

        // Get the Intent extras
        Intent intent = getIntent();
        // Retrieve the extras from the Intent
        String name = intent.getStringExtra("product_en");
        String name_ar = intent.getStringExtra("product_ar");
        String youtube_url = intent.getStringExtra("youtube_url");
        String code = intent.getStringExtra("category_code");
        // Retrieve category_id as an integer and convert to a string
        int catid_int_value = intent.getIntExtra("category_id", -1);
        // -1 marks a missing extra; in that case null is what the similar-products button
        // forwards.
        String catid = (catid_int_value != -1) ? String.valueOf(catid_int_value) : null;

// Check if "category_id" is successfully retrieved
        if (catid != null) {
            Log.e("ProductDetailActivity", "Received category_id: " + catid);
        } else {
            Log.e("ProductDetailActivity", "No category_id found in the Intent or it is null");
        }

        button_similar_dresses.setOnClickListener(view -> {
            Intent intent2 = new Intent(ProductDetailActivity.this, ProductSimilarActivity.class);
            intent2.putExtra("catid", catid);
            // With CLEAR_TOP, if ProductSimilarActivity is already in the task, the activities
            // above it are finished and it is brought forward.
            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent2);
        });


        Button youtubeButton = findViewById(R.id.youtube_button);
        // Values shorter than seven characters are treated as no video and hide the button.
        if (youtube_url.length() < 7) {
            youtubeButton.setVisibility(View.GONE);
        } else {
            youtubeButton.setVisibility(View.VISIBLE);
        }

        youtubeButton.setOnClickListener(v -> {
            Intent youtubeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(youtube_url));
            startActivity(youtubeIntent);
        });
        int prodid = intent.getIntExtra("product_id", -1);
        // The view-count update is sent only when a product_id extra was supplied.
        if (prodid != -1) {
            new UpdateViewCountTask().execute(prodid);
        }

        // %04d zero-pads to at least four digits, e.g. code "AB" with id 37 gives "AB0037"; a
        // missing id (-1) gives "AB-001", and ids above 9999 print in full.
        String prodcode = code + String.format(Locale.US, "%04d", prodid);

        // This local shadows the prefs field and points at the favorites file; the favorite click
        // listener below captures this one.
        SharedPreferences prefs = getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE);
        Set<String> favorites = prefs.getStringSet(FAVORITES_KEY, new HashSet<>());

        updateFavoriteButtonAppearance(favorites.contains(prodcode));


        String description = intent.getStringExtra("description_en");
        String description_ar = intent.getStringExtra("description_ar");
        String category = intent.getStringExtra("category_name_en");
        String category_ar = intent.getStringExtra("category_name_ar");
        // A missing price extra defaults to 0.0 and shows as "$0.00".
        double price = intent.getDoubleExtra("price", 0.0);

        // Retrieve the list of image URLs directly as an array list
        ArrayList<String> receivedImageUrls = intent.getStringArrayListExtra("product_images");
        // Initialize scale gesture detector
        scaleGestureDetector = new ScaleGestureDetector(this, new ScaleListener());
        // Fall back to a local drawable when no images were received
        if (receivedImageUrls != null && !receivedImageUrls.isEmpty()) {
            imageUrls.addAll(receivedImageUrls);
        } else {
            // The fallback resource URI guarantees at least one page, so the counter shows "1/1"
            // instead of being hidden.
            imageUrls.add("android.resource://" + getPackageName() + "/" + R.drawable.home);
        }
        initializeImageCounter();


        setupViewPagerWithCounter();

        // Ensure favorite button stays on top
        favoriteButton.post(() -> {
            // Posted so it runs after layout, raising the button above the pager's content again
            // once pages are attached.
            favoriteButton.bringToFront();
            favoriteButton.invalidate();
            favoriteButton.requestLayout();
        });

        // Only "ar" selects the Arabic fields and RTL direction; any other code falls back to the
        // English fields.
        if (lang.equals("ar")) {
// Retrieve and set data from the Intent
            productName.setText(name_ar);
            productDescription.setText(description_ar);
            productCategory.setText(category_ar);
            productName.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            productDescription.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            productCategory.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            productCodeTextView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            productCodeTextView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
            // Mirrors the back arrow horizontally so it points the right way in RTL.
            button_back.setScaleX(-1);
        } else {
            // Retrieve and set data from the Intent

            productName.setText(name);
            productDescription.setText(description);
            productCategory.setText(category);
            productName.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            productDescription.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            productCategory.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            button_back.setScaleX(1);
        }
// Set the product code
        productCodeTextView.setText(prodcode);
        // Locale.US keeps a dot separator and Western digits whatever the chosen language, e.g.
        // 12.5 becomes "$12.50".
        productPriceView.setText(String.format(Locale.US, "$%.2f", price));
        // Builds a fresh adapter and resets the counter to 1/total.
        setupViewPagerWithCounter();


        // Ensure user cannot change images by swiping
        viewPager.setUserInputEnabled(false); // Disable user interaction with ViewPager


        // Toggle the favorite state of this product
        favoriteButton.setOnClickListener(v -> {
            // Get current favorites fresh from SharedPreferences
            Set<String> updatedFavorites = new HashSet<>(prefs.getStringSet(FAVORITES_KEY, new HashSet<>()));

            // A copy is taken because the set returned by getStringSet must not be modified in
            // place; the new set is written back below.
            if (updatedFavorites.contains(prodcode)) {
                // Remove from favorites
                updatedFavorites.remove(prodcode);
            } else {
                // Add to favorites if under limit
                if (updatedFavorites.size() > MAX_FAVORITES - 1) {
                    // Reached when the set already holds MAX_FAVORITES codes (size 4 > 3); the tap
                    // is ignored and the icon stays unfilled.
                    return;
                }
                updatedFavorites.add(prodcode);
            }

            // Save to SharedPreferences
            SharedPreferences.Editor editor = prefs.edit();
            editor.putStringSet(FAVORITES_KEY, new HashSet<>(updatedFavorites));
            // apply updates the in-memory preferences at once and writes to disk in the
            // background.
            editor.apply();

            // Update UI
            updateFavoriteButtonAppearance(updatedFavorites.contains(prodcode));
        });







    }
    /**
     * Hides the counter only when there are no image URLs; it looks the view up again so it works
     * regardless of earlier lookups.
     */
    private void initializeImageCounter() {
        imageCounter = findViewById(R.id.image_counter);
        if (imageUrls == null || imageUrls.isEmpty()) {
            if (imageCounter != null) {
                imageCounter.setVisibility(View.GONE);
            }
        } else {
            if (imageCounter != null) {
                imageCounter.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * totalImages of 0 is logged rather than displayed; unlike the price, the text follows the
     * default locale set by setLocalewzoutrecreate.
     */
    private void updateImageCounter(int currentPosition, int totalImages) {
        if (imageCounter != null && totalImages > 0) {
            String counterText = String.format(Locale.getDefault(), "%d/%d", currentPosition, totalImages);
            imageCounter.setText(counterText);

        } else {
            Log.w("ImageCounter", "Counter TextView is null or no images available");
        }
    }
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            // Each callback's factor is relative to the previous event, so multiplying accumulates
            // the zoom; e.g. 1.8 × 1.3 = 2.34, clamped below to 2.0.
            scaleFactor *= scaleGestureDetector.getScaleFactor();

            // Limit the scale factor between 0.5 and 2.0
            scaleFactor = Math.max(0.5f, Math.min(scaleFactor, 2.0f));

            // Apply scaling to the ViewPager
            viewPager.setScaleX(scaleFactor);  // Scale the ViewPager
            viewPager.setScaleY(scaleFactor);  // Scale the ViewPager

            return true;
        }
    }

    private void setupViewPagerWithCounter() {
        // A new adapter is created on each call, so the dots indicator is rebound to it
        // afterwards.
        ProductImageAdapter adapter = new ProductImageAdapter(imageUrls, this);
        viewPager.setAdapter(adapter);
        dotsIndicator.setViewPager2(viewPager);

        // Initialize counter with first image
        updateImageCounter(1, imageUrls.size());

        // Setup page change listener
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // ViewPager2 positions are zero-based, so page index 2 of 5 shows "3/5".
                updateImageCounter(position + 1, imageUrls.size());
            }
        });
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Skip if the event is on favorite button
        if (isEventOnButton(event, favoriteButton)) {
            return super.onTouchEvent(event);
        }

        // Otherwise handle scale gesture
        scaleGestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Compares raw screen coordinates with the button's on-screen box widened by 20 px per side;
     * e.g. a 48×48 button at (100,200) accepts x from 80 to 168. A null or non-visible button
     * never matches.
     */
    private boolean isEventOnButton(MotionEvent event, View button) {
        if (button == null || button.getVisibility() != View.VISIBLE) {
            return false;
        }

        // Get button location on screen
        int[] buttonLocation = new int[2];
        button.getLocationOnScreen(buttonLocation);

        // Get touch coordinates
        float rawX = event.getRawX();
        float rawY = event.getRawY();

        // Add some padding for easier touch detection
        int touchPadding = 20;

        return rawX >= buttonLocation[0] - touchPadding &&
                rawX <= buttonLocation[0] + button.getWidth() + touchPadding &&
                rawY >= buttonLocation[1] - touchPadding &&
                rawY <= buttonLocation[1] + button.getHeight() + touchPadding;
    }

    /**
     * Sizes the pager to full screen width and two thirds of the height by integer division, e.g.
     * 2400 px tall gives 1600 px.
     */
    private void setViewPagerDimensions() {
        // Get screen width and height
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;

        // Calculate two-thirds of the screen height
        int viewPagerHeight = screenHeight * 2 / 3;

        // Set the ViewPager dimensions programmatically
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        params.width = screenWidth;
        params.height = viewPagerHeight;

        // Force layout refresh
        viewPager.requestLayout();
    }
    /**
     * Enlarges the favorite button's tap target by 30 dp per side through a TouchDelegate on its
     * parent, e.g. 90 px at density 3; a parent holds one delegate, so this replaces any earlier
     * one.
     */
    private void expandFavoriteButtonTouchArea() {
        final View parent = (View) favoriteButton.getParent();
        parent.post(() -> {
            final Rect touchArea = new Rect();
            favoriteButton.getHitRect(touchArea);

            // Convert 30dp to pixels
            int extraPadding = (int) (30 * getResources().getDisplayMetrics().density);
            touchArea.top -= extraPadding;
            touchArea.left -= extraPadding;
            touchArea.right += extraPadding;
            touchArea.bottom += extraPadding;

            TouchDelegate touchDelegate = new TouchDelegate(touchArea, favoriteButton);
            parent.setTouchDelegate(touchDelegate);
        });
    }
    /**
     * Shows the filled heart for a stored favorite and heart_plus otherwise; failures and a
     * missing button are only logged.
     */
    private void updateFavoriteButtonAppearance(boolean isFavorite) {
        if (favoriteButton != null) {
            // Force update the button appearance
            try {
                if (isFavorite) {
                    favoriteButton.setImageResource(R.drawable.heart_filled);
                } else {
                    favoriteButton.setImageResource(R.drawable.heart_plus);
                }
                // Force refresh
                favoriteButton.invalidate();
            } catch (Exception e) {
                Log.e("FavoriteButton", "Error updating button appearance: " + e.getMessage());
            }
        } else {
            Log.e("FavoriteButton", "favoriteButton is null in updateFavoriteButtonAppearance");
        }
    }


    /**
     * Applies the language to the JVM default locale, the resources' configuration and the
     * window's layout direction without recreating the activity, so it has to run before views are
     * inflated.
     */
    public void setLocalewzoutrecreate(String lang) {
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);

        Configuration config = new Configuration();
        config.setLocale(locale);

        // Add RTL layout direction configuration
        config.setLayoutDirection(locale);

        getResources().updateConfiguration(config, getResources().getDisplayMetrics());

        View rootView = getWindow().getDecorView();
        // Only "ar" switches the decor view to RTL; every other code sets LTR.
        if (lang.equals("ar")) {
            rootView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            rootView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }
}
