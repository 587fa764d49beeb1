/*
 * Shows the game chooser: onCreate logs the screen to Firebase Analytics, inflates the select
 * layout through data binding and hands itself to the binding. Each click handler then starts one
 * game's activity. The handlers share no state and build a new Intent on every tap.
 */
package net.garvalor.dotpictgames.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

import net.garvalor.dotpictgames.DotpictApplication;
import net.garvalor.dotpictgames.R;
import net.garvalor.dotpictgames.databinding.ActivityGameSelectBinding;
import net.garvalor.dotpictgames.fish.FishActivity;
import net.garvalor.dotpictgames.inaba.InabaActivity;
import net.garvalor.dotpictgames.music.MusicGameActivity;
import net.garvalor.dotpictgames.sweeper.SweeperActivity;

public class GameSelectActivity extends AdActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.setCurrentScreen(this, "game_select", null);

        ActivityGameSelectBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_game_select);
        // Setting the activity as the binding's view variable lets layout expressions reach these
        // public handlers, which take a View as a click handler does.
        binding.setView(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item's intent starts the licences screen when it is chosen.
        menu.add(R.string.menu_licenses).setIntent(new Intent(this, LicenseActivity.class));
        return true;
    }

    public void onClickGameInabaImageView(View view) {
        startActivity(new Intent(this, InabaActivity.class));
    }

    public void onClickGameCubeImageView(View view) {
        startActivity(new Intent(this, SweeperActivity.class));
    }

    public void onClickGameFishImageView(View view) {
        // Unlike the other handlers, this Intent is built from the application context, though
        // this activity still starts it.
        startActivity(new Intent(DotpictApplication.getContext(), FishActivity.class));
    }

    public void onClickGameMusicImageView(View view) {
        startActivity(MusicGameActivity.createIntent(this));
    }
}
