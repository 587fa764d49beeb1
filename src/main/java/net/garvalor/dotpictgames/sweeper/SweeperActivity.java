/*
 * Runs the box-pushing game screen. It loads the first stage into the GameView, builds tile and
 * character bitmaps at an integer scale fitted to the screen width, and receives clear and move
 * callbacks from the view. A clear stores a better score per stage id and shows the clear overlay
 * after a delay, and the next button walks STAGES in order. Leaving goes through a confirmation
 * dialog, and sharing first checks the storage write permission.
 */
package net.garvalor.dotpictgames.sweeper;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

import net.garvalor.dotpictgames.R;
import net.garvalor.dotpictgames.activity.AdActivity;
import net.garvalor.dotpictgames.database.DotPictPreferences;
import net.garvalor.dotpictgames.databinding.ActivitySweeperBinding;
import net.garvalor.dotpictgames.util.AnimationUtils;
import net.garvalor.dotpictgames.util.PermissionUtils;
import net.garvalor.dotpictgames.util.Utils;

public class SweeperActivity extends AdActivity implements GameView.GameListener {

  /**
   * The order of this array is the play order, and both nextButtonClick and isLastStage depend on
   * it.
   */
  private static final Stage[] STAGES = {new Stage1(), new Stage2(), new Stage3(),};
  private static final int REQUEST_CODE_PERMISSION_SHARE = 1;

