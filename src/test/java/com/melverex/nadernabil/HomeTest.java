/*
 * Robolectric tests of the home screen's server message. On launch the message is fetched, stored
 * in both languages in the FetchServerMsg preferences and shown in a card. Switching to Arabic
 * fetches again and shows a newer message. An empty message list leaves the card hidden and
 * nothing stored.
 */
package com.melverex.nadernabil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.android.volley.NetworkDispatcher;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends ShopTestSupport {

    /**
     * Counts live Volley NetworkDispatcher threads. The count taken before launch is the baseline
     * for checking that the message request's threads end.
     */
    private static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void serverMessageIsStoredAndShownInTheChosenLanguage() {
        long threadsBefore = volleyThreads();
        Activity home = launch();
        waitFor(() -> home.findViewById(R.id.messageCard).getVisibility() == View.VISIBLE);
        // The message's request queue stops its threads once the request is done.
        waitFor(() -> volleyThreads() <= threadsBefore);

        // The English and Arabic texts are stored under the keys Messageen and Messagear. In
        // English the card shows the English one under the News! header.
        SharedPreferences stored = home.getSharedPreferences("FetchServerMsg", Context.MODE_PRIVATE);
        assertEquals("New winter collection is here!", stored.getString("Messageen", ""));
        assertEquals("وصلت تشكيلة الشتاء الجديدة!", stored.getString("Messagear", ""));
        assertEquals("News!", text(home, R.id.messageHeader));
        assertEquals("New winter collection is here!", text(home, R.id.messageTextView));

        // In Arabic the time zone offset still goes out in Latin digits, so a newer message arrives.
        JsonObject newer = new JsonObject();
        newer.addProperty("message", "Sale this week!");
        newer.addProperty("messagear", "تخفيضات هذا الأسبوع!");
        newer.addProperty("created_at", "2026-12-01 09:00:00");
        SERVER.data().getAsJsonArray("messages").add(newer);
        // Index 1 of the language dialog is Arabic. Choosing it recreates the activity, so
        // controller.get() returns a new instance, and the test waits for its card to show the
        // newer message.
        chooseLanguage(home, 1);
        Activity arabic = controller.get();
        assertNotSame(home, arabic);
        waitFor(() -> "آخر أخبارنا!".equals(text(arabic, R.id.messageHeader)));
        waitFor(() -> "تخفيضات هذا الأسبوع!".equals(text(arabic, R.id.messageTextView)));
    }

    @Test
    public void noMessageOnTheServerKeepsTheCardHidden() {
        SERVER.data().add("messages", new JsonArray());
        Activity home = launch();
        // Waiting for the product grid lets the launch's requests answer before the card and
        // preferences are checked. An empty messages array stores nothing and leaves the card
        // GONE.
        filled(home, R.id.productGridRecyclerView);

        assertEquals(View.GONE, home.findViewById(R.id.messageCard).getVisibility());
        assertTrue(home.getSharedPreferences("FetchServerMsg", Context.MODE_PRIVATE).getAll().isEmpty());
    }
}
