package com.melverex.nadernabil;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;


import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/**
 * Runs the app as its host does: the stand-in shop server from stubs/ on a loopback port, the
 * app's server setting pointed at it, and the launcher activity of the manifest started first.
 */
public abstract class ShopTestSupport {
    protected static final ShopServer SERVER;

    static {
        try {
            SERVER = new ShopServer(new File("stubs"));
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
        Runtime.getRuntime().addShutdownHook(new Thread(SERVER::stop));
        System.setProperty("nadernabil.base_url", SERVER.baseUrl());
        // Retrofit delivers on the main looper only when it sees Android's VM.
        System.setProperty("java.vm.name", "Dalvik");
    }

    @Before
    public void resetServer() throws Exception {
        SERVER.reset();
    }

    /** The launcher intent of the manifest, started as Android starts it. */
    protected Activity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.melverex.nadernabil");
        assertNotNull(intent);
        return start(intent);
    }

    /** The controller of the activity started last. */
    protected ActivityController<? extends Activity> controller;

    protected Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            controller = Robolectric.buildActivity(type, intent).setup();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the activity that from asked for last. */
    protected Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity was started", next);
        return start(next);
    }

    /** Taps the bottom menu's item. */
    protected static void tapMenu(Activity activity, int itemId) {
        BottomNavigationView menu = activity.findViewById(R.id.bottom_navigation);
        menu.findViewById(itemId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog shown last, as the app builds them. */
    protected static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Picks English (0) or Arabic (1) in the language dialog of the menu. */
    protected static void chooseLanguage(Activity activity, int which) {
        tapMenu(activity, R.id.nav_choose_lang);
        ListView choices = latestDialog().getListView();
        shadowOf(choices).performItemClick(which);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, while the requests answer on their threads. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting");
    }

    /** The text that the activity's TextView with that id shows. */
    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits until the list has its adapter and lays out its items. */
    protected static RecyclerView filled(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    /** The texts of the list's laid-out items, each item's TextViews joined by "|". */
    protected static List<String> texts(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(String.join("|", textsOf(list.getChildAt(i))));
        }
        return out;
    }

    protected static List<String> textsOf(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(textsOf(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
