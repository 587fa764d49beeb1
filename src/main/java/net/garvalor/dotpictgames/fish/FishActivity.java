/*
 * Runs a reaction-timing fishing game. After a start banner and a hidden random wait, a bite
 * appears, and the player taps the fish button as fast as possible. init() resets the screen,
 * schedules the bite runnable on a Handler, and locks input until the banner has slid in and out.
 * onFishButtonTouch() then acts as a three-way switch on the init and bestRecord flags: it
 * measures the reaction, starts another round (or an ad), or offers to share a new best. Best
 * times are stored in milliseconds through DotPictPreferences and shown in seconds.
 */
package net.garvalor.dotpictgames.fish;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.google.android.gms.ads.AdListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import net.garvalor.dotpictgames.R;
import net.garvalor.dotpictgames.activity.InterstitialAdsActivity;
import net.garvalor.dotpictgames.callback.SimpleAnimationListener;
import net.garvalor.dotpictgames.database.DotPictPreferences;
import net.garvalor.dotpictgames.databinding.ActivityFishBinding;
import net.garvalor.dotpictgames.util.PermissionUtils;
import net.garvalor.dotpictgames.util.Utils;

public class FishActivity extends InterstitialAdsActivity {
    private static final String BUNDLE_KEY_HIDE_ADS = "HIDE_ADS";
    private static final int REQUEST_CODE_PERMISSION_SHARE = 1;
    /**
     * The %.2f takes seconds, so callers divide the stored milliseconds by 1000 first; for
     * example, a stored 234 shows as BEST 0.23 sec.
     */
    private static final String BEST_TIME_FORMAT = "BEST %.2f sec";
    /**
     * adsShowCountDown starts here and must drop below zero before an ad can replace a restart.
     * init() counts it down 5, 4, 3, 2, 1, 0, -1, so an ad is considered only after six rounds
     * have begun since the last reset.
     */
    private static final int ADS_INTERVAL_COUNT = 5;

    private ActivityFishBinding binding;

    /**
     * Holds the wall-clock time the bite appeared. It is Long.MAX_VALUE while waiting, so a tap
     * before the bite yields a large negative reaction time.
     */
    private long hitStartTimeMillis;
    /**
     * This is the fixed part of the wait. init() adds 0 up to under 3000 ms, so the bite comes
     * from 5.4 s to just under 8.4 s after init().
     */
    private long hitDelayMillis = 5400;

    /**
     * This is true from init() until the start banner finishes sliding out, and every fish-button
     * touch is swallowed meanwhile.
     */
    private boolean lockOperation;
    /**
     * Becomes true once a round has been scored, so the next tap starts a new round (or an ad)
     * instead of being timed.
     */
    private boolean init;
    /**
     * Set only when a round beats an existing stored best. Until init() clears it, each tap shows
     * the congratulation dialog instead of restarting.
     */
    private boolean bestRecord;

    private int adsShowCountDown = ADS_INTERVAL_COUNT;

