/*
 * Stand-in for Fabric (no crash-report service here): with() logs each kit it is given.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public final class Fabric {
    private static final String TAG = "Fabric";

    private Fabric() {
    }

    public static Fabric with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            Log.i(TAG, "kit started: " + kit.getClass().getSimpleName());
        }
        return new Fabric();
    }
}
