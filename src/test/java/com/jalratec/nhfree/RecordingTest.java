/*
 * Checks that notifications sent through the base class's post helper reach the shared store. It
 * covers newest-first order per package, a null text read back as an empty string, excluded
 * packages dropped, and filter patterns that keep matching posts out while counting their hits.
 * Each test starts from the store field of AppTestBase and reads results back through its queries.
 */
package com.jalratec.nhfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.monitor.AppEntry2;
import app.monitor.AppInfo;

import java.util.ArrayList;

import org.junit.Test;

public class RecordingTest extends AppTestBase {

    @Test
    public void storesEachPostedNotificationNewestFirst() {
        post("com.example.mail", "New mail", "Lunch at noon?", 1000);
        post("com.example.mail", "Re: lunch", "Yes", 2000);
        // The chat post has a null text; the last check expects it to be read back as "".
        post("com.example.chat", "Ann", null, 1500);

        // Offset 0 asks for the first page of the mail package only. Its two rows come back with
        // the time-2000 post ahead of the time-1000 one.
        ArrayList page = store.getNotifications(0, "com.example.mail");
        assertEquals(2, page.size());
        AppInfo newest = (AppInfo) page.get(0);
        assertEquals("Re: lunch", newest.getTitle());
        assertEquals("Yes", newest.getText());
        assertEquals(2000, newest.getTime());
        assertEquals("com.example.mail", newest.getPackageName());
        assertEquals("", ((AppInfo) store.getNotifications(0, "com.example.chat").get(0)).getText());
        assertTrue(CommonApp.enabled);
    }

    @Test
    public void skipsExcludedAppsAndCountsFilterMatches() {
        store.addExclude("com.example.ads");
        store.addFilter("com.example.mail", "lunch");
        // A filter under "all" applies to every package. "^Sale" is anchored, so it catches the
        // chat post titled "Sale today" but not "Ann".
        store.addFilter("all", "^Sale");

        post("com.example.ads", "Buy", "now", 1);
        post("com.example.mail", "New mail", "Lunch at noon? lunch!", 2);
        post("com.example.chat", "Sale today", "50% off", 3);
        post("com.example.chat", "Ann", "lunch?", 4);

        assertEquals(0, store.getNotificationCount("com.example.ads"));
        // The mail post is dropped because the mail filter "lunch" occurs in its text. The chat
        // post "lunch?" stays, since that filter belongs to mail only.
        assertEquals(0, store.getNotificationCount("com.example.mail"));
        assertEquals(1, store.getNotificationCount("com.example.chat"));
        ArrayList filters = store.getFilters("com.example.mail");
        // getFilters for mail also returns the "all" row, so there are two entries. Each was
        // matched once: the mail filter by post 2 and "^Sale" by a chat post, so a match counts on
        // the filter whatever package it came from.
        assertEquals(1, ((AppEntry2) filters.get(0)).getMatched());
        assertEquals(1, ((AppEntry2) filters.get(1)).getMatched());
    }

    @Test
    public void filterAddedFromATextCatchesThatText() {
        // The text holds characters that mean something in a regular expression.
        String text = "Meeting (room 2) at 5? [moved]";
        // The count of 1 expects this filter to match its own text literally, brackets and "?"
        // included. It also expects the lone "(" filter neither to fail nor to catch "Meeting in
        // room 3".
        store.addFilter("com.example.mail", text);
        store.addFilter("com.example.mail", "(");
        post("com.example.mail", "Calendar", text, 1);
        post("com.example.mail", "Calendar", "Meeting in room 3", 2);

        assertEquals(1, store.getNotificationCount("com.example.mail"));
    }
}