    /**
     * Both are replaced on every init(). They are kept so that a scoring tap or a score reset can
     * cancel the pending bite with removeCallbacks.
     */
    private Handler handler;
    private Runnable runnable;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "fish", null);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_fish);

        // The listener returns onFishButtonTouch's result, which is always true, so the button
        // consumes every gesture.
        binding.fishButton.setOnTouchListener((view, event) -> onFishButtonTouch(view, event));

        binding.bestTextView.setOnClickListener(view -> onBestTextViewClick());

        // A restart tap that shows the ad skips init(), so closing the ad is what starts the next
        // round.
        setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                init();
            }
        });

        // sao
        ((AnimationDrawable) binding.saoImageView.getDrawable()).start();

        // saoHit
        ((AnimationDrawable) binding.saoHitImageView.getDrawable()).start();

        // Starts the first round; this also spends one step of adsShowCountDown.
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending bite and banner steps, so none runs on a closed screen.
        handler.removeCallbacksAndMessages(null);
    }

    private void init() {
        // Each round, whether started by a tap, an ad close, the dialog or a score reset, moves
        // one step toward the next ad.
        adsShowCountDown--;

        init = false;
        bestRecord = false;

        // The label shows the stored best converted to seconds, or is cleared when none has been
        // saved.
        if (DotPictPreferences.containsFishBestTime()) {
            binding.bestTextView.setText(String.format(BEST_TIME_FORMAT, DotPictPreferences.getFishBestTime() / 1000f));
        } else {
            binding.bestTextView.setText("");
        }

        binding.mainImageView.setImageResource(R.drawable.fish_main);

        binding.timeTextView.setVisibility(View.GONE);

        binding.saoImageView.setVisibility(View.VISIBLE);

        binding.saoStopImageView.setVisibility(View.INVISIBLE);
        binding.saoHitImageView.setVisibility(View.INVISIBLE);

        // ヒットするまでの時間はランダム
        long randomMillis = (long) (Math.random() * 3000);

        // hitStartTimeMillis is reset before the bite is scheduled, so until the runnable runs,
        // any tap measures against Long.MAX_VALUE and counts as early.
        handler = new Handler();
        hitStartTimeMillis = Long.MAX_VALUE;

        // Marks the bite by recording its time and swapping the fishing images; from then on a tap
        // gives a positive reaction time.
        runnable = () -> {
            hitStartTimeMillis = System.currentTimeMillis();
            binding.mainImageView.setImageResource(R.drawable.fish_main02);
            binding.saoImageView.setVisibility(View.INVISIBLE);
            binding.saoHitImageView.setVisibility(View.VISIBLE);
        };
        handler.postDelayed(runnable, hitDelayMillis + randomMillis);

        // Input stays locked until the banner's slide-out ends, so taps during the intro neither
        // score nor cancel the bite.
        lockOperation = true;

        binding.gameStartTextView.setVisibility(View.VISIBLE);

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.fish_game_start_slide_in);
        animation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // Holds the banner on screen for 400 ms between slide-in and slide-out.
                handler.postDelayed(() -> {
                    Animation slideOutAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fish_game_start_slide_out);
                    slideOutAnimation.setAnimationListener(new SimpleAnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            binding.gameStartTextView.setVisibility(View.INVISIBLE);
                            // This is the only place the lock is released.
                            lockOperation = false;
                        }
                    });
                    binding.gameStartTextView.startAnimation(slideOutAnimation);
                }, 400L);
            }
        });

        binding.gameStartTextView.startAnimation(animation);
    }

    /**
     * Takes a time in seconds. Anything below 0 or above 10 shows the miss image and no time.
     * Otherwise the first threshold the time falls under picks the image: 0.23 s fails < 0.1, <
     * 0.2 and < 0.22, then passes < 0.24 and gets fish_04. Times from 0.35 up to 10 get the last
     * image.
     */
    private void setResultView(float time) {
        if (time < 0 || time > 10) {
            binding.mainImageView.setImageResource(R.drawable.fish_suka);
        } else {
            binding.timeTextView.setVisibility(View.VISIBLE);
            binding.timeTextView.setText(String.format("%.2f sec", time));

            if (time < 0.1f) {
                binding.mainImageView.setImageResource(R.drawable.fish_01_same);
            } else if (time < 0.2f) {
                binding.mainImageView.setImageResource(R.drawable.fish_02_maguro);
            } else if (time < 0.22f) {
                binding.mainImageView.setImageResource(R.drawable.fish_03_tai);
            } else if (time < 0.24f) {
                binding.mainImageView.setImageResource(R.drawable.fish_04_kani);
            } else if (time < 0.26f) {
                binding.mainImageView.setImageResource(R.drawable.fish_05_tako);
            } else if (time < 0.3f) {
                binding.mainImageView.setImageResource(R.drawable.fish_06_sanma);
            } else if (time < 0.35f) {
                binding.mainImageView.setImageResource(R.drawable.fish_07_medaka);
            } else {
                binding.mainImageView.setImageResource(R.drawable.fish_08_kan);
            }
        }
    }

    private void share() {
        // Runs only when the storage permission is reported granted. The request code is passed
        // along, so a later grant arriving in onRequestPermissionsResult with that code calls
        // share() again.
        if (PermissionUtils.isPermissionGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_CODE_PERMISSION_SHARE)) {
            Typeface tf = Typeface.createFromAsset(getAssets(), "misaki_gothic.ttf");
            Paint paint = new Paint();
            paint.setTextSize(42.0f);
            paint.setColor(Color.WHITE);
            paint.setTypeface(tf);

            Bitmap baseBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.twitter_card_fish);

            // decodeResource gives an immutable bitmap, and a Canvas needs a mutable one. The card
            // is therefore copied onto a fresh ARGB_8888 bitmap of the same size before the text
            // is drawn.
            Bitmap shareBitmap = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(shareBitmap);
            canvas.drawBitmap(baseBitmap, 0, 0, null);

            float bestTime = DotPictPreferences.getFishBestTime() / 1000f;
            // The 227 and 185 are the x position and text baseline in card pixels; the same
            // seconds value is used for both the image and the share text.
            canvas.drawText(String.format("%.2f sec", bestTime), 227, 185, paint);

            Utils.share(this, String.format("%.2f sec #dotpict_catch_the_fish", bestTime), shareBitmap);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Retries share() only for this screen's request code, and only if the first result is a
        // grant.
        if (requestCode == REQUEST_CODE_PERMISSION_SHARE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            share();
        }
    }

    /**
     * Only ACTION_DOWN acts, so reaction is timed from touch-down, not release. The branch order
     * matters: a pending best-record dialog wins over a restart, and a restart wins over scoring.
     * It always returns true so later events of the gesture keep coming here.
     */
    public boolean onFishButtonTouch(View view, MotionEvent event) {
        if (lockOperation) {
            return true;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            if (bestRecord) {
                // ベスト更新したとき
                final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setTitle(R.string.fish_congratulations);
                dialog.setMessage(R.string.fish_share_best_time);
                dialog.setPositiveButton(R.string.fish_share, (dialogInterface, which) -> share())
                        .setNegativeButton(R.string.fish_play_again, (dialogInterface, which) -> init());

                dialog.show();
            } else if (init) {
                // The ad needs both a loaded ad and a countdown below zero. When no ad is loaded,
                // the countdown keeps falling, and the ad appears at the first restart where one
                // is ready.
                if (interstitialAdsIsLoaded() && adsShowCountDown < 0) {
                    adsShowCountDown = ADS_INTERVAL_COUNT;
                    showInterstitialAds();
                } else {
                    init();
                }
            } else {
                // Cancels the bite, so after an early tap the bite never appears for this round.
                handler.removeCallbacks(runnable);

                init = true;

                // Before the bite this is hugely negative, because hitStartTimeMillis is still
                // Long.MAX_VALUE, and it scores as a miss. After the bite it is the reaction in
                // milliseconds, for example 234.
                long time = System.currentTimeMillis() - hitStartTimeMillis;

                // タイミングはアタリ
                if (time > 0) {
                    // Only positive times are recorded. The very first valid time is saved without
                    // setting bestRecord, so the dialog appears only when an existing best is
                    // beaten.
                    if (!DotPictPreferences.containsFishBestTime()) {
                        // 保存タイミングのベストタイムがない
                        DotPictPreferences.setFishBestTime(time);
                    } else if (time < DotPictPreferences.getFishBestTime()) {
                        // ベスト更新
                        bestRecord = true;
                        DotPictPreferences.setFishBestTime(time);
                    }
                }

                // Converted to seconds for display; for example, 234 ms becomes 0.234, which
                // setResultView shows as 0.23 sec.
                setResultView(time / 1000f);

                binding.saoImageView.setVisibility(View.INVISIBLE);

                binding.saoStopImageView.setVisibility(View.INVISIBLE);
                binding.saoHitImageView.setVisibility(View.INVISIBLE);
            }
        }

        return true;
    }

    /**
     * Does nothing until a best exists. Reset removes it, cancels the pending bite, and runs
     * init() so the label is cleared and a fresh round begins.
     */
    public void onBestTextViewClick() {
        if (!DotPictPreferences.containsFishBestTime()) {
            return;
        }

        final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage(R.string.fish_share_best_time);
        dialog.setPositiveButton(R.string.fish_share, (dialogInterface, which) -> share())
                .setNeutralButton(R.string.fish_reset_score, (dialogInterface, which) -> {
                    DotPictPreferences.removeFishBestTime();
                    handler.removeCallbacks(runnable);
                    init();
                })
                .setNegativeButton(android.R.string.cancel, (dialogInterface, which) -> {/*nothing*/
                });

        dialog.show();
    }
}
