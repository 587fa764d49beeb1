package net.garvalor.dotpictgames.inaba;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

import net.garvalor.dotpictgames.FileProviderRoots;
import net.garvalor.dotpictgames.R;
import net.garvalor.dotpictgames.database.DotPictPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The sharks game. Its clock is Robolectric's (the inaba package is instrumented): the test moves
 * it and waits each time for the game thread to draw a frame at the new time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = InabaActivityTest.CanvasSurfaceView.class, instrumentedPackages = "net.garvalor.dotpictgames.inaba")
public class InabaActivityTest {

    @Before
    public void forgetFileProviderRoots() throws ReflectiveOperationException {
        FileProviderRoots.forget();
    }

    /** Plays the host: the holder hands out a Canvas on a Bitmap of the view's size. */
    @Implements(SurfaceView.class)
    public static class CanvasSurfaceView extends ShadowSurfaceView {
        /** When the game thread last began a frame, and when the last one it finished began. */
        volatile long lockedAt;
        volatile long drawnAt = Long.MIN_VALUE;
        final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
            @Override
            public Canvas lockCanvas(Rect dirty) {
                lockedAt = SystemClock.uptimeMillis();
                return new Canvas(Bitmap.createBitmap(realView.getWidth(), realView.getHeight(), Bitmap.Config.ARGB_8888));
            }

            @Override
            public Canvas lockCanvas() {
                return lockCanvas(null);
            }

