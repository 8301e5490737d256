/*
 * Robolectric tests of the bottom menu and the screens and dialogs it opens. They cover the FAQ
 * screen in English and in right-to-left Arabic with its two failure toasts, and the language
 * dialog on each screen. They also cover the contact dialog's dial, messaging and email Intents
 * with and without apps to handle them, the menu's tap animation and navigation, and
 * LoadingAnimationUtil's add and remove. Language is set either by committing "ar" to the Settings
 * preferences before a screen starts, or through chooseLanguage. chooseLanguage recreates the
 * current activity, so the new instance is taken from controller.get().
 */
package com.melverex.nadernabil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MenuTest extends ShopTestSupport {

    /**
     * Writes "ar" with commit before any screen starts, so activities open in Arabic without going
     * through the dialog.
     */
    private static void arabic() {
        RuntimeEnvironment.getApplication().getSharedPreferences("Settings", Context.MODE_PRIVATE)
                .edit().putString("Selected_Language", "ar").commit();
    }

    private Activity queries() {
        Activity home = launch();
        tapMenu(home, R.id.nav_queries);
        return follow(home);
    }

    @Test
    public void faqScreenListsQuestionsAndAnswersInEnglish() {
        Activity faq = queries();

        assertTrue(faq instanceof QueriesActivity);
        RecyclerView list = filled(faq, R.id.recyclerViewFAQs);
        // As the expected values show, each entry's question and answer come back joined by |, in
        // server order. The list stays left to right in English.
        assertEquals(Arrays.asList("Do you ship abroad?|Yes, to most countries.",
                "Can I rent a dress?|Yes, wedding dresses can be rented."), texts(list));
        assertEquals(View.GONE, faq.findViewById(R.id.loading_animationQuery).getVisibility());
        assertEquals(View.LAYOUT_DIRECTION_LTR, list.getLayoutDirection());
    }

    @Test
    public void faqScreenInArabicIsRightToLeft() {
        arabic();
        Activity home = launch();
        // The Arabic home title confirms that the stored language took effect before the FAQ
        // screen is opened.
        assertEquals("أحدث الفساتين", text(home, R.id.firsttitle));
        tapMenu(home, R.id.nav_queries);
        Activity faq = follow(home);

        RecyclerView list = filled(faq, R.id.recyclerViewFAQs);
        assertEquals("هل تشحنون للخارج؟|نعم، إلى معظم الدول.", texts(list).get(0));
        assertEquals(View.LAYOUT_DIRECTION_RTL, list.getLayoutDirection());
    }

    @Test
    public void faqScreenTellsWhenLoadingFails() {
        Activity home = launch();
        // The failure is switched on after home has loaded, so only the FAQ request fails. The
        // toast and the hidden loading views are awaited because the error arrives asynchronously.
        SERVER.fail(-1);
        tapMenu(home, R.id.nav_queries);
        follow(home);

        waitFor(() -> "Failed to load FAQs".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, controller.get().findViewById(R.id.loading_animationQuery).getVisibility());
        assertEquals(View.GONE, controller.get().findViewById(R.id.loading_text).getVisibility());

        // fail(0) lets the server answer again. Removing a_en from the second FAQ makes parsing
        // fail, which gives a different toast and also hides the loading views.
        SERVER.fail(0);
        SERVER.data().getAsJsonArray("faqs").get(1).getAsJsonObject().remove("a_en");
        Activity faq = start(new Intent(home, QueriesActivity.class));
        waitFor(() -> "Failed to parse FAQs".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, faq.findViewById(R.id.loading_animationQuery).getVisibility());
        assertEquals(View.GONE, faq.findViewById(R.id.loading_text).getVisibility());
    }

    @Test
    public void favouritesScreenStartsInTheStoredLanguage() {
        arabic();
        Activity fav = start(new Intent(RuntimeEnvironment.getApplication(), FavActivity.class));
        assertEquals("المفضلة", text(fav, R.id.favouritTitle));
    }

    @Test
    public void languageDialogSwitchesTheScreenToArabicAndBack() {
        Activity home = launch();
        tapMenu(home, R.id.nav_choose_lang);
        AlertDialog dialog = latestDialog();
        // With nothing stored, the dialog checks English at index 0, and Arabic sits at index 1.
        // The dialog is dismissed so that chooseLanguage opens its own.
        assertEquals(0, dialog.getListView().getCheckedItemPosition());
        assertEquals("العربية", dialog.getListView().getAdapter().getItem(1).toString());
        dialog.dismiss();

        chooseLanguage(home, 1);
        Activity arabic = controller.get();
        assertEquals("ar", arabic.getSharedPreferences("Settings", Context.MODE_PRIVATE).getString("Selected_Language", ""));
        assertEquals("أحدث الفساتين", text(arabic, R.id.firsttitle));
        // The decor view turns RTL, and the third latest product shows its Arabic name where
        // English shows Summer Breeze.
        assertEquals(View.LAYOUT_DIRECTION_RTL, arabic.getWindow().getDecorView().getLayoutDirection());
        assertEquals("نسيم الصيف", texts(filled(arabic, R.id.productGridRecyclerView)).get(2));

        chooseLanguage(arabic, 0);
        Activity english = controller.get();
        assertEquals("Latest dresses", text(english, R.id.firsttitle));
        assertEquals(View.LAYOUT_DIRECTION_LTR, english.getWindow().getDecorView().getLayoutDirection());
    }

    @Test
    public void languageDialogWorksInTheOtherScreens() {
        // Each chooseLanguage recreates the screen, so every check reads controller.get() rather
        // than the earlier reference.
        Activity faq = queries();
        chooseLanguage(faq, 1);
        Activity arabicFaq = controller.get();
        assertEquals("الاستفسارات", text(arabicFaq, R.id.title_description));

        tapMenu(arabicFaq, R.id.nav_favorites);
        Activity fav = follow(arabicFaq);
        chooseLanguage(fav, 0);
        assertEquals("Favourites", text(controller.get(), R.id.favouritTitle));

        Activity home = launch();
        // Child 1 of the category strip is Wedding, whose Arabic name is expected after switching.
        filled(home, R.id.categoryRecyclerView).getChildAt(1).performClick();
        Activity category = follow(home);
        chooseLanguage(category, 1);
        assertEquals("زفاف", text(controller.get(), R.id.category_name));

        Intent similarIntent = new Intent(home, ProductSimilarActivity.class).putExtra("catid", "2");
        Activity similar = start(similarIntent);
        chooseLanguage(similar, 0);
        assertEquals("Similar dresses", text(controller.get(), R.id.similarTitle));
        chooseLanguage(controller.get(), 1);
        // Preferences are shared by name across the app, so the old similar instance still reads
        // the new "ar" value.
        assertEquals("ar", similar.getSharedPreferences("Settings", Context.MODE_PRIVATE).getString("Selected_Language", ""));
        assertEquals("فساتين مشابهة", text(controller.get(), R.id.similarTitle));
    }

    /**
     * Opens the contact dialog from the menu and taps one option. It checks that the tap dismissed
     * the dialog and returns the next started Intent, or null if nothing was started.
     */
    private Intent contact(Activity activity, int optionId) {
        tapMenu(activity, R.id.nav_contact_us);
        AlertDialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(optionId).performClick();
        assertFalse(dialog.isShowing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void contactOptionsDialWriteOnWhatsAppAndEmail() {
        Activity home = launch();

        Intent dial = contact(home, R.id.phoneTextView);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+201000000000", dial.getDataString());

        Intent whatsapp = contact(home, R.id.whatsappTextView);
        assertEquals(Intent.ACTION_VIEW, whatsapp.getAction());
        assertEquals("https://api.whatsapp.com/send?phone=+201000000000", whatsapp.getDataString());

        // Registering an app for ACTION_SENDTO with a mailto: URI gives the email option a
        // handler. The Intent it sends carries one recipient and a subject.
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "org.example.mail";
        mailApp.activityInfo.name = "org.example.mail.Compose";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mailApp);
        Intent email = contact(home, R.id.emailTextView);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals(Uri.parse("mailto:"), email.getData());
        assertArrayEquals(new String[]{"support@example.com"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Inquiry from the Nader Nabil app", email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void contactWithoutADialerOrAnEmailAppOnTheFaqScreen() {
        Activity faq = queries();
        // With checkActivities on, Robolectric will not start an Intent that no activity resolves.
        // Here neither option starts anything, and the email option reports the missing app in a
        // toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertNull(contact(faq, R.id.phoneTextView));
        assertNull(contact(faq, R.id.emailTextView));
        assertEquals("No email app found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bottomMenuOpensTheOtherScreensWithTheShine() {
        Activity home = launch();
        BottomNavigationView menu = home.findViewById(R.id.bottom_navigation);
        // Tapping the current screen's item plays the shine animation on that item but starts
        // nothing; the same holds for queries on the FAQ screen below.
        menu.findViewById(R.id.nav_home).performClick();
        assertNotNull(menu.findViewById(R.id.nav_home).getAnimation());
        assertNull(shadowOf(home).getNextStartedActivity());

        tapMenu(home, R.id.nav_queries);
        Activity faq = follow(home);
        tapMenu(faq, R.id.nav_queries);
        assertNull(shadowOf(faq).getNextStartedActivity());

        tapMenu(faq, R.id.nav_favorites);
        Activity fav = follow(faq);
        assertTrue(fav instanceof FavActivity);
        tapMenu(fav, R.id.nav_home);
        assertTrue(follow(fav) instanceof MainActivity);
    }

    @Test
    public void loadingHelperAddsAndRemovesOneLottieAnimation() {
        Activity home = launch();
        FrameLayout layout = home.findViewById(android.R.id.content);
        int before = layout.getChildCount();
        // Each show adds one LottieAnimationView after the content's existing children. The
        // composition loads asynchronously, so it is awaited before its frames are checked.
        LoadingAnimationUtil loading = new LoadingAnimationUtil();

        loading.showLoadingAnimation(home, layout);
        assertEquals(before + 1, layout.getChildCount());
        LottieAnimationView animation = (LottieAnimationView) layout.getChildAt(before);
        waitFor(() -> animation.getComposition() != null);
        // raw/loadinglottie: one second of 30 frames.
        assertEquals(30f, animation.getComposition().getEndFrame(), 0.1f);

        // Hiding twice still leaves exactly the original children, so a second hide with nothing
        // showing removes nothing.
        loading.hideLoadingAnimation(layout);
        loading.hideLoadingAnimation(layout);
        assertEquals(before, layout.getChildCount());
    }
}
