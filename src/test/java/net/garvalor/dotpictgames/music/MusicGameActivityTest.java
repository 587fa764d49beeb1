/*
 * Robolectric tests of the rhythm game, played by stepping two clocks together: the main looper
 * and a TestScheduler that stands in for Rx's io scheduler. Falling notes are found among the
 * container's children and judged by touching their lane, which drives the judge text, the score,
 * the combo, the rank art, sharing and the link. The scheduler handler has to be installed before
 * the activity is built and reset after each test. Private state is reached by reflection to set
 * exact scores and to check the music player at teardown.
 */
package net.garvalor.dotpictgames.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import net.garvalor.dotpictgames.FileProviderRoots;
import net.garvalor.dotpictgames.R;
import net.garvalor.dotpictgames.databinding.ActivityMusicGameBinding;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MusicGameActivityTest {

    // The Rx intervals tick on the io scheduler: a TestScheduler moved in step with the main looper.
    private final TestScheduler time = new TestScheduler();
    /**
     * Notes the test has already handled; note() skips them, so a note that stays on screen after
     * it was judged is never picked a second time.
     */
    private final Set<View> touched = new HashSet<>();
    private ActivityController<MusicGameActivity> controller;
    private MusicGameActivity activity;
    private ActivityMusicGameBinding b;
    private View[] buttons;
    private View[] lanes;

    @Before
    public void setUp() throws ReflectiveOperationException {
        FileProviderRoots.forget();
        RxJavaPlugins.setIoSchedulerHandler(s -> time);
        // Frames come only as the clock is moved, so notes fall at their real speed.
        ShadowChoreographer.setPaused(true);
        // setup() runs the activity through create, start and resume, so any intervals it
        // subscribes to here already pick up the TestScheduler.
        controller = Robolectric.buildActivity(MusicGameActivity.class).setup();
        activity = controller.get();
        b = activity.binding;
        // buttons and lanes share one index order (red, yellow, green, blue), so a lane number
        // from 0 to 3 selects the same column in both.
        buttons = new View[]{b.musicRedImageView, b.musicYellowImageView, b.musicGreenImageView, b.musicBlueImageView};
        lanes = new View[]{b.musicRedImageViewContainer, b.musicYellowImageViewContainer, b.musicGreenImageViewContainer, b.musicBlueImageViewContainer};
        // Moves both clocks once so that work posted during setup runs before any test begins.
        step(1);
    }

    @After
    public void tearDown() {
        // Puts Rx's default schedulers back, so later tests do not keep this TestScheduler.
        RxJavaPlugins.reset();
    }

    /**
     * Each step moves the looper first and then the Rx clock by 32 ms, so the two never drift
     * apart; step(40), for example, is 1,280 ms of game time.
     */
    private void step(int steps) {
        for (int i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(32));
            time.advanceTimeBy(32, TimeUnit.MILLISECONDS);
        }
    }

    /** The lowest note in the lane that the test has not touched yet, or null. */
    private View note(int lane) {
        View front = null;
        for (int i = 0; i < b.container.getChildCount(); i++) {
            View v = b.container.getChildAt(i);
            // A note is any MusicImageView that is not a button and has the same x as the lane's
            // button; among these, the largest y wins, because notes fall downward toward the
            // button.
            if (v instanceof MusicImageView && !Arrays.asList(buttons).contains(v) && v.getX() == buttons[lane].getX()
                    && !touched.contains(v) && (front == null || v.getY() > front.getY())) {
                front = v;
            }
        }
        return front;
    }

    private View waitNote(int lane) {
        while (note(lane) == null) step(1);
        return note(lane);
    }

    private void touch(int lane) {
        // A DOWN then an UP at (10, 10), which lies inside the lane container, counts as one tap.
        lanes[lane].dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        lanes[lane].dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /** Puts the lane's front note at the given distance above its button and touches the lane. */
    private void touchAt(int lane, float distance) {
        View n = waitNote(lane);
        // Setting y directly fixes the note's distance from the button, so the judgement does not
        // depend on how far the note has fallen.
        n.setY(buttons[lane].getY() - distance);
        touch(lane);
    }

    private static int res(ImageView view) {
        Drawable d = view.getDrawable();
        return shadowOf(d).getCreatedFromResId();
    }

    @Test
    public void easyGamePlayedToResultThenShared() {
        b.startEasyButton.performClick();
        assertEquals(View.GONE, b.readyContainer.getVisibility());
        // The loop is capped at 3,000 steps (96 s of game time) and stops as soon as the result
        // appears. Each lane's front note is tapped once it is within 10 px of its button, and it
        // is marked as touched first so it is tapped only once.
        for (int s = 0; s < 3000 && b.resultButtonContainer.getVisibility() != View.VISIBLE; s++) {
            step(1);
            for (int lane = 0; lane < 4; lane++) {
                View n = note(lane);
                if (n != null && n.getY() >= buttons[lane].getY() - 10) {
                    touched.add(n);
                    touch(lane);
                }
            }
        }
        assertEquals(View.VISIBLE, b.resultButtonContainer.getVisibility());
        // A full combo of GREATs: float sums leave EASY's 77 notes at 999,999, which is rank S.
        int score = Integer.parseInt(b.scoreTextView.getText().toString());
        // A delta of 1 accepts either 999,999 or 1,000,000.
        assertEquals(1_000_000f, score, 1f);
        Drawable art = b.resultPickoImageView.getDrawable();
        // The expected art follows whichever score actually came out: SS at 1,000,000 or more, S
        // below that.
        assertEquals(score >= 1_000_000 ? R.drawable.beatpict_result_easy_ss : R.drawable.beatpict_result_easy_s, res(b.resultPickoImageView));

        // Past 300,000 the crowd, spotlight and character loop their high frames; the result is shown once.
        Set<Integer> seen = new HashSet<>();
        // Fifty steps (1.6 s) collect every drawable that the crowd, spotlight and character show
        // while they loop.
        for (int s = 0; s < 50; s++) {
            step(1);
            for (ImageView v : new ImageView[]{b.kyaku1ImageView, b.kyaku2ImageView, b.kyaku3ImageView, b.spotlightImageView, b.musicCharaImageView}) {
                seen.add(res(v));
            }
        }
        assertTrue(seen.containsAll(Arrays.asList(R.drawable.kyaku_01_2, R.drawable.kyaku_02_2, R.drawable.kyaku_03_2, R.drawable.spotlight_high_2, R.drawable.music_17)));
        assertSame(art, b.resultPickoImageView.getDrawable());

        // The permission is granted before the click, so Share sends its intent at once and does
        // not ask first.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        b.shareButton.performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("MODE: EASY\r\nSCORE: " + score + "\r\nRANK: S"));

        b.musicByTextView.performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://music-author.example", link.getDataString());

        b.retryButton.performClick();
        assertEquals(View.VISIBLE, b.readyContainer.getVisibility());
    }

    @Test
    public void touchesJudgeByDistanceAndDriveScoreAndCombo() {
        b.startEasyButton.performClick();
        // Each GREAT earns 750,000/n, plus a combo bonus of k*500,000/(n(n+1)) at combo k. Over a
        // full combo the bonuses add up to 250,000, so the total is 1,000,000. With n = 77, the
        // first GREAT gives 9,740.26 + 83.25 = 9,823.51, which shows as "SCORE: 9823".
        int n = 0;
        for (List<Integer> row : MusicScore.INSTANCE.getEasy()) n += row.size();
        float great = 750_000f / n;
        float bonus = 500_000f / (n * (n + 1f));

        // EASY's notes come to lanes 1 and 2 in turn.
        touchAt(1, 30);
        float score = great + bonus;
        assertEquals("SCORE: " + (int) score, b.currentScoreTextView.getText().toString());
        assertEquals(R.drawable.great, res(b.musicYellowTextView));
        assertEquals(R.drawable.n1, res(b.combo1));

        touchAt(2, 60);
        // A NICE is worth half a GREAT, and at combo 2 it earns twice the bonus unit.
        score += great / 2f + bonus * 2;
        assertEquals("SCORE: " + (int) score, b.currentScoreTextView.getText().toString());
        assertEquals(R.drawable.nice, res(b.musicGreenTextView));
        assertEquals(R.drawable.n2, res(b.combo1));
        // The judge text rises to just above its button.
        step(40);
        assertEquals(buttons[2].getY() - b.musicGreenTextView.getHeight(), b.musicGreenTextView.getY(), 0.5f);

        // A tap 121 px above the button leaves the GREAT text and the combo as they were, so the
        // tap is ignored.
        touchAt(1, 121);
        assertEquals(R.drawable.great, res(b.musicYellowTextView));
        assertEquals(View.VISIBLE, b.comboContainer.getVisibility());
        // At 120 px the tap is judged MISS: the score stays the same and the combo hides. The note
        // is then marked as touched so that later lookups skip it.
        touchAt(1, 120);
        touched.add(note(1));
        assertEquals("SCORE: " + (int) score, b.currentScoreTextView.getText().toString());
        assertEquals(R.drawable.miss, res(b.musicYellowTextView));
        assertEquals(View.INVISIBLE, b.comboContainer.getVisibility());

        // A note left to fall past is a MISS too.
        touchAt(2, 0);
        assertEquals(View.VISIBLE, b.comboContainer.getVisibility());
        // This waits for the next yellow note and steps until it has left its parent, without
        // touching it.
        View missed = waitNote(1);
        while (missed.getParent() != null) step(1);
        assertEquals(R.drawable.miss, res(b.musicYellowTextView));
        assertEquals(View.INVISIBLE, b.comboContainer.getVisibility());
    }

    @Test
    public void rankThresholdsAreInclusive() throws Exception {
        b.startHardButton.performClick();
        Field score = MusicGameActivity.class.getDeclaredField("score");
        score.setAccessible(true);
        // Each threshold score is given exactly, and 199,999 is the value just below the lowest
        // one. The art it produces shows that every boundary belongs to the higher rank.
        float[] scores = {1_000_000f, 800_000f, 600_000f, 400_000f, 200_000f, 199_999f};
        int[] art = {R.drawable.beatpict_result_hard_ss, R.drawable.beatpict_result_hard_s, R.drawable.beatpict_result_hard_a,
                R.drawable.beatpict_result_hard_b, R.drawable.beatpict_result_hard_c, R.drawable.beatpict_result_hard_d};
        for (int i = 0; i < scores.length; i++) {
            score.setFloat(activity, scores[i]);
            // Forces the result screen at the score just set, so the art is chosen from that score
            // alone.
            activity.showResult$dotpictgames();
            assertEquals(art[i], res(b.resultPickoImageView));
        }
    }

    @Test
    public void leavingMidGameReturnsToDifficultyChoiceAndClosingTheResultEndsPlayerAndLoops() throws Exception {
        // Here the host gives a MediaPlayer for the music (elsewhere MediaPlayer.create returns null).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        b.startNormalButton.performClick();
        waitNote(1);
        // Pausing mid-game brings back the difficulty choice; the next 100 steps (3.2 s) then show
        // that no note is left in any lane.
        controller.pause();
        assertEquals(View.VISIBLE, b.readyContainer.getVisibility());
        step(100);
        for (int lane = 0; lane < 4; lane++) assertNull(note(lane));

        controller.resume();
        b.startNormalButton.performClick();
        step(10);
        // Pausing on the result screen keeps the result showing and leaves the music STARTED, so
        // only stop() and destroy() end the player and the Rx subscriptions.
        activity.showResult$dotpictgames();
        controller.pause();
        assertEquals(View.VISIBLE, b.resultButtonContainer.getVisibility());
        Field player = MusicGameActivity.class.getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        MediaPlayer music = (MediaPlayer) player.get(activity);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(music).getState());
        controller.stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
        assertTrue(activity.getCompositeDisposable$dotpictgames().isDisposed());

        // Image views cleared with null show nothing.
        b.comboTextView.setImageDrawable(null);
        b.spotlightImageView.setImageDrawable(null);
        assertNull(b.comboTextView.getDrawable());
        assertNull(b.spotlightImageView.getDrawable());
    }
}
