package net.garvalor.dotpictgames.database;

import android.content.Context;
import android.content.SharedPreferences;

import net.garvalor.dotpictgames.DotpictApplication;

/**
 * The games' records, kept in the application's SharedPreferences.
 */
public class DotPictPreferences {
    private static final String NAME = "dotpict_preferences";
    private static final String KEY_FISH_BEST_TIME = "fish_best_time";
    private static final String KEY_INABA_BEST_SCORE = "inaba_best_score";
    private static final String KEY_CUBE_STAGE_BEST_SCORE = "cube_stage_best_score_";

    private static SharedPreferences getPreferences() {
        return DotpictApplication.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * The fishing game's best reaction time in milliseconds.
     */
    public static boolean containsFishBestTime() {
        return getPreferences().contains(KEY_FISH_BEST_TIME);
    }

    public static long getFishBestTime() {
        return getPreferences().getLong(KEY_FISH_BEST_TIME, 0);
    }

    public static void setFishBestTime(long millis) {
        getPreferences().edit().putLong(KEY_FISH_BEST_TIME, millis).apply();
    }

    public static void removeFishBestTime() {
        getPreferences().edit().remove(KEY_FISH_BEST_TIME).apply();
    }

    /**
     * The sharks game's best count, 0 when none is stored.
     */
    public static int getInabaBestScore() {
        return getPreferences().getInt(KEY_INABA_BEST_SCORE, 0);
    }

    public static void setInabaBestScore(int score) {
        getPreferences().edit().putInt(KEY_INABA_BEST_SCORE, score).apply();
    }

    /**
     * The cube puzzle's least step count for a stage, negative when none is stored.
     */
    public static int getCubeStageBestScore(int stageId) {
        return getPreferences().getInt(KEY_CUBE_STAGE_BEST_SCORE + stageId, -1);
    }

    public static void setCubeStageBestScore(int stageId, int count) {
        getPreferences().edit().putInt(KEY_CUBE_STAGE_BEST_SCORE + stageId, count).apply();
    }
}