  private Stage mStage = STAGES[0];
  private int mCurrentShortestScoreCount;
  private ActivitySweeperBinding binding;
  private int mWindowWidth;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "cube", null);
    setContentView(R.layout.activity_sweeper);
    binding = DataBindingUtil.setContentView(this, R.layout.activity_sweeper);

    // Best score for this stage id; clear treats a negative value as no record yet.
    mCurrentShortestScoreCount = DotPictPreferences.getCubeStageBestScore(mStage.getId());
    binding.gameView.setStage(mStage);
    binding.gameView.setGameListener(this);

    AnimationUtils.toggleAppearance(binding.swipeImageView);
    binding.swipeImageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        AnimationUtils.toggleAppearance(binding.swipeImageView);
      }
    });

    mWindowWidth = GameUtils.getWidth(this);
    // Each cell is 24 pixels wide before scaling. For example, a width of 1080 with 9 squares
    // gives 1080 / 216 = 5, while any width under 216 gives 0, which is raised to 1 so the tiles
    // keep at least their base size.
    int scale = (mWindowWidth / (mStage.getSquares() * 24) == 0) ? (1)
        : (mWindowWidth / (mStage.getSquares() * 24));
    Resources res = getResources();

    MapChip mapChip = new MapChip();
    mapChip.step = GameUtils.scaledBitmap(BitmapFactory.decodeResource(res, R.drawable.floor), scale);
    mapChip.wall = GameUtils.scaledBitmap(BitmapFactory.decodeResource(res, R.drawable.wall), scale);
    mapChip.cargo = GameUtils.scaledBitmap(BitmapFactory.decodeResource(res, R.drawable.cube), scale);
    mapChip.hole = GameUtils.scaledBitmap(BitmapFactory.decodeResource(res, R.drawable.hole), scale);
    mapChip.holein = GameUtils.scaledBitmap(BitmapFactory.decodeResource(res, R.drawable.holein), scale);
    mapChip.goal = GameUtils.scaledBitmap(BitmapFactory.decodeResource(res, R.drawable.goal), scale);
    mapChip.goalon = GameUtils.scaledBitmap(BitmapFactory.decodeResource(res, R.drawable.goal_cube), scale);

    // The character is built with the same scale so it matches the tiles.
    SweeperCharacter character = new SweeperCharacter(res, scale);
    binding.gameView.initResources(mapChip, character);

    binding.buttonShare.setOnClickListener(view -> shareButtonClick());
    binding.buttonNext.setOnClickListener(view -> nextButtonClick());
    binding.buttonRestart.setOnClickListener(view -> onResetButtonClick());
    binding.buttonUndo.setOnClickListener(view -> onBackButtonClick());
  }

  private void hideTutorialEvent() {
    binding.gameView.unlockOperation(); // 操作可能にする
  }

  /**
   * The view calls this with the move count when a stage is cleared. The count replaces the stored
   * best when there is none yet (negative) or when it is smaller; an equal count keeps the old
   * record.
   */
  @Override public void clear(int count) {
    binding.gameView.clear();
    // 新記録を保持する
    if (mCurrentShortestScoreCount < 0 || count < mCurrentShortestScoreCount) {
      DotPictPreferences.setCubeStageBestScore(mStage.getId(), count);
      mCurrentShortestScoreCount = count;
    }

    // The clear overlay appears 1200 ms later, posted to the looper of the calling thread.
    new Handler().postDelayed(new Runnable() {
      public void run() {
        clearStage();
      }
    }, 1200); // 1.2秒後
  }

  @Override
  public void updateCount(Point playerPoint, int stepNum) {
    // The swipe hint is hidden by the first move made while it is still visible.
    if (binding.swipeImageView.getVisibility() == View.VISIBLE) {
      AnimationUtils.toggleAppearance(binding.swipeImageView);
    }
  }

  private void clearStage() {
    binding.clearButtonContainer.setVisibility(View.VISIBLE);
    // On the last stage the overlay image and the next button text change, and nextButtonClick
    // then ends the game instead of advancing.
    if (isLastStage()) {
      binding.clearImageView.setImageResource(R.drawable.all_stage_clear);
      binding.buttonNext.setText("CONGRATULATIONS");
    }
    AnimationUtils.toggleAppearance(binding.clearImageView);
  }

  private boolean isLastStage() {
    // Stages are compared by id, so the ids in STAGES must be unique.
    return mStage.getId() == STAGES[STAGES.length - 1].getId();
  }

  @Override
  public void finish() {
    // Because finish is overridden, every exit, including allStageClear, goes through this
    // confirmation, and only OK reaches super.finish via gameFinish.
    new AlertDialog.Builder(this).setTitle(getString(R.string.sweeper_quit_title)).setPositiveButton(getString(android.R.string.ok),
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            gameFinish();
          }
        }).setNegativeButton(getString(android.R.string.cancel), null).show();
  }

  private void gameFinish() {
    super.finish();
  }

  void shareButtonClick() {
    share();
  }

  void nextButtonClick() {
    if (!isLastStage()) {
      // The loop stops before the last index, so i + 1 is always in range.
      for (int i = 0; i < STAGES.length - 1; ++i) {
        if (STAGES[i].getId() == mStage.getId()) {
          mStage = STAGES[i + 1];
          break;
        }
      }
      // Reloads the best score and resets the view for the new stage, then hides the clear
      // overlay.
      mCurrentShortestScoreCount = DotPictPreferences.getCubeStageBestScore(mStage.getId());
      binding.gameView.setStage(mStage);
      binding.clearImageView.setVisibility(View.GONE);
      binding.clearButtonContainer.setVisibility(View.GONE);
    } else {
      allStageClear();
    }
  }

  void onResetButtonClick() {
    new AlertDialog.Builder(this).setTitle(getString(R.string.sweeper_restart_title)).setPositiveButton(getString(android.R.string.ok),
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            binding.gameView.reset();
          }
        }).setNegativeButton(getString(android.R.string.cancel), null).show();
  }

  void onBackButtonClick() {
    binding.gameView.back();
  }

  private void allStageClear() {
    // Here finish only shows the dialog, so the toast appears while the dialog is open.
    finish();
    Toast.makeText(this, getString(R.string.sweeper_all_stage_clear), Toast.LENGTH_LONG).show();
  }

  private void share() {
    // isPermissionGranted receives the request code; a grant reported under that code in
    // onRequestPermissionsResult calls share again.
    if (PermissionUtils.isPermissionGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_CODE_PERMISSION_SHARE)) {
      final Bitmap bitmap = BitmapFactory.decodeResource(getResources(), mStage.getShareResId());
      // The share text carries the stage id, e.g. "STAGE3 CLEAR! #garvalor".
      Utils.share(this, String.format("STAGE%d CLEAR! #garvalor", mStage.getId()), bitmap);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CODE_PERMISSION_SHARE:
        // A denied or cancelled request (empty results) does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          share();
        }
        break;
    }
  }
}
