/*
 * Plays the fishing game through its touch button on Robolectric's main looper, moving the clock
 * with idle and reading results from views, stored preferences, dialogs, started intents and log
 * lines. Each test builds a fresh FishActivity with start(). Times are counted from the start of a
 * round: the bite image shows by 8500 ms, and biteAndTouch relies on being called just as a round
 * begins. The @Before step clears FileProvider's cached roots so that sharing writes into this
 * test's own external storage.
 */
package net.garvalor.dotpictgames.fish;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.garvalor.dotpictgames.FileProviderRoots;
import net.garvalor.dotpictgames.R;
import net.garvalor.dotpictgames.database.DotPictPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FishActivityTest {

    @Before
    public void forgetFileProviderRoots() throws ReflectiveOperationException {
        FileProviderRoots.forget();
    }
    private FishActivity activity;

    @Test
    public void roundTimesTheBiteKeepsTheBestAndSharesIt() throws Exception {
        long roundStart = SystemClock.uptimeMillis();
        start();
        // The target is measured from roundStart, so the time setup has already used is
        // subtracted; if setup moved the clock by 100 ms, this idles for 5290 ms.
        idle(roundStart + 5390 - SystemClock.uptimeMillis());
        assertEquals(View.INVISIBLE, view(R.id.game_start_text_view).getVisibility());
        assertEquals(R.drawable.fish_main, mainImage());
        idle(roundStart + 8500 - SystemClock.uptimeMillis());
        assertEquals(R.drawable.fish_main02, mainImage());
        assertEquals(View.VISIBLE, view(R.id.sao_hit_image_view).getVisibility());
        // The lower bound of 20 ms on best below expects the recorded time to include this wait.
        Thread.sleep(20);
        touch();

        long best = DotPictPreferences.getFishBestTime();
        assertTrue(best >= 20 && best < 10000);
        assertEquals(View.VISIBLE, view(R.id.time_text_view).getVisibility());
        // Formatted with the default locale: a best of 1234 ms gives 1234 / 1000f = 1.234, shown
        // as "1.23 sec".
        assertEquals(String.format("%.2f sec", best / 1000f), text(R.id.time_text_view));
        assertTrue(Arrays.asList(R.drawable.fish_01_same, R.drawable.fish_02_maguro, R.drawable.fish_03_tai,
                R.drawable.fish_04_kani, R.drawable.fish_05_tako, R.drawable.fish_06_sanma,
                R.drawable.fish_07_medaka, R.drawable.fish_08_kan).contains(mainImage()));
        // The touch after a catch moves the new best into the best text.
        touch();
        assertEquals(String.format("BEST %.2f sec", best / 1000f), text(R.id.best_text_view));

        // Granted before sharing, which writes the PNG to external storage.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        view(R.id.best_text_view).performClick();
        click(BUTTON_POSITIVE);
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(String.format("%.2f sec #dotpict_catch_the_fish", best / 1000f), send.getStringExtra(Intent.EXTRA_TEXT));
        Uri png = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("net.garvalor.dotpictgames.provider", png.getAuthority());
        // The URI's last segment names the file written under dotpict on external storage.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "dotpict/" + png.getLastPathSegment()).length() > 0);
    }

    @Test
    public void touchBeforeTheBiteIsAMissAndInputWaitsForTheBanner() throws Exception {
        start();
        // This touch comes while the start text still shows, and as the later fish_main check
        // proves, it does not count as a miss.
        touch();
        idle(2000);
        assertEquals(R.drawable.fish_main, mainImage());
        // A touch before the bite, 2000 ms into the round, is the miss.
        touch();
        assertEquals(R.drawable.fish_suka, mainImage());
        assertEquals(View.GONE, view(R.id.time_text_view).getVisibility());
        // 9000 ms passes the 8500 ms bite time, yet the miss image stays, so a missed round waits
        // for a touch.
        idle(9000);
        assertEquals(R.drawable.fish_suka, mainImage());
        assertFalse(DotPictPreferences.containsFishBestTime());
        touch();
        assertEquals(R.drawable.fish_main, mainImage());
    }

    @Test
    public void onlyABetterTimeReplacesTheBestAndIsOfferedForSharing() throws Exception {
        // The assertions below expect a stored best of 1 ms to survive a catch made 5 ms or more
        // after the bite.
        DotPictPreferences.setFishBestTime(1);
        start();
        biteAndTouch();
        assertEquals(1, DotPictPreferences.getFishBestTime());
        touch();
        // Without a new best, the touch after the catch opens no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        DotPictPreferences.setFishBestTime(60000);
        biteAndTouch();
        long best = DotPictPreferences.getFishBestTime();
        assertTrue(best < 60000);
        touch();
        // Only a new best brings up this dialog.
        assertEquals("Congratulations!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        click(BUTTON_NEGATIVE);
        assertEquals(String.format("BEST %.2f sec", best / 1000f), text(R.id.best_text_view));
        assertEquals(View.VISIBLE, view(R.id.game_start_text_view).getVisibility());
    }

    @Test
    public void resetRemovesTheBestAndStartsARound() throws Exception {
        DotPictPreferences.setFishBestTime(300);
        start();
        // 300 / 1000f formats as 0.30.
        assertEquals("BEST 0.30 sec", text(R.id.best_text_view));
        idle(2000);
        view(R.id.best_text_view).performClick();
        click(BUTTON_NEUTRAL);
        assertFalse(DotPictPreferences.containsFishBestTime());
        assertEquals("", text(R.id.best_text_view));
        assertEquals(View.VISIBLE, view(R.id.game_start_text_view).getVisibility());

        AlertDialog reset = ShadowAlertDialog.getLatestAlertDialog();
        view(R.id.best_text_view).performClick();
        // With no best stored, clicking the best text opens no new dialog.
        assertSame(reset, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void adComesOnlyAfterTheCountdownAndItsCloseStartsARound() throws Exception {
        // A best of 1 ms keeps the congratulations dialog away, so each touch after a catch goes
        // straight on to the next round.
        DotPictPreferences.setFishBestTime(1);
        start();
        for (int i = 0; i < 5; i++) {
            biteAndTouch();
            touch();
        }
        // Five full rounds show no interstitial, and the sixth shows one, as counted from log
        // lines.
        assertEquals(0, adsShown());
        biteAndTouch();
        touch();
        assertEquals(1, adsShown());
        assertEquals(View.VISIBLE, view(R.id.game_start_text_view).getVisibility());
        assertEquals(View.GONE, view(R.id.time_text_view).getVisibility());
        assertEquals(R.drawable.fish_main, mainImage());
    }

    private void start() {
        activity = Robolectric.buildActivity(FishActivity.class).setup().get();
    }

    private void biteAndTouch() throws InterruptedException {
        // 8500 ms from now is the bite time for a round that starts at this moment.
        idle(8500);
        Thread.sleep(5);
        touch();
    }

    private void touch() {
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A down and an up at the same time and at point (10, 10) make one tap on the button.
            view(R.id.fish_button).dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, 10, 0));
        }
    }

    private void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // idle(0) runs the work the button posted without moving the clock.
        idle(0);
    }

    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private int mainImage() {
        // The shadow remembers the resource a drawable was built from, which identifies the image
        // being shown.
        return shadowOf(((ImageView) view(R.id.main_image_view)).getDrawable()).getCreatedFromResId();
    }

    private long adsShown() {
        // Counts only the Ads log lines that begin with this text.
        return ShadowLog.getLogsForTag("Ads").stream().filter(l -> l.msg.startsWith("interstitial ad shown")).count();
    }
}
