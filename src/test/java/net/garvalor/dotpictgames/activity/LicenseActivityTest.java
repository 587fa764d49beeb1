/*
 * Follows the chooser's options menu into the licenses screen. A MenuBuilder built on the chooser
 * receives the menu, so onCreateOptionsMenu and item selection can be driven directly. The
 * recorded intent is then used to build LicenseActivity, whose WebView URL, action bar title and
 * bundled licenses.html asset are checked.
 */
package net.garvalor.dotpictgames.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.view.menu.MenuBuilder;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.InputStream;
import java.util.Scanner;

import net.garvalor.dotpictgames.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LicenseActivityTest {

    @Test
    public void chooserMenuOpensLicensesPageUnderItsTitle() throws Exception {
        GameSelectActivity chooser = Robolectric.buildActivity(GameSelectActivity.class).setup().get();
        MenuBuilder menu = new MenuBuilder(chooser);
        assertTrue(chooser.onCreateOptionsMenu(menu));
        assertEquals(chooser.getString(R.string.menu_licenses), menu.getItem(0).getTitle().toString());
        // With flags 0 the item is selected as a tap would select it, so the chooser's item
        // handler runs and records the started intent.
        assertTrue(menu.performItemAction(menu.getItem(0), 0));
        Intent started = shadowOf(chooser).getNextStartedActivity();
        assertEquals(LicenseActivity.class.getName(), started.getComponent().getClassName());

        LicenseActivity licenses = Robolectric.buildActivity(LicenseActivity.class, started).setup().get();
        // Expects LicenseActivity's content to be a WebView placed directly as the first child of
        // the content frame.
        WebView webView = (WebView) ((ViewGroup) licenses.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("file:///android_asset/licenses.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals(licenses.getString(R.string.actionbar_title_licenses), licenses.getSupportActionBar().getTitle());
        try (InputStream page = licenses.getAssets().open("licenses.html")) {
            // The delimiter \A matches only at the start of the input, so next returns the whole
            // file as one token.
            String html = new Scanner(page, "UTF-8").useDelimiter("\\A").next();
            assertTrue(html.contains("RxJava") && html.contains("Misaki"));
        }
    }
}
