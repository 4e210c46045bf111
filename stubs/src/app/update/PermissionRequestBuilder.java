// Stand-in for the outside update-checker library: asks the app store for this package's latest
// version (an HTTP GET of storeUrl + package name on a background thread) and reports it on the
// main looper against the installed version: onResult(info, newerExists) or onError(error).
package app.update;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.net.Uri;

import androidx.core.content.pm.PackageInfoCompat;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.update.error.UpdateError;
import app.update.info.UpdateInfo;

public class PermissionRequestBuilder {
    /**
     * The app store's lookup address; the package name is appended. The answer is JSON
     * {"package", "versionName", "versionCode"}. The start command and tests point it at the stub
     * server ({base}/store/latest?id=).
     */
    public static String storeUrl = "https://play.google.com/store/apps/details?id=";

    /** Told the result on the main looper; null means nobody is told. */
    public UpdateCallback listener;

    private final Activity activity;

    public PermissionRequestBuilder(Activity activity) {
        this.activity = activity;
    }

    public interface UpdateCallback {
        /** newerExists: the store's version is later than the installed one. */
        void onResult(UpdateInfo info, boolean newerExists);

        void onError(UpdateError error);
    }

    /** Starts the lookup; the answer comes later on the main looper (not to a finished activity). */
    public void request() {
        final String packageName = activity.getPackageName();
        final String address = storeUrl + Uri.encode(packageName);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                UpdateInfo info = fetch(address, packageName);
                PackageInfo installed = activity.getPackageManager().getPackageInfo(packageName, 0);
                boolean newer = info.isNewerThan(installed.versionName, PackageInfoCompat.getLongVersionCode(installed));
                main.post(() -> {
                    if (listener != null && !activity.isFinishing()) listener.onResult(info, newer);
                });
            } catch (UpdateError error) {
                main.post(() -> {
                    if (listener != null && !activity.isFinishing()) listener.onError(error);
                });
            } catch (Exception e) {
                UpdateError error = new UpdateError(String.valueOf(e), -1);
                main.post(() -> {
                    if (listener != null && !activity.isFinishing()) listener.onError(error);
                });
            }
        }, "update-check").start();
    }

    private static UpdateInfo fetch(String address, String packageName) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new UpdateError("app store answered HTTP " + status, status);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
            }
            JSONObject json = new JSONObject(new String(body.toByteArray(), StandardCharsets.UTF_8));
            return new UpdateInfo(json.optString("package", packageName), json.getString("versionName"),
                    json.optLong("versionCode", 0));
        } finally {
            connection.disconnect();
        }
    }
}
