/*
 * Drives one app start from end to end. start points AppState and PermissionRequestBuilder at the
 * stub server, launch builds each screen's activity from its intent, settle waits for that screen
 * to start another, and report prints the last screen's visible texts and saves a bitmap of it.
 * The chain runs on the JVM's shared AppState without a reset, and the finally block stops the
 * server even when a step throws.
 */
package com.dalronor.directions;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.ads.AppState;
import app.update.PermissionRequestBuilder;
import stubserver.StubServer;

/**
 * The start command (README): starts the stub server, launches the manifest's launcher activity as a
 * phone would, follows the screens the app opens until it rests, prints the screen it reached and
 * writes a screenshot. Not part of the test run (app/pom.xml excludes it); run with -Dtest=StartApp.
 * -Dstart.grantLocation=true starts with location permission granted; -Dstart.screenshot=FILE.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(0);
        try {
            AppState.moreAppsUrl = server.baseUrl() + "/third_party_service/app_service.php";
            AppState.publisherAppsUrl = server.baseUrl() + "/appdata/all_native_data.php";
            PermissionRequestBuilder.storeUrl = server.baseUrl() + "/store/latest?id=";
            Application app = RuntimeEnvironment.getApplication();
            // Boolean.getBoolean is true only when the system property is set to true, ignoring
            // case; when the property is unset, permissions stay as Robolectric starts them.
            if (Boolean.getBoolean("start.grantLocation")) {
                shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            System.out.println("Launcher: " + launch.getComponent().getClassName());
            Activity current = launch(launch);
            // There are at most ten hops, so screens that keep starting one another still end in a
            // report.
            for (int step = 0; step < 10; step++) {
                Intent next = settle(current);
                // A null result means settle found no new screen within its time. An intent
                // without a component cannot be built as an activity, so the chain stops there.
                if (next == null || next.getComponent() == null) {
                    break;
                }
                System.out.println("Opened: " + next.getComponent().getClassName());
                current = launch(next);
            }
            report(current);
        } finally {
            server.stop();
        }
    }

    /**
     * Loads the component class by name and takes it through setup with the intent attached; a
     * class that is not an Activity fails in asSubclass with ClassCastException.
     */
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** Lets the main looper and the app's network threads run until the screen opens another or rests. */
    private static Intent settle(Activity activity) throws InterruptedException {
        // 40 rounds 100 ms apart give background threads about 4 s to post back to the main looper
        // before the screen counts as resting; getNextStartedActivity also consumes the intent it
        // returns.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(100);
        }
        return null;
    }

    private static void report(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getName());
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        for (String text : texts) {
            System.out.println("  text: " + text);
        }
        // Before layout the decor view can report zero size, which createBitmap rejects, so 320 by
        // 470 is used instead.
        int width = root.getWidth() > 0 ? root.getWidth() : 320;
        int height = root.getHeight() > 0 ? root.getHeight() : 470;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path resolves against the working directory; making the file absolute means
        // the printed path can be found.
        File file = new File(System.getProperty("start.screenshot", "target/start-screen.png")).getAbsoluteFile();
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }

    /**
     * Walks the views depth-first in child order. A view that is not VISIBLE hides its whole
     * subtree, and empty TextViews add nothing.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
