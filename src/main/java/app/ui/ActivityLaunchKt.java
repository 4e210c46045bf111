package app.ui;

import android.content.Intent;

import com.dalronor.directions.activity.MainActivity;

public final class ActivityLaunchKt {
    /**
     * Launches an activity of the given type.
     */
    public static void launchActivity(MainActivity cn, Class<?> target) {
        // This is an explicit intent, so target must be an activity declared in the manifest.
        cn.startActivity(new Intent(cn, target));
    }
}
