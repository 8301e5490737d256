/*
 * Robolectric test that the launcher starts the app through MyApplication into MainActivity and
 * that the home screen comes up configured. It checks that night mode is forced off and the
 * theme's primary colour resolves to accent_color. It also checks the custom action bar title, the
 * five-item bottom menu and a filled latest-products grid.
 */
package com.melverex.nadernabil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends ShopTestSupport {

    @Test
    public void launcherOpensTheHomeScreenInLightModeWithTitleAndMenu() {
        Activity activity = launch();

        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertTrue(activity instanceof MainActivity);
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        TypedValue primary = new TypedValue();
        // With resolveRefs true, resolveAttribute follows references, so primary.data holds the
        // final colour int that is compared with the resource colour.
        activity.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, primary, true);
        assertEquals(ContextCompat.getColor(activity, R.color.accent_color), primary.data);
        TextView title = (TextView) ((AppCompatActivity) activity).getSupportActionBar().getCustomView();
        assertEquals("Nader Nabil", title.getText().toString());
        BottomNavigationView menu = activity.findViewById(R.id.bottom_navigation);
        assertEquals(5, menu.getMenu().size());
        RecyclerView latest = filled(activity, R.id.productGridRecyclerView);
        // Six of the server's eight products appear in this grid, while the all-dresses screen
        // shows all eight.
        assertEquals(6, latest.getAdapter().getItemCount());
    }
}
