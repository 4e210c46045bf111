// Stand-in for com.nabinbhandari.android.permissions.PermissionHandler (nabinbhandari Android
// Permissions library): what a permission check reports. onGranted is required; a denial shows a
// toast unless overridden; a permission denied for good goes to onJustBlocked (then onDenied), and a
// later check of it asks onBlocked first (true: the handler took care of it, nothing is asked).
package com.nabinbhandari.android.permissions;

import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;

public abstract class PermissionHandler {
    public abstract void onGranted();

    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
        Toast.makeText(context, "Permission(s) denied.", Toast.LENGTH_SHORT).show();
    }

    public boolean onBlocked(Context context, ArrayList<String> blockedList) {
        return false;
    }

    public void onJustBlocked(Context context, ArrayList<String> justBlockedList,
                              ArrayList<String> deniedPermissions) {
        onDenied(context, deniedPermissions);
    }
}
