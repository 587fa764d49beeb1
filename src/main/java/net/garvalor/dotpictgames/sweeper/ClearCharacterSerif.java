/*
 * Pairs a drawable resource id with a line of text; the no-argument form leaves the id 0 and the
 * text empty.
 */
package net.garvalor.dotpictgames.sweeper;

import android.support.annotation.DrawableRes;

public class ClearCharacterSerif {

    @DrawableRes
    public int charaResId = 0;
    public String text = "";

    public ClearCharacterSerif() {

    }

    public ClearCharacterSerif(@DrawableRes int charaResId, String text) {
        this.charaResId = charaResId;
        this.text = text;
    }
}
