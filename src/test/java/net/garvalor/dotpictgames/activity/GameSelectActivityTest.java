/*
 * Walks from the launcher entry to each game. The test checks that the manifest's launcher is
 * GameSelectActivity and that application start-up registered the context and logged its
 * Crashlytics setup. It then builds the chooser, lets its posted work run, checks the banner and
 * analytics log lines, and taps each game image in turn, expecting the matching game activity to
 * be started.
 */
package net.garvalor.dotpictgames.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import net.garvalor.dotpictgames.DotpictApplication;
import net.garvalor.dotpictgames.R;
import net.garvalor.dotpictgames.fish.FishActivity;
import net.garvalor.dotpictgames.inaba.InabaActivity;
import net.garvalor.dotpictgames.music.MusicGameActivity;
import net.garvalor.dotpictgames.sweeper.SweeperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameSelectActivityTest {

    @Test
    public void launcherStartsChooserWhoseImagesStartTheGames() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        assertEquals(GameSelectActivity.class.getName(), info.activityInfo.name);

        assertSame(RuntimeEnvironment.getApplication(), DotpictApplication.getContext());
        // Checked before any activity is built, so this line must come from application start-up.
        assertTrue(ShadowLog.getLogsForTag("Fabric").stream().anyMatch(l -> l.msg.contains("Crashlytics")));

        GameSelectActivity activity = Robolectric.buildActivity(GameSelectActivity.class).setup().get();
        // Runs the tasks posted to the main looper during setup, so the banner and screen-event
        // log lines exist before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("Ads").stream().anyMatch(l -> l.msg.contains("banner")));
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.contains("game_select")));

        // The two arrays are paired by index: image i must start games[i].
        int[] images = {R.id.game_inaba_image_view, R.id.game_cube_image_view, R.id.game_fish_image_view, R.id.game_music_image_view};
        Class<?>[] games = {InabaActivity.class, SweeperActivity.class, FishActivity.class, MusicGameActivity.class};
        for (int i = 0; i < images.length; i++) {
            View image = activity.findViewById(images[i]);
            assertTrue(image.performClick());
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent from its own click.
            assertEquals(games[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // A game image cleared with null shows nothing.
        ImageView inaba = activity.findViewById(R.id.game_inaba_image_view);
        inaba.setImageDrawable(null);
        assertNull(inaba.getDrawable());
    }
}