            @Override
            public void unlockCanvasAndPost(Canvas canvas) {
                drawnAt = lockedAt;
            }
        };

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            return holder;
        }
    }

    private InabaActivity activity;
    private InabaView view;
    private CanvasSurfaceView surface;
    private View result;
    private TextView count;

    @Test
    public void jumpClearsSharkStandingRabbitIsHitBestStoredShareAndContinue() throws Exception {
        open();
        touch();
        frame(1900);
        assertEquals(View.GONE, activity.findViewById(R.id.game_text_start).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.game_image_title).getVisibility());
        assertEquals(View.VISIBLE, count.getVisibility());
        play(true);
        assertEquals("1", count.getText().toString());
        assertEquals(1, DotPictPreferences.getInabaBestScore());

        activity.findViewById(R.id.game_button_share).performClick();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("1 Sharks #garvalor", send.getStringExtra(Intent.EXTRA_TEXT));
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://net.garvalor.dotpictgames.provider/dotpict/" + uri.getLastPathSegment(), uri.toString());
        File png = new File(Environment.getExternalStorageDirectory(), "dotpict/" + uri.getLastPathSegment());
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(png)) {
            assertEquals(4, in.read(head));
        }
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, head);
        assertEquals(264, BitmapFactory.decodeFile(png.getPath()).getWidth());

        // A new run: standing still, the first shark hits at 0, which leaves the best as it was.
        activity.findViewById(R.id.game_button_continue).performClick();
        frame(1900);
        assertEquals(View.GONE, result.getVisibility());
        play(false);
        assertEquals("0", count.getText().toString());
        assertEquals(1, DotPictPreferences.getInabaBestScore());
    }

    @Test
    public void interstitialOnlyOnceCountdownRunsOutAndBestIsNotBeaten() throws Exception {
        open();
        int[] ads = new int[1];
        activity.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                ads[0]++;
            }
        });
        touch();
        // Runs 1-5 count down; run 6 beats the best (no ad); run 7 does not (ad); run 8 counts again.
        int[] expected = {0, 0, 0, 0, 0, 0, 1, 1};
        for (int run = 1; run <= 8; run++) {
            if (run > 1) {
                activity.findViewById(R.id.game_button_continue).performClick();
            }
            frame(1900);
            play(run == 6);
            assertEquals("run " + run, expected[run - 1], ads[0]);
        }
        assertEquals(1, DotPictPreferences.getInabaBestScore());
    }

    @Test
    public void rabbitRisesFallsLandsStandsAndStaysDeadUntilReset() {
        InabaUsako usako = new InabaUsako();
        usako.jump();
        advance(100);
        usako.update();
        assertEquals(InabaUsako.USAKO_IMAGE_RISING, usako.getImageState());
        assertEquals(18, usako.y);
        advance(500);
        usako.update();
        assertEquals(InabaUsako.USAKO_IMAGE_FALLING, usako.getImageState());
        assertEquals(53, usako.y);
        advance(400);
        usako.update();
        assertEquals(InabaUsako.UsakoState.STAND, usako.getState());
        assertEquals(InabaUsako.USAKO_IMAGE_LANDING, usako.getImageState());
        assertEquals(-1, usako.y);

        usako.dead();
        advance(700);
        usako.update();
        assertEquals(InabaUsako.UsakoState.DEAD, usako.getState());
        assertEquals(-17, usako.y);
        advance(700);
        usako.update();
        advance(5000);
        usako.update();
        assertEquals(InabaUsako.UsakoState.DEAD_END, usako.getState());
        assertEquals(InabaUsako.USAKO_IMAGE_DEAD, usako.getImageState());
        assertEquals(-200, usako.y);
        usako.reset();
        assertEquals(InabaUsako.UsakoState.STAND, usako.getState());
        assertEquals(InabaUsako.USAKO_IMAGE_STANDING, usako.getImageState());
        assertEquals(0, usako.y);
    }

    @Test
    public void sharksWarmUpWithTwoLevelsOfTwoJumpsAndCountEachCrossingOnce() {
        InabaShark shark = new InabaShark(66, 320);
        int[] delays = {1000, 1000, 500, 500};
        for (int i = 0; i < delays.length; i++) {
            advance(delays[i]);
            shark.incrementSame();
            assertEquals(320, shark.x);
            advance(1000);
            shark.incrementSame();
            assertEquals(127, shark.x);
            advance(1000);
            shark.incrementSame();
            shark.incrementSame();
            assertEquals(i + 1, shark.getSharkCount());
            assertEquals(320, shark.x);
        }
        // After the warm-up, sharks set off at once.
        advance(100);
        shark.incrementSame();
        assertTrue(shark.x < 320);
    }

    @Test
    public void sharkHitsTheRabbitWhereDrawnByMoreThanTheMarginAndOnlyOnTheGround() throws Exception {
        activity = Robolectric.buildActivity(InabaActivity.class).setup().get();
        view = activity.findViewById(R.id.game_view);
        int scale = view.getScale();
        // The standing rabbit is drawn centred on 32 units; the hit margin is 12 units a side.
        int rabbitWidth = BitmapFactory.decodeResource(activity.getResources(), R.drawable.usako).getWidth() * scale;
        int sharkWidth = BitmapFactory.decodeResource(activity.getResources(), R.drawable.shark_jump).getWidth() * scale;
        int left = 32 * scale - rabbitWidth / 2;
        int right = left + rabbitWidth;
        int margin = 12 * scale;

        // A shark coming in over the right edge, then leaving over the left one.
        assertFalse(hits(right - margin + 1));
        assertTrue(hits(right - margin - 1));
        assertTrue(hits(left + margin + 1 - sharkWidth));
        assertFalse(hits(left + margin - 1 - sharkWidth));

        // A rabbit in the air clears a shark that hits a standing one.
        InabaUsako usako = (InabaUsako) field(view, "mUsako").get(view);
        usako.jump();
        advance(100);
        usako.update();
        assertFalse(hits(right - margin - 1));
    }

    @After
    public void closeSurface() throws InterruptedException {
        if (surface == null) {
            return;
        }
        Thread destroy = new Thread(() -> surface.holder.getCallbacks().forEach(c -> c.surfaceDestroyed(surface.holder)));
        destroy.start();
        while (destroy.isAlive()) {
            advance(17);
            destroy.join(10);
        }
    }

    private void open() throws InterruptedException {
        activity = Robolectric.buildActivity(InabaActivity.class).setup().get();
        view = activity.findViewById(R.id.game_view);
        result = activity.findViewById(R.id.game_container_result);
        count = activity.findViewById(R.id.game_text_count);
        surface = Shadow.extract(view);
        surface.holder.getCallbacks().forEach(c -> c.surfaceCreated(surface.holder));
        surface.holder.emitSurfaceChanged(PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
        drawn(); // the game thread draws its first frame
    }

    /** From 1.9 s into a run: jumps over the first shark or not, then stands until a shark hits. */
    private void play(boolean jump) throws InterruptedException {
        if (jump) {
            touch();
            frame(500); // the first shark is under the rabbit in the air
            frame(600); // and has passed
            frame(1900);
        }
        frame(500); // a shark under the standing rabbit
        assertEquals(View.GONE, result.getVisibility());
        frame(1400); // it has fallen
        frame(17); // the view posts dead() again on each frame after the fall
        assertEquals(View.VISIBLE, result.getVisibility());
    }

    /** Whether the game thread's hit test finds the shark, at this left edge, on the rabbit. */
    private boolean hits(int sharkLeft) throws ReflectiveOperationException {
        ((InabaShark) field(view, "mShark").get(view)).x = sharkLeft;
        Object thread = field(view, "mThread").get(view);
        Method check = thread.getClass().getDeclaredMethod("checkCollision");
        check.setAccessible(true);
        return (Boolean) check.invoke(thread);
    }

    private static Field field(Object owner, String name) throws NoSuchFieldException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private void touch() {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
    }

    private static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Moves the clock on and waits until the game thread has drawn at the new time. */
    private void frame(long millis) throws InterruptedException {
        advance(millis);
        drawn();
    }

    /**
     * Waits for a frame begun within the game loop's 17 ms of the clock: the thread then waits for
     * the clock to move. The clock may stop at times between on its way, so an earlier frame does
     * not count.
     */
    private void drawn() throws InterruptedException {
        for (int waited = 0; SystemClock.uptimeMillis() - surface.drawnAt >= 17; waited++) {
            assertTrue("no frame drawn", waited < 10000);
            Thread.sleep(1);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
