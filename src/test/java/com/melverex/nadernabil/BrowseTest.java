/*
 * Robolectric tests that walk the browsing screens against the test server from ShopTestSupport.
 * They cover the category strip, the home grids, the all-dresses list and its error texts, and the
 * product detail screen with its view count, video button and favourite heart. They also cover the
 * favourites screen and similar dresses. Tests change SERVER.data() or the favourites preferences
 * before starting a screen, because screens read them as they load, and asynchronous loads are
 * awaited with waitFor or filled. Taps go through performClick; the started Intent is either
 * opened with follow or inspected through Robolectric's shadow.
 */
package com.melverex.nadernabil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest extends ShopTestSupport {

    /**
     * Returns the JSON object held in SERVER.data() for that id, so a test can set view_count
     * before launch or read it after a visit. An unknown id fails the test with an AssertionError.
     */
    private static JsonObject product(int id) {
        for (JsonElement e : SERVER.data().getAsJsonArray("products")) {
            if (e.getAsJsonObject().get("product_id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no product " + id);
    }

    /** Taps the item of the grid whose text is name, and opens what it starts. */
    private Activity tapItem(Activity activity, int gridId, String name) {
        RecyclerView grid = filled(activity, gridId);
        // The position in texts(grid) is used as the child index, which holds while every item is
        // laid out as a child in adapter order. The failure message lists the names that were
        // found.
        int index = texts(grid).indexOf(name);
        assertTrue(name + " not in " + texts(grid), index >= 0);
        // In a product grid the click runs ProductAdapter's listener, which starts
        // ProductDetailActivity; follow then opens that started activity.
        grid.getChildAt(index).performClick();
        return follow(activity);
    }

    private Activity openProduct(String name) {
        return tapItem(launch(), R.id.productGridRecyclerView, name);
    }

    private void favourites(String... codes) {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("favorites_prefs", Context.MODE_PRIVATE);
        // commit writes synchronously, so the set is stored before the next screen reads it. The
        // new set replaces any earlier one rather than adding to it.
        prefs.edit().putStringSet("favorites", new HashSet<>(Arrays.asList(codes))).commit();
    }

    private static Set<String> storedFavourites(Activity activity) {
        // A missing key yields the empty default, so an emptied favourites set compares equal to
        // Set.of().
        return activity.getSharedPreferences("favorites_prefs", Context.MODE_PRIVATE).getStringSet("favorites", new HashSet<>());
    }

    private static int heart(Activity activity) {
        ImageButton button = activity.findViewById(R.id.button_favoritemain);
        // Robolectric's drawable shadow reports the resource the drawable was created from, which
        // lets the icon be compared with R.drawable ids.
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void categoryStripShowsTheCategoriesAndOpensOne() {
        Activity home = launch();
        RecyclerView strip = filled(home, R.id.categoryRecyclerView);
        // Only the first four entries are checked, and the name Evening is expected at both
        // position 0 and position 3.
        assertEquals(Arrays.asList("Evening", "Wedding", "Casual", "Evening"), texts(strip).subList(0, 4));

        // Index 1 is the Wedding entry. peekNextStartedActivity leaves the Intent queued, so
        // follow below can still open it. The category id is carried as the String "2".
        strip.getChildAt(1).performClick();
        Intent intent = shadowOf(home).peekNextStartedActivity();
        assertEquals("2", intent.getStringExtra("cat_id"));
        assertEquals("زفاف", intent.getStringExtra("category_name_ar"));
        assertTrue(intent.getStringExtra("category_image_url").endsWith("/images/cat-wedding.png"));

        Activity category = follow(home);
        assertTrue(category instanceof CategoryDetailActivity);
        assertEquals("Wedding", text(category, R.id.category_name));
        assertEquals("Bridal gowns for the big day.", text(category, R.id.category_description));
        RecyclerView grid = filled(category, R.id.category_products_recycler_view);
        assertEquals(Arrays.asList("Pearl Bride", "Ivory Dream"), texts(grid));
    }

    @Test
    public void homeGridsShowLatestAndMostViewedProducts() {
        // The server data is read when the home screen loads, so the raised count must be set
        // before launch to change the most-viewed order checked below.
        product(6).addProperty("view_count", 100);
        Activity home = launch();

        // The first grid lists six of the eight products, latest first; the second lists six by
        // view count.
        assertEquals(Arrays.asList("Olive Walk", "Sunny Day", "Summer Breeze", "Emerald Night", "Ivory Dream", "Sapphire Dress"),
                texts(filled(home, R.id.productGridRecyclerView)));
        assertEquals(Arrays.asList("Sunny Day", "Ruby Gown", "Pearl Bride", "Ivory Dream", "Emerald Night", "Summer Breeze"),
                texts(filled(home, R.id.productDemandedGridRecyclerView)));
    }

    @Test
    public void allDressesListsEveryProduct() {
        Activity home = launch();
        home.findViewById(R.id.allDresses).performClick();
        Activity all = follow(home);

        RecyclerView grid = filled(all, R.id.allProductsRecyclerView);
        // All eight server products appear, and both loading views are hidden once the list is
        // filled.
        assertEquals(8, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, all.findViewById(R.id.loading_all_animation).getVisibility());
        assertEquals(View.GONE, all.findViewById(R.id.loading_all_text).getVisibility());
    }

    @Test
    public void allDressesTellsOfAnEmptyListAFailureAndNoServer() {
        // Each case starts a new ProductAllActivity after changing the server: first an empty
        // products array, then HTTP 500, then fail(-1), the case this test's name calls no server,
        // which gives a message starting with "Error: ".
        SERVER.data().add("products", new JsonArray());
        Activity empty = start(new Intent(RuntimeEnvironment.getApplication(), ProductAllActivity.class));
        // The text is set when the asynchronous response arrives, so each message is awaited
        // rather than read at once.
        waitFor(() -> "No products found.".equals(text(empty, R.id.loading_all_text)));

        SERVER.fail(500);
        Activity failed = start(new Intent(RuntimeEnvironment.getApplication(), ProductAllActivity.class));
        waitFor(() -> "Failed to load products. Please try again!".equals(text(failed, R.id.loading_all_text)));

        SERVER.fail(-1);
        Activity down = start(new Intent(RuntimeEnvironment.getApplication(), ProductAllActivity.class));
        waitFor(() -> text(down, R.id.loading_all_text).startsWith("Error: "));
        assertEquals(View.GONE, down.findViewById(R.id.loading_all_animation).getVisibility());
        assertEquals(View.GONE, down.findViewById(R.id.allProductsRecyclerView).getVisibility());
    }

    @Test
    public void productDetailShowsTheProductAndCountsTheView() {
        Activity detail = openProduct("Emerald Night");

        assertTrue(detail instanceof ProductDetailActivity);
        // The price shows with a dollar sign and two decimals, and the counter reads 1/3 for the
        // first of three images. The video button stays hidden for this product, unlike Ruby Gown
        // below.
        assertEquals("Emerald Night", text(detail, R.id.spec_dress_name));
        assertEquals("A green velvet dress.", text(detail, R.id.spec_description));
        assertEquals("Evening", text(detail, R.id.spec_category));
        assertEquals("EVN0007", text(detail, R.id.spec_dress_code));
        assertEquals("$12.50", text(detail, R.id.spec_price));
        assertEquals("1/3", text(detail, R.id.image_counter));
        assertEquals(View.GONE, detail.findViewById(R.id.youtube_button).getVisibility());
        // Opening the detail screen reports the view in the background, so the test waits until
        // the server's count for product 7 reaches 13.
        waitFor(() -> product(7).get("view_count").getAsInt() == 13);

        detail.findViewById(R.id.button_back).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void productDetailOpensItsVideoAndFallsBackToTheHomeImage() {
        Activity noImage = openProduct("Olive Walk");
        // With no images of its own the pager holds a single fallback page, hence 1/1.
        assertEquals("1/1", text(noImage, R.id.image_counter));

        Activity home = launch();
        // Ruby Gown is not among the six latest products, so it is reached through the most-viewed
        // grid.
        Activity withVideo = tapItem(home, R.id.productDemandedGridRecyclerView, "Ruby Gown");
        View youtube = withVideo.findViewById(R.id.youtube_button);
        assertEquals(View.VISIBLE, youtube.getVisibility());
        youtube.performClick();
        // getNextStartedActivity removes the Intent from the queue; the video opens as an
        // ACTION_VIEW of its URL.
        Intent video = shadowOf(withVideo).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("https://www.youtube.com/watch?v=ruby01", video.getDataString());
    }

    @Test
    public void heartAddsAndRemovesTheFavourite() {
        Activity detail = openProduct("Emerald Night");
        // The heart starts as heart_plus. One tap stores the product's code (EVN0007, not its id)
        // and fills the heart. A second tap removes the code and restores heart_plus.
        assertEquals(R.drawable.heart_plus, heart(detail));

        detail.findViewById(R.id.button_favoritemain).performClick();
        assertEquals(Set.of("EVN0007"), storedFavourites(detail));
        assertEquals(R.drawable.heart_filled, heart(detail));

        detail.findViewById(R.id.button_favoritemain).performClick();
        assertEquals(Set.of(), storedFavourites(detail));
        assertEquals(R.drawable.heart_plus, heart(detail));
    }

    @Test
    public void heartRefusesAFifthFavouriteAndShowsAStoredOne() {
        // Four stored codes are the limit: the fifth tap leaves the set at four and the heart
        // unfilled. Replacing the set with just EVN0007 and reopening shows a filled heart, so the
        // icon follows the stored set when the screen opens.
        favourites("EVN0001", "EVN0002", "WED0003", "WED0004");
        Activity detail = openProduct("Emerald Night");
        detail.findViewById(R.id.button_favoritemain).performClick();
        assertEquals(4, storedFavourites(detail).size());
        assertEquals(R.drawable.heart_plus, heart(detail));

        favourites("EVN0007");
        assertEquals(R.drawable.heart_filled, heart(openProduct("Emerald Night")));
    }

    @Test
    public void favouritesScreenShowsTheFavouriteProducts() {
        favourites("EVN0007", "WED0003");
        Activity home = launch();
        tapMenu(home, R.id.nav_favorites);
        Activity fav = follow(home);

        assertTrue(fav instanceof FavActivity);
        List<String> names = texts(filled(fav, R.id.productFavGridRecyclerView));
        // The two stored codes map to these two names. The order is not asserted, so the names are
        // compared as a set.
        assertEquals(Set.of("Emerald Night", "Pearl Bride"), new HashSet<>(names));
        assertEquals(View.GONE, fav.findViewById(R.id.loading_fav_text).getVisibility());
    }

    @Test
    public void favouritesScreenWithoutFavouritesSaysSo() {
        // Even with the server failing, the empty-favourites text is read right after start
        // without waiting, and the loading animation is already hidden.
        SERVER.fail(500);
        Activity fav = start(new Intent(RuntimeEnvironment.getApplication(), FavActivity.class));
        assertEquals("No favourites yet!", text(fav, R.id.loading_fav_text));
        assertEquals(View.GONE, fav.findViewById(R.id.loading_fav_animation).getVisibility());
    }

    @Test
    public void favouritesAndSimilarDressesStopLoadingWhenTheServerFails() {
        favourites("EVN0007");
        // With one favourite and no server, loading ends with both the animation and the text
        // hidden. ProductSimilarActivity, which takes its category as the catid extra, behaves the
        // same way.
        SERVER.fail(-1);
        Activity fav = start(new Intent(RuntimeEnvironment.getApplication(), FavActivity.class));
        waitFor(() -> fav.findViewById(R.id.loading_fav_animation).getVisibility() == View.GONE);
        assertEquals(View.GONE, fav.findViewById(R.id.loading_fav_text).getVisibility());

        Activity similar = start(new Intent(fav, ProductSimilarActivity.class).putExtra("catid", "2"));
        waitFor(() -> similar.findViewById(R.id.loading_similar_animation).getVisibility() == View.GONE);
        assertEquals(View.GONE, similar.findViewById(R.id.loading_similar_text).getVisibility());
    }

    @Test
    public void similarDressesShowTheProductsOfItsCategory() {
        Activity detail = openProduct("Emerald Night");
        detail.findViewById(R.id.button_similar_dresses).performClick();
        Activity similar = follow(detail);

        assertTrue(similar instanceof ProductSimilarActivity);
        // The similar screen lists the three products of Emerald Night's category, Emerald Night
        // itself included.
        assertEquals(Arrays.asList("Ruby Gown", "Sapphire Dress", "Emerald Night"),
                texts(filled(similar, R.id.productSimilarGridRecyclerView)));
    }
}
