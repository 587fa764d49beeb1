/*
 * Robolectric tests of the cube-pushing puzzle, played through the game view with synthetic
 * swipes. Each swipe is a DOWN, a fast MOVE and an UP, followed by enough looper time for the step
 * animation to finish. Results are read by reflection from the board grid, the step count and the
 * character's position, and from the stored best scores, the dialogs, the toast and the share
 * intent. The tests cover full play of all three stages, holes, blocked pushes, Undo, Restart and
 * the quit question on Back.
 */
package net.garvalor.dotpictgames.sweeper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import net.garvalor.dotpictgames.FileProviderRoots;
import net.garvalor.dotpictgames.R;
import net.garvalor.dotpictgames.database.DotPictPreferences;
import net.garvalor.dotpictgames.databinding.ActivitySweeperBinding;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SweeperActivityTest {

    @Before
    public void forgetFileProviderRoots() throws ReflectiveOperationException {
        FileProviderRoots.forget();
    }
  // Shortest solutions (found by a search under GameView's rules), one per stage.
  private static final String[] SOLUTIONS = {
      "DRURDLDRRDRDLDRRRULLULD",
      "DRURRDDRDDRDLLDLUUULUULURRLDDDRDDRRUUUULLULDD",
      "RRRDDDUUULLDRURDRDDLUUDDLLDDRRUUDDRRRUUUULLDDDUUURRDDDDLLLLDLUULURR"};

  private SweeperActivity activity;
  private ActivitySweeperBinding binding;

  private void start() {
    // The binding is found from the game view, so the tests reach the board and its buttons
    // through the layout's own binding.
    activity = Robolectric.buildActivity(SweeperActivity.class).setup().get();
    binding = DataBindingUtil.findBinding(activity.findViewById(R.id.game_view));
  }

  /** One swipe: down, a fast 100 px move, up; then the step animation runs out. */
  private void swipe(String moves) {
    for (char m : moves.toCharArray()) {
      // Each letter moves 100 px along one axis only; any other character gives a move of zero.
      int dx = m == 'R' ? 100 : m == 'L' ? -100 : 0;
      int dy = m == 'D' ? 100 : m == 'U' ? -100 : 0;
      // The event times start from the current uptime, so the 20 ms gap from DOWN to MOVE reads as
      // a fast swipe on the looper's clock.
      long t = SystemClock.uptimeMillis();
      touch(t, MotionEvent.ACTION_DOWN, 300, 300);
      touch(t + 20, MotionEvent.ACTION_MOVE, 300 + dx, 300 + dy);
      touch(t + 30, MotionEvent.ACTION_UP, 300 + dx, 300 + dy);
      // 400 ms per move lets each step's animation finish before the next swipe starts.
      idle(400);
    }
  }

  private void touch(long time, int action, float x, float y) {
    MotionEvent e = MotionEvent.obtain(time, time, action, x, y, 0);
    binding.gameView.dispatchTouchEvent(e);
    // The event can be recycled here because dispatch finishes before it returns.
    e.recycle();
  }

  private void idle(long ms) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  private int[][] grid() {
    // The grid is indexed [y][x]. For example, the cube below the character at (2,2) lies in
    // grid()[3][2].
    return ReflectionHelpers.getField(binding.gameView, "mStage");
  }

  private void assertAt(int count, int x, int y) {
    // The count is the number of steps taken so far, and the point is the character's square.
    assertEquals(count, (int) ReflectionHelpers.getField(binding.gameView, "mScoreCount"));
    assertEquals(new Point(x, y), ReflectionHelpers.getField(binding.gameView, "mCharacterPoint"));
  }

  /** Checks the latest dialog's title and presses one of its buttons. */
  private void answer(int title, int button) {
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals(activity.getString(title), ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
    dialog.getButton(button).performClick();
    // Idling lets the work posted by the button press run before the next assertion.
    idle(10);
  }

  @Test
  public void swipesPlayAllThreeStagesStoringEachBest() {
    // 30 is worse than Stage 1's shortest path of 23, so clearing the stage must overwrite it.
    DotPictPreferences.setCubeStageBestScore(1, 30); // a worse record, to be replaced
    start();
    assertEquals(View.VISIBLE, binding.swipeImageView.getVisibility());
    // Robolectric's Canvas keeps a description of what was drawn on it, which is how the tile
    // position is checked.
    Canvas screen = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
    binding.getRoot().draw(screen); // the board is drawn from its 24x24 tiles, e.g. at square (1,1)
    assertTrue(shadowOf(screen).getDescription().contains("Bitmap (24 x 24) at (38,38)"));
    Stage[] stages = {new Stage1(), new Stage2(), new Stage3()};
    for (int i = 0; i < 3; i++) {
      assertEquals(stages[i].getShortestPath(), SOLUTIONS[i].length());
      swipe(SOLUTIONS[i]);
      // The best score is stored as soon as the last move lands, but the clear buttons only appear
      // after the 900 ms that follows.
      assertEquals(stages[i].getShortestPath(), DotPictPreferences.getCubeStageBestScore(i + 1));
      assertEquals(View.GONE, binding.clearButtonContainer.getVisibility());
      idle(900);
      assertEquals(View.VISIBLE, binding.clearImageView.getVisibility());
      assertEquals(View.VISIBLE, binding.clearButtonContainer.getVisibility());
      // Sharing is tried once, on stage 2, which is why the expected text reads "STAGE2".
      if (i == 1) {
        share();
      }
      assertTrue(binding.buttonNext.performClick());
    }
    // After the third stage, Next asks whether to quit; answering no shows the all-clear toast.
    answer(R.string.sweeper_quit_title, DialogInterface.BUTTON_NEGATIVE);
    assertEquals(activity.getString(R.string.sweeper_all_stage_clear), ShadowToast.getTextOfLatestToast());
  }

  /** Share asks for the storage permission first; once granted, it sends the stage's card. */
  private void share() {
    assertTrue(binding.buttonShare.performClick());
    // The first click only asks for the permission; the send intent is started once the grant
    // comes back through onRequestPermissionsResult.
    assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
    ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
    assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
    shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
        new int[]{PackageManager.PERMISSION_GRANTED});
    Intent send = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("STAGE2 CLEAR! #garvalor", send.getStringExtra(Intent.EXTRA_TEXT));
    Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
    assertEquals("net.garvalor.dotpictgames.provider", uri.getAuthority());
    // The URI's path is taken as relative to external storage, where the shared PNG card is
    // written.
    File png = new File(Environment.getExternalStorageDirectory(), uri.getPath());
    assertEquals(440, BitmapFactory.decodeFile(png.getPath()).getWidth());
  }

  @Test
  public void holeFillsWhileWallsCubesAndTheEdgeStopACubeUncounted() {
    // 23 is the shortest path, so the 25-step clear later in this test must not replace it.
    DotPictPreferences.setCubeStageBestScore(1, 23);
    start();
    long t = SystemClock.uptimeMillis(); // a cancelled swipe takes one step and does not keep walking
    touch(t, MotionEvent.ACTION_DOWN, 300, 300);
    touch(t + 20, MotionEvent.ACTION_MOVE, 400, 300);
    touch(t + 30, MotionEvent.ACTION_CANCEL, 400, 300);
    idle(1000);
    // The cancelled swipe still takes one step right, to (2,1), with a count of 1.
    assertAt(1, 2, 1);
    swipe("DD"); // the cube goes down once, then stands against the wall below it
    assertAt(2, 2, 2);
    // The cube moved one square down and now stands on plain ground.
    assertEquals(Stage.C | Stage.S, grid()[3][2]);
    assertTrue(binding.buttonRestart.performClick());
    answer(R.string.sweeper_restart_title, DialogInterface.BUTTON_POSITIVE);
    swipe("DRURDLDRR"); // the cube fills the hole at (4,3), and the character walks onto it
    // The hole square now holds H|S, and the character can stand on it.
    assertEquals(Stage.H | Stage.S, grid()[3][4]);
    assertAt(9, 4, 3);
    swipe("DDR"); // the cube at (5,5) stands against the cube at (6,5)
    // Only D and D are counted: the R push is blocked, so the count stays at 11 and the character
    // stays at (4,5).
    assertAt(11, 4, 5);
    assertEquals(Stage.C | Stage.S, grid()[5][5]);
    swipe("URDLDRRRULLULD"); // a clear in 25 steps keeps the stored 23
    idle(1200);
    assertEquals(View.VISIBLE, binding.clearButtonContainer.getVisibility());
    // The total is 9 + 2 + 14 = 25 counted steps, which is worse than 23, so 23 is kept.
    assertEquals(23, DotPictPreferences.getCubeStageBestScore(1));

    binding.gameView.setStage(new Stage1() { // a cube on the board's edge stands too
      @Override public int[][] getStage() {
        // A 3x3 board with the cube in the top-left corner and the goal in the opposite corner.
        return new int[][]{{C | S, S, S}, {S, S, S}, {S, S, G}};
      }
      @Override public Point getPlayerPoint() {
        return new Point(1, 0);
      }
      @Override public int getSquares() {
        return 3;
      }
    });
    swipe("L");
    // Pushing the cube off the board's edge fails: the count stays at 0 and both the character and
    // the cube stay where they were.
    assertAt(0, 1, 0);
    assertEquals(Stage.C | Stage.S, grid()[0][0]);
  }

  @Test
  public void undoStepsBackWhileRestartAndBackAskFirst() {
    start();
    assertTrue(binding.buttonUndo.performClick()); // no history: nothing happens
    assertAt(0, 1, 1);
    swipe("RD"); // pushes the cube from (2,2) to (2,3)
    // One Undo takes back exactly one move: the character returns to (2,1) and the cube to (2,2),
    // leaving (2,3) as plain ground.
    assertTrue(binding.buttonUndo.performClick());
    assertAt(1, 2, 1);
    assertEquals(Stage.C | Stage.S, grid()[2][2]);
    assertEquals(Stage.S, grid()[3][2]);
    swipe("D");
    assertTrue(binding.buttonRestart.performClick());
    // Answering no to Restart changes nothing, so the second push stands, at a count of 2.
    answer(R.string.sweeper_restart_title, DialogInterface.BUTTON_NEGATIVE);
    assertAt(2, 2, 2);
    assertTrue(binding.buttonRestart.performClick());
    answer(R.string.sweeper_restart_title, DialogInterface.BUTTON_POSITIVE);
    assertAt(0, 1, 1);
    // After Restart the board equals a fresh Stage1 grid, so the earlier pushes leave nothing
    // behind.
    assertArrayEquals(new Stage1().getStage(), grid());
    assertTrue(binding.buttonUndo.performClick()); // Restart emptied the history
    assertAt(0, 1, 1);

    // Back ends in finishAfterTransition() on Android; Robolectric's onBackPressed skips finish().
    activity.finishAfterTransition();
    // finishAfterTransition() only asks first; the activity finishes only after the quit dialog is
    // answered yes.
    assertFalse(activity.isFinishing());
    answer(R.string.sweeper_quit_title, DialogInterface.BUTTON_POSITIVE);
    assertTrue(activity.isFinishing());
  }
}
