/*
 * Checks one runtime permission. When it is not yet granted, it asks for it with the given request
 * code and returns false. The answer arrives later in the activity's permission result callback,
 * matched by that code.
 */
package net.garvalor.dotpictgames.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {

    /**
     * 許可済みならtrue
     * 未許可ならリクエストしてfalse
     */
    public static boolean isPermissionGranted(Activity activity, String permission, int code) {
        if (ContextCompat.checkSelfPermission(activity,
                permission)
                == PackageManager.PERMISSION_GRANTED) {
            // Permission Granted
            return true;
        } else {
            ActivityCompat.requestPermissions(activity,
                    new String[]{permission},
                    code);
            return false;
        }
    }

}
