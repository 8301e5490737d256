/*
 * Wires the bottom navigation bar of the calling activity: each tap plays the shine animation on
 * the tapped tab, then starts the home, queries or favourites screen, or hands the language and
 * contact items to the caller's listener. The nav view is looked up at once, so loadBottomMenu
 * must run after the activity has set a content view that holds it. A screen is started only when
 * the caller is not already that screen.
 */
package com.melverex.nadernabil;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class BottomMenuUtil {

    /**
     * Lets each screen show its own language and contact dialogs, which the menu cannot build
     * itself.
     */
    public interface BottomMenuListener {
        void showChangeLanguageDialog();
        void openContactOptions();
    }

    public static void loadBottomMenu(final AppCompatActivity activity, final BottomMenuListener listener) {
        final BottomNavigationView bottomNavigationView = activity.findViewById(R.id.bottom_navigation);
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                final int itemId = item.getItemId();
                // The tab's view is found inside the nav bar by the menu item's id, so the
                // animation plays on that one tab.
                final View view = bottomNavigationView.findViewById(item.getItemId());
                Animation shineAnimation = AnimationUtils.loadAnimation(activity, R.anim.shine_animation);
                view.startAnimation(shineAnimation);

                if (itemId == R.id.nav_home) {
                    // Tapping the tab of the screen already shown starts nothing but still returns
                    // true, so that tab stays selected.
                    if (!(activity instanceof MainActivity)) {
                        Intent intent = new Intent(activity, MainActivity.class);
                        // CLEAR_TOP finishes any activities stacked above an existing MainActivity
                        // in the task instead of adding another copy on top.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activity.startActivity(intent);
                    }
                    return true;
                } else if (itemId == R.id.nav_choose_lang) {
                    listener.showChangeLanguageDialog();
                    return true;
                } else if (itemId == R.id.nav_contact_us) {
                    listener.openContactOptions();
                    return true;
                } else if (itemId == R.id.nav_queries) {
                    if (!(activity instanceof QueriesActivity)) {
                        Intent intent = new Intent(activity, QueriesActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activity.startActivity(intent);
                    }
                    return true;
                } else if (itemId == R.id.nav_favorites) {
                    if (!(activity instanceof FavActivity)) {
                        Intent intent = new Intent(activity, FavActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activity.startActivity(intent);
                    }
                    return true;
                } else {
                    // Any other id returns false, so the bar leaves its selection unchanged.
                    return false;
                }
            }
        });
    }
}
