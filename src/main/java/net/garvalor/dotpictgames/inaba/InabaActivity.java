/*
 * Runs the inaba game screen. It binds the layout and hands the screen width to the game view. It
 * then listens for the view's count, stand-by, start and death callbacks to update the counter,
 * title, start text and result panel. On a death, the count is saved as the best score when it
 * beats the stored one; otherwise an interstitial ad may show, rationed by a countdown that each
 * start lowers. The share button draws the last count onto a share image and posts it, and the
 * continue button resets and restarts the game view.
 */
package net.garvalor.dotpictgames.inaba;

import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

import net.garvalor.dotpictgames.R;
import net.garvalor.dotpictgames.activity.InterstitialAdsActivity;
import net.garvalor.dotpictgames.database.DotPictPreferences;
import net.garvalor.dotpictgames.databinding.ActivityGameBinding;
import net.garvalor.dotpictgames.util.PermissionUtils;
import net.garvalor.dotpictgames.util.Utils;

public class InabaActivity extends InterstitialAdsActivity {

    /**
     * Request code used when asking for storage permission; onRequestPermissionsResult matches it
     * to call share() again.
     */
    private static final int REQUEST_CODE_PERMISSION_SHARE = 1;
    /**
     * Counts at or above this pick the usako_share_normal image and the share text ending in '!';
     * lower counts take the other image and text.
     */
    private static final int THRESHOLD_COUNT = 20;

    /**
     * Lowered by each start() and checked on a death without a new best. Starting from 5, the
     * sixth start brings it to -1, so the first ad can come at the end of the sixth run; showing
     * an ad sets it back to 5.
     */
    private int adsShowCountDown = ADS_INTERVAL_COUNT;
    private static final int ADS_INTERVAL_COUNT = 5;

    private ActivityGameBinding binding;
    /**
     * Latest count reported by the game view; dead() reads it for the best score and share() reads
     * it for the image and text.
     */
    private int mCount;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FirebaseAnalytics.getInstance(this)
                .setCurrentScreen(this, "inaba", null);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_game);

        binding.gameButtonShare.setOnClickListener((view) -> onGameShareButtonClicked());
        binding.gameButtonContinue.setOnClickListener((view) -> onGameContinueButtonClicked());

        binding.gameView.initResources(InabaUtils.getWidth(this));
        binding.gameView.setGameListener(new InabaView.GameListener() {
            @Override
            public void changeCount(final int count) {
                binding.gameTextCount.setText(String.valueOf(count));
                // Kept because dead() and share() get no count argument and must use the value
                // last shown.
                mCount = count;
            }

            @Override
            public void standBy() {
                binding.gameContainerResult.setVisibility(View.GONE);
            }

            @Override
            public void dead() {
                // The view posts dead() on every frame after the fall; only the first one of a run
                // counts, or a later one would take a new best as not beaten and show an ad.
                if (binding.gameContainerResult.getVisibility() == View.VISIBLE) {
                    return;
                }
                // Only a strictly higher count replaces the stored best; a tie falls through to
                // the ad branch.
                if (DotPictPreferences.getInabaBestScore() < mCount) {
                    DotPictPreferences.setInabaBestScore(mCount);
                } else {
                    // If the ad is not loaded, the countdown stays below zero and the next
                    // eligible death tries again.
                    if (interstitialAdsIsLoaded() && adsShowCountDown < 0) {
                        adsShowCountDown = ADS_INTERVAL_COUNT;
                        showInterstitialAds();
                    }
                }
                // Showing the panel here also marks the run as handled for the visibility check at
                // the top of dead().
                binding.gameContainerResult.setVisibility(View.VISIBLE);

            }

            @Override
            public void start() {
                // Lowers the ad countdown once for each run started.
                adsShowCountDown--;
                binding.gameTextStart.setVisibility(View.GONE);
                binding.gameImageTitle.setVisibility(View.GONE);
                binding.gameTextCount.setVisibility(View.VISIBLE);
            }
        });

        // The title bitmap gets the same pixel-block enlargement as the scale the game view
        // reports.
        final Bitmap title = BitmapFactory.decodeResource(getResources(), R.drawable.game_title);
        final Bitmap newTitle = InabaUtils.scaledBitmap(title, binding.gameView.getScale());
        binding.gameImageTitle.setImageBitmap(newTitle);
    }

    private void share() {
        // When the permission is not yet granted, nothing is shared here; a grant reported with
        // REQUEST_CODE_PERMISSION_SHARE calls share() again from onRequestPermissionsResult.
        if (!PermissionUtils.isPermissionGranted(this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_CODE_PERMISSION_SHARE)) {
            return;
        }

        Typeface font = Typeface.createFromAsset(getAssets(), "misaki_gothic.ttf");
        Paint paint = new Paint();
        paint.setTextSize(48);
        paint.setColor(getResources().getColor(R.color.primary));
        paint.setTypeface(font);
        paint.setTextAlign(Paint.Align.CENTER);
        Bitmap sample;
        if (mCount >= THRESHOLD_COUNT) {
            sample = BitmapFactory.decodeResource(getResources(), R.drawable.usako_share_normal);
        } else {
            sample = BitmapFactory.decodeResource(getResources(), R.drawable.usako_share_porno);
        }

        Bitmap newBitmap = Bitmap.createBitmap(sample.getWidth(), sample.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawBitmap(sample, 0, 0, null);
        // Draws the count centred on x 132 with its baseline at y 114 of the share image, as size
        // 48 text in the primary colour.
        canvas.drawText(mCount + "", 132, 114, paint);

        if (mCount >= THRESHOLD_COUNT) {
            Utils.share(this, mCount + " Sharks! #garvalor", newBitmap);
        } else {
            Utils.share(this, mCount + " Sharks #garvalor", newBitmap);
        }
    }

    @Override
    public void onRequestPermissionsResult(
            final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        // Only grantResults[0] is checked; an empty array, as after a cancelled request, does
        // nothing.
        if (requestCode == REQUEST_CODE_PERMISSION_SHARE
                && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            share();
        }
    }

    public void onGameShareButtonClicked() {
        share();
    }

    public void onGameContinueButtonClicked() {
        // reset() comes before start() so the new run begins from the reset state and not from the
        // end of the last run.
        binding.gameView.reset();
        binding.gameView.start();
    }
}
