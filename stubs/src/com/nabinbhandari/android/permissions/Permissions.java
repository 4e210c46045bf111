// Stand-in for com.nabinbhandari.android.permissions.Permissions (nabinbhandari Android Permissions
// library): check(...) reports onGranted when every permission is held; otherwise it asks the
// activity for the missing ones (the system permission request) and reports the answer to the
// handler. No rationale or settings dialog is shown (the app passes neither text nor options).
package com.nabinbhandari.android.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistryOwner;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class Permissions {
    private static final AtomicInteger requests = new AtomicInteger();
    /** Permissions the user denied without the system offering to ask again. */
    private static final Set<String> blocked = new HashSet<>();

    public static class Options {
    }

    public static void check(Context context, String[] permissions, String rationale, Options options,
                             PermissionHandler handler) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            handler.onGranted();
            return;
        }
        // The library itself can ask from any context by starting its own request activity; this
        // stub asks only from an activity that has a result registry and otherwise reports a
        // denial.
        if (!(context instanceof Activity && context instanceof ActivityResultRegistryOwner)) {
            // Only an activity can ask the user.
            handler.onDenied(context, missing);
            return;
        }
        ArrayList<String> wasBlocked = new ArrayList<>();
        for (String permission : missing) {
            if (blocked.contains(permission)) wasBlocked.add(permission);
        }
        if (!wasBlocked.isEmpty() && handler.onBlocked(context, wasBlocked)) return;

        Activity activity = (Activity) context;
        @SuppressWarnings("unchecked")
        ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = ((ActivityResultRegistryOwner) context).getActivityResultRegistry().register(
                "com.nabinbhandari.android.permissions#" + requests.getAndIncrement(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                (Map<String, Boolean> answers) -> {
                    launcher[0].unregister();
                    ArrayList<String> denied = new ArrayList<>();
                    ArrayList<String> justBlocked = new ArrayList<>();
                    for (String permission : missing) {
                        if (Boolean.TRUE.equals(answers.get(permission))) {
                            blocked.remove(permission);
                            continue;
                        }
                        denied.add(permission);
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
                                && blocked.add(permission)) {
                            justBlocked.add(permission);
                        }
                    }
                    if (denied.isEmpty()) {
                        handler.onGranted();
                    } else if (!justBlocked.isEmpty()) {
                        handler.onJustBlocked(context, justBlocked, denied);
                    } else {
                        handler.onDenied(context, denied);
                    }
                });
        launcher[0].launch(missing.toArray(new String[0]));
    }
}
