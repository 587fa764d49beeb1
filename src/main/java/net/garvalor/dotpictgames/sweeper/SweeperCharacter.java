/*
 * Loads the character's walk and push frames for four directions at a given scale and picks the
 * frame to draw. changeDirection sets the facing and a standing frame. getCurrentImage returns
 * that frame when the character is idle, and otherwise picks a frame from the animation progress
 * and the parity of the player's coordinate, so successive cells alternate frames. changeDirection
 * must run before any moving frame is requested, because the switch reads currentDirection.
 */
package net.garvalor.dotpictgames.sweeper;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

import net.garvalor.dotpictgames.R;

/**
 * A class for a character
 */
public class SweeperCharacter {

  /**
   * Each list holds four frames: index 0 is the standing pose and is also used for progress below
   * 1, indexes 1 and 2 alternate with step parity, and index 3 is used once progress reaches 3.
   */
  private List<Bitmap> walkTop = new ArrayList<>();
  private List<Bitmap> walkRight;
  private List<Bitmap> walkBottom;
  private List<Bitmap> walkLeft;
  private List<Bitmap> pushTop;
  private List<Bitmap> pushRight;
  private List<Bitmap> pushBottom;
  private List<Bitmap> pushLeft;
  private Bitmap clear;

  /**
   * Stays null until changeDirection is called.
   */
  public Direction currentDirection;
  private Bitmap current;

  public SweeperCharacter(Resources res, int scale) {
    // Drawables are loaded in the order 02, 01, 03, 04, so index 0 is the 02 image; every list
    // below uses the same order.
    walkTop.add(GameUtils.scaledBitmap(BitmapFactory.decodeResource(res, R.drawable.picko_ushiro02), scale));
    walkTop.add(GameUtils.scaledBitmap(BitmapFactory.decodeResource(res, R.drawable.picko_ushiro01), scale));
    walkTop.add(GameUtils.scaledBitmap(BitmapFactory.decodeResource(res, R.drawable.picko_ushiro03), scale));
    walkTop.add(GameUtils.scaledBitmap(BitmapFactory.decodeResource(res, R.drawable.picko_ushiro04), scale));

    walkRight = new ArrayList<>();
    walkRight.add(GameUtils.scaledBitmap(BitmapFactory.decodeResource(res, R.drawable.picko_migi02), scale));
    walkRight.add(GameUtils.scaledBitmap(BitmapFactory.decodeResource(res, R.drawable.picko_migi01), scale));
    walkRight.add(GameUtils.scaledBitmap(BitmapFactory.decodeResource(res, R.drawable.picko_migi03), scale));
    walkRight.add(GameUtils.scaledBitmap(BitmapFactory.decodeResource(res, R.drawable.picko_migi04), scale));

    walkBottom = new ArrayList<>();
    walkBottom.add(GameUtils.scaledBitmap(BitmapFactory.decodeResource(res, R.drawable.picko_mae02), scale));
    walkBottom.add(GameUtils.scaledBitmap(BitmapFactory.decodeResource(res, R.drawable.picko_mae01), scale));
    walkBottom.add(GameUtils.scaledBitmap(BitmapFactory.decodeResource(res, R.drawable.picko_mae03), scale));
    walkBottom.add(GameUtils.scaledBitmap(BitmapFactory.decodeResource(res, R.drawable.picko_mae04), scale));

    walkLeft = new ArrayList<>();
    walkLeft.add(GameUtils.scaledBitmap(BitmapFactory.decodeResource(res, R.drawable.picko_hidari02), scale));
    walkLeft.add(GameUtils.scaledBitmap(BitmapFactory.decodeResource(res, R.drawable.picko_hidari01), scale));
    walkLeft.add(GameUtils.scaledBitmap(BitmapFactory.decodeResource(res, R.drawable.picko_hidari03), scale));
    walkLeft.add(GameUtils.scaledBitmap(BitmapFactory.decodeResource(res, R.drawable.picko_hidari04), scale));

    // A separate bitmap decoded from the same drawable as the first walkBottom frame.
    clear = GameUtils.scaledBitmap(BitmapFactory.decodeResource(res, R.drawable.picko_mae02), scale);
    // The character starts facing down in its standing pose.
    current = walkBottom.get(0);
  
    pushTop = new ArrayList<>();
    pushTop.add(GameUtils.scaledBitmap(BitmapFactory.decodeResource(res, R.drawable.picko_cushiro02), scale));
    pushTop.add(GameUtils.scaledBitmap(BitmapFactory.decodeResource(res, R.drawable.picko_cushiro01), scale));
    pushTop.add(GameUtils.scaledBitmap(BitmapFactory.decodeResource(res, R.drawable.picko_cushiro03), scale));
    pushTop.add(GameUtils.scaledBitmap(BitmapFactory.decodeResource(res, R.drawable.picko_cushiro04), scale));

    pushRight = new ArrayList<>();
    pushRight.add(GameUtils.scaledBitmap(BitmapFactory.decodeResource(res, R.drawable.picko_cmigi02), scale));
    pushRight.add(GameUtils.scaledBitmap(BitmapFactory.decodeResource(res, R.drawable.picko_cmigi01), scale));
    pushRight.add(GameUtils.scaledBitmap(BitmapFactory.decodeResource(res, R.drawable.picko_cmigi03), scale));
    pushRight.add(GameUtils.scaledBitmap(BitmapFactory.decodeResource(res, R.drawable.picko_cmigi04), scale));

    pushBottom = new ArrayList<>();
    pushBottom.add(GameUtils.scaledBitmap(BitmapFactory.decodeResource(res, R.drawable.picko_cmae02), scale));
    pushBottom.add(GameUtils.scaledBitmap(BitmapFactory.decodeResource(res, R.drawable.picko_cmae01), scale));
    pushBottom.add(GameUtils.scaledBitmap(BitmapFactory.decodeResource(res, R.drawable.picko_cmae03), scale));
    pushBottom.add(GameUtils.scaledBitmap(BitmapFactory.decodeResource(res, R.drawable.picko_cmae04), scale));

    pushLeft = new ArrayList<>();
    pushLeft.add(GameUtils.scaledBitmap(BitmapFactory.decodeResource(res, R.drawable.picko_chidari02), scale));
    pushLeft.add(GameUtils.scaledBitmap(BitmapFactory.decodeResource(res, R.drawable.picko_chidari01), scale));
    pushLeft.add(GameUtils.scaledBitmap(BitmapFactory.decodeResource(res, R.drawable.picko_chidari03), scale));
    pushLeft.add(GameUtils.scaledBitmap(BitmapFactory.decodeResource(res, R.drawable.picko_chidari04), scale));

  }

