package com.melverex.nadernabil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends ShopTestSupport {

    @Test
    public void serverMessageIsStoredAndShownInTheChosenLanguage() {
        Activity home = launch();
        waitFor(() -> home.findViewById(R.id.messageCard).getVisibility() == View.VISIBLE);

        SharedPreferences stored = home.getSharedPreferences("FetchServerMsg", Context.MODE_PRIVATE);
        assertEquals("New winter collection is here!", stored.getString("Messageen", ""));
        assertEquals("وصلت تشكيلة الشتاء الجديدة!", stored.getString("Messagear", ""));
        assertEquals("News!", text(home, R.id.messageHeader));
        assertEquals("New winter collection is here!", text(home, R.id.messageTextView));

        chooseLanguage(home, 1);
        Activity arabic = controller.get();
        assertNotSame(home, arabic);
        waitFor(() -> "آخر أخبارنا!".equals(text(arabic, R.id.messageHeader)));
        assertEquals("وصلت تشكيلة الشتاء الجديدة!", text(arabic, R.id.messageTextView));
    }

    @Test
    public void noMessageOnTheServerKeepsTheCardHidden() {
        SERVER.data().add("messages", new JsonArray());
        Activity home = launch();
        filled(home, R.id.productGridRecyclerView);

        assertEquals(View.GONE, home.findViewById(R.id.messageCard).getVisibility());
        assertTrue(home.getSharedPreferences("FetchServerMsg", Context.MODE_PRIVATE).getAll().isEmpty());
    }
}
