package net.garvalor.dotpictgames.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's activities: puts a title on the support action bar.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected void setupActionBar(String title) {
        getSupportActionBar().setTitle(title);
    }
}