  public void clear() {
    // This image stays until the next changeDirection, which always replaces it.
    current = clear;
  }

  public void changeDirection(Direction direction) {
    // Only walk frames are used for the standing pose, even right after a push.
    currentDirection = direction;
    switch (direction) {
      case TOP:
        current = walkTop.get(0);
        break;

      case RIGHT:
        current = walkRight.get(0);
        break;

      case BOTTOM:
        current = walkBottom.get(0);
        break;

      case LEFT:
        current = walkLeft.get(0);
        break;
    }
  }

  public Bitmap getCurrentImage(Point player, float frame, boolean isMoved, boolean isBlockPush) {

    // When the character is idle or progress is exactly 1.0, the standing frame is returned and
    // isBlockPush is not consulted.
    if (frame == 1.0f || !isMoved) {
      return current;
    }

    // Truncation turns progress into a list index, e.g. 0.5 → 0, 2.7 → 2 and 3.2 → 3. Progress
    // must stay below 4 so the index fits the four-frame lists.
    int page = (int) frame; // 画像のページめくり時の移動量
    // The parity of the coordinate along the movement axis picks frame 1 or 2, so stepping from x
    // = 2 to x = 3 swaps which leg frame is shown.
    boolean isEvenX = player.x % 2 == 0;
    boolean isEvenY = player.y % 2 == 0;

    switch (currentDirection) {
      case TOP:
        // Example: moving up with progress 1.5 and player.y = 5 (odd) gives page 2, so
        // walkTop.get(2) or pushTop.get(2).
        if (page == 1 || page == 2) {
          page = isEvenY ? 1 : 2;
        }
        // isBlockPush only swaps the walk list for the push list; the index stays the same.
        return (isBlockPush) ? pushTop.get(page) : walkTop.get(page);

      case RIGHT:
        if (page == 1 || page == 2) {
          page = isEvenX ? 1 : 2;
        }
        return (isBlockPush) ? pushRight.get(page) : walkRight.get(page);

      case BOTTOM:
        if (page == 1 || page == 2) {
          page = isEvenY ? 1 : 2;
        }
        return (isBlockPush) ? pushBottom.get(page) : walkBottom.get(page);

      case LEFT:
        if (page == 1 || page == 2) {
          page = isEvenX ? 1 : 2;
        }
        return (isBlockPush) ? pushLeft.get(page) : walkLeft.get(page);

      default:
        return current;
    }
  }
}
