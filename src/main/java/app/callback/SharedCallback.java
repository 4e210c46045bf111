/*
 * Turns the remote config response into AppState ad ids and click counters and then lays out the
 * main screen's native slot. It also parses the promoted-app list for the exit screen, redraws a
 * map marker on location fixes, posts gzip-compressed JSON over HttpURLConnection and reports the
 * status, groups cursor rows into a map, deletes matching files after a task succeeds, and
 * releases a latch. The screen bodies share state only through AppState's static fields, which
 * later screens read. Volley's listener, the map's location listener and the task continuations
 * all reach their bodies through the same two final fields.
 */
package app.callback;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import app.ads.AppState;
import ads.AppItem;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.dalronor.directions.R;
import com.dalronor.directions.activity.ExitActivity;
import com.dalronor.directions.activity.MainActivity;
import com.dalronor.directions.activity.MapsActivity;
import com.dalronor.directions.activity.SearchLocationActivity;
import com.dalronor.directions.activity.TrafficAreaActivity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import kotlin.jvm.internal.Intrinsics;

import app.ui.ActionClickListener;

import com.android.volley.Response;

import n4.d_2;

import o4.h_2;
import o4.n_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import p4.i_2;

import v4.l_2;

import w6.k0_2;
import w6.n0_2;
import w6.z_2;

/**
 * A single adapter for many callback interfaces. The constructor fixes kind, and kind picks which
 * body each method runs. Every body casts target to the type its kind expects, so a method reached
 * with a non-matching kind throws ClassCastException. The default branches serve the remaining
 * kind: 5 in apply, 10 in onResponse, 2 in execute, 13 in onMyLocationChange and 8 in then.
 */
public final class SharedCallback implements w4.b_2.a_2, l_2.b_2, q7.a_2.a_3, Continuation,
        Response.Listener<String>,
        GoogleMap.OnMyLocationChangeListener {

    // Selects which callback body runs for the shared target.
    public final int kind;
    /**
     * The object the chosen body works on. Together with kind it is final, so an instance never
     * changes its target or its role after construction.
     */
    public final Object target;

    /**
     * Kind 2 is used only by the default branch of execute, which walks the initializer's b.z()
     * results.
     */
    public SharedCallback(u4.l_2 initializer) {
        this.target = initializer;
        this.kind = 2;
    }

    public SharedCallback(t6.b_2 proxy) {
        this.target = proxy;
        this.kind = 6;
    }

    /**
     * Kind 7: then deletes files through the handler's b field after a successful task.
     */
    public SharedCallback(k0_2 handler) {
        this.target = handler;
        this.kind = 7;
    }

    /**
     * Kind 8: then counts this latch down once per call.
     */
    public SharedCallback(CountDownLatch countDownLatch) {
        this.target = countDownLatch;
        this.kind = 8;
    }

    /**
     * Kind 5: apply adds cursor rows to this map in place, so the map passed here is the one that
     * holds the result.
     */
    public SharedCallback(Map map) {
        this.target = map;
        this.kind = 5;
    }

    /**
     * Kind 9: the exit screen's more-apps response. onResponse appends to AppState.moreAppsList
     * and fills this activity's cards.
     */
    public SharedCallback(ExitActivity exitActivity) {
        this.target = exitActivity;
        this.kind = 9;
    }

    /**
     * Kind 10: the remote config response. It is parsed into AppState and then used to pick this
     * activity's native slot.
     */
    public SharedCallback(MainActivity mainActivity) {
        this.target = mainActivity;
        this.kind = 10;
    }

    /**
     * Kind 11: one location fix marks the map, and then the location layer is turned off.
     */
    public SharedCallback(MapsActivity mapsActivity) {
        this.target = mapsActivity;
        this.kind = 11;
    }

    /**
     * Kind 12: every fix redraws the marker, because the location layer stays on.
     */
    public SharedCallback(SearchLocationActivity searchLocationActivity) {
        this.target = searchLocationActivity;
        this.kind = 12;
    }

    /**
     * Kind 13: like kind 11, but traffic is turned on before the location layer goes off.
     */
    public SharedCallback(TrafficAreaActivity trafficAreaActivity) {
        this.target = trafficAreaActivity;
        this.kind = 13;
    }

    /**
     * Kind 1: execute returns the store's b() result unchanged.
     */
    public SharedCallback(v4.c_2 store) {
        this.target = store;
        this.kind = 1;
    }

    /**
     * Kind 0: apply opens one HttpURLConnection for each request object it is given.
     */
    public SharedCallback(d_2 backend) {
        this.target = backend;
        this.kind = 0;
    }

    /**
     * Runs only for kind 6. It stores the provider's current value into the proxy's b slot.
     */
    @Override
    public void a(q7.b_2 provider) {
        t6.b_2 proxy = (t6.b_2) this.target;
        // A null target fails here with NullPointerException before the provider is consulted.
        Objects.requireNonNull(proxy);
        Log.isLoggable("FirebaseCrashlytics", Log.DEBUG);
        // The provider's value is cast to t6.a_2, so a value of any other type throws
        // ClassCastException here.
        proxy.b.set((t6.a_2) provider.get());
    }

    /**
     * Kind 0 sends one request through the transport backend. Kind 5 groups cursor rows into the
     * map.
     */
    @Override
    public Object apply(Object arg) {
        // Every throwable from either branch, checked ones included, goes to rethrow and leaves
        // apply unchanged. This lets apply pass an IOException on even though its signature
        // declares none.
        try {
            switch (this.kind) {
                case 0:
                    d_2 backend = (d_2) this.target;
                    d_2.a_2 request = (d_2.a_2) arg;
                    Objects.requireNonNull(backend);
                    s4.b_2.c("CctTransportBackend", "Making request to: %s", request.a);
                    // openConnection only prepares the connection. The timeouts, method and
                    // headers set next must all be set before getOutputStream, which starts the
                    // request.
                    HttpURLConnection connection = (HttpURLConnection) request.a.openConnection();
                    // The connect timeout is fixed at 30 s, while the read timeout comes from the
                    // backend.
                    connection.setConnectTimeout(30000);
                    connection.setReadTimeout(backend.g);
                    // Output must be enabled before getOutputStream is allowed, and the request
                    // body is written below.
                    connection.setDoOutput(true);
                    // With automatic following off, a 301, 302 or 307 arrives as it is and is
                    // handled below.
                    connection.setInstanceFollowRedirects(false);
                    connection.setRequestMethod("POST");
                    // The format yields the fixed agent text datatransport/3.0.0 android/.
                    connection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.0.0"));
                    // The body is declared gzip because it is written through GZIPOutputStream
                    // below. Accept-Encoding asks for a gzip reply, and the reply is unpacked only
                    // when its own header says gzip.
                    connection.setRequestProperty("Content-Encoding", "gzip");
                    connection.setRequestProperty("Content-Type", "application/json");
                    connection.setRequestProperty("Accept-Encoding", "gzip");
                    String apiKey = request.c;
                    // The API key header is sent only when a key is present.
                    if (apiKey != null) {
                        connection.setRequestProperty("X-Goog-Api-Key", apiKey);
                    }
                    // Only failures while sending the body map to 500/400 responses.
                    try (OutputStream outputStream = connection.getOutputStream();
                         OutputStream stream = new GZIPOutputStream(outputStream)) {
                        ((l7.d_2) backend.a).b(request.b, new BufferedWriter(new OutputStreamWriter(stream)));
                    } catch (ConnectException | UnknownHostException e) {
                        // ConnectException must be caught before IOException: both are IOException
                        // subclasses, and Java rejects a catch that an earlier superclass catch
                        // already covers. Here a refused connection or an unknown host becomes
                        // status 500.
                        s4.b_2.f("CctTransportBackend");
                        return new d_2.b_2(500, null, 0L);
                    } catch (j7.c_2 | IOException e) {
                        s4.b_2.f("CctTransportBackend");
                        // Any other write failure, or a j7.c_2 from the body writer, becomes
                        // status 400 with no URL and a value of 0.
                        return new d_2.b_2(400, null, 0L);
                    }
                    // getResponseCode waits for the reply's status line. An IOException here is
                    // not mapped to a status; it leaves through rethrow.
                    int responseCode = connection.getResponseCode();
                    s4.b_2.f("CctTransportBackend");
                    connection.getHeaderField("Content-Type");
                    s4.b_2.f("CctTransportBackend");
                    connection.getHeaderField("Content-Encoding");
                    s4.b_2.f("CctTransportBackend");
                    // Redirects are not followed. Their status and Location go back to the caller.
                    // If Location is absent, new URL(null) throws MalformedURLException, which
                    // passes through rethrow.
                    if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
                        String location = connection.getHeaderField("Location");
                        // new URL takes the Location text as given, so a relative location without
                        // a protocol throws MalformedURLException.
                        return new d_2.b_2(responseCode, new URL(location), 0L);
                    }
                    // Every other non-200 status carries no URL and a next-request value of 0.
                    if (responseCode != 200) {
                        return new d_2.b_2(responseCode, null, 0L);
                    }
                    // The body is decompressed only when the server labels it gzip. Field a of the
                    // parsed result becomes the next-request value.
                    try (InputStream inputStream = connection.getInputStream();
                         InputStream stream = "gzip".equals(connection.getHeaderField("Content-Encoding"))
                                 ? new GZIPInputStream(inputStream) : inputStream) {
                        // A 200 response reports the parsed next-request value with no redirect
                        // URL.
                        long nextRequestValue = ((h_2) n_2.a(new BufferedReader(new InputStreamReader(stream)))).a;
                        return new d_2.b_2(responseCode, null, nextRequestValue);
                    }
                // Reached by kind 5. arg must be a Cursor with a long id in column 0 and strings
                // in columns 1 and 2. Rows are grouped by id into sets held in the target map,
                // which is changed in place: existing sets are extended and missing ones are
                // created.
                default:
                    l_2.c_2 unusedMarker = null;
                    m4.b_2 encoding = l_2.f;
                    // moveToNext walks from the cursor's current position to its end, and the
                    // cursor is left open. For rows (7,a,x), (7,b,y) and (9,c,z), the map ends
                    // with 7 mapped to a set of two entries and 9 mapped to a set of one.
                    while (((Cursor) arg).moveToNext()) {
                        long id = ((Cursor) arg).getLong(0);
                        // Ids are boxed as Long keys, so existing Integer keys in the map would
                        // never match, and new Long entries would be added beside them.
                        Set set = (Set) ((Map) this.target).get(Long.valueOf(id));
                        if (set == null) {
                            set = new HashSet();
                            ((Map) this.target).put(Long.valueOf(id), set);
                        }
                        // Each row adds one l_2.c_2 built from columns 1 and 2, with a null third
                        // argument.
                        set.add(new l_2.c_2(((Cursor) arg).getString(1), ((Cursor) arg).getString(2), null));
                    }
                    // The result is always null; the grouped data lives only in the map.
                    return null;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Volley delivers the response body as text on the main thread, so the view updates below run
     * on the UI thread. Kind 9 reads the more-apps list; every other kind is handled as kind 10.
     */
    @Override
    public void onResponse(String result) {

        switch (this.kind) {
            // Items are appended to the static moreAppsList, which is never cleared here, so
            // repeated responses accumulate. Entries whose package equals this app's package are
            // skipped. Any missing key throws JSONException, which abandons the remaining items
            // and the view updates, but items added before it stay in the list.
            case 9:
                ExitActivity exitActivity = (ExitActivity) this.target;
                // checkNotNullParameter throws at once if the stored activity is null.
                Intrinsics.checkNotNullParameter(exitActivity, "this$0");
                try {
                    // A body that is not a JSON object, or one without a data array, throws
                    // JSONException here, before any item is added and before the card is touched.
                    JSONArray dataArray = new JSONObject(result).getJSONArray("data");
                    int length = dataArray.length();
                    // An empty data array skips the loop and goes straight to the view updates.
                    if (length > 0) {
                        // index walks from 0 to length − 1 and next stays one ahead. With three
                        // items the loop reads 0, 1 and 2, and it breaks when next reaches 3.
                        int index = 0;
                        while (true) {
                            int next = index + 1;
                            // getJSONObject throws if an element is not an object, which ends the
                            // loop; items added earlier are kept.
                            JSONObject itemObject = dataArray.getJSONObject(index);
                            AppItem appItem = new AppItem();
                            appItem.packageName = itemObject.getString("package_name");
                            appItem.appLink = itemObject.getString("app_link");
                            itemObject.getString("native_banner");
                            appItem.iconUrl = itemObject.getString("native_icon");
                            appItem.title = itemObject.getString("native_title");
                            appItem.description = itemObject.getString("native_desc");
                            // An entry that names this app's own package is parsed but dropped, so
                            // a list of four that includes this app adds only three.
                            if (Intrinsics.areEqual(exitActivity.getPackageName(), appItem.packageName)) {
                                if (next >= length) {
                                    break;
                                }
                                index = next;
                            } else {
                                // The list is static, so an entry added here outlives this
                                // activity and is seen by the next exit screen.
                                AppState.moreAppsList.add(appItem);
                                if (next >= length) {
                                    break;
                                }
                                index = next;
                            }

                        }
                    }
                    // View updates and image loads are skipped once the activity is finishing.
                    if (!exitActivity.isFinishing()) {
                        // The four slots fill only when at least four entries exist. They take the
                        // first four in list order, which may come from earlier calls.
                        if (AppState.moreAppsList.size() >= 4) {
                            // Glide.with ties each image load to this activity's lifecycle, so a
                            // load still running when the activity is destroyed is dropped.
                            Glide.with(exitActivity).load(AppState.moreAppsList.get(0).iconUrl).into(exitActivity.adImage1);
                            Glide.with(exitActivity).load(AppState.moreAppsList.get(1).iconUrl).into(exitActivity.adImage2);
                            Glide.with(exitActivity).load(AppState.moreAppsList.get(2).iconUrl).into(exitActivity.adImage3);
                            Glide.with(exitActivity).load(AppState.moreAppsList.get(3).iconUrl).into(exitActivity.adImage4);
                            // The titles come from the same first four entries as the icons, so
                            // each image and its text always belong to the same app.
                            exitActivity.adTitle1.setText(AppState.moreAppsList.get(0).title);
                            exitActivity.adTitle2.setText(AppState.moreAppsList.get(1).title);
                            exitActivity.adTitle3.setText(AppState.moreAppsList.get(2).title);
                            exitActivity.adTitle4.setText(AppState.moreAppsList.get(3).title);
                        }
                        Context applicationContext = exitActivity.getApplicationContext();
                        Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");

                        // The card is considered only when the screen is taller than 660dp
                        // converted to pixels. Otherwise GONE frees its space, while INVISIBLE
                        // keeps it.
                        if (exitActivity.dpToPx(applicationContext, 660.0f) < AppState.screenHeight) {
                            // A card the user has closed stays INVISIBLE even when apps are
                            // available.
                            if (AppState.hideAdsCard) {
                                exitActivity.adsCard.setVisibility(View.INVISIBLE);
                            } else if (AppState.moreApps == "") {
                                exitActivity.adsCard.setVisibility(View.INVISIBLE);
                            } else {
                                exitActivity.adsCard.setVisibility(View.VISIBLE);
                            }
                        } else {
                            exitActivity.adsCard.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException ignored) {
                }
                break;
            default:
                MainActivity mainActivity = (MainActivity) this.target;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                try {
                    // The config body must be a JSON object. Anything else throws JSONException at
                    // this constructor, and the method ends with nothing changed.
                    JSONObject response = new JSONObject(result);
                    if (response.has("ads_status")) {
                        // adsStatus is kept for the on/off choice, which is made after the
                        // redirect and ads_click steps.
                        String adsStatus = response.getString("ads_status");
                        // The value is thrown away, but the key is still required. A missing
                        // ads_second or data key throws JSONException, which skips everything
                        // below, including configFetched.
                        response.getInt("ads_second");
                        JSONObject data = response.getJSONObject("data");
                        // The redirect branch clears every id and starts another activity, then
                        // finishes this one; nothing below runs after it.
                        if (data.has("redirect") && !Intrinsics.areEqual(data.getString("redirect"), "")) {
                            String redirect = data.getString("redirect");
                            PackageManager packageManager = mainActivity.getPackageManager();
                            // installed becomes true only when getPackageInfo returns without
                            // throwing.
                            boolean installed = false;
                            try {
                                Intrinsics.checkNotNull(redirect);
                                // getPackageInfo throws NameNotFoundException for a package that
                                // is not installed, so installed stays false in that case.
                                packageManager.getPackageInfo(redirect, PackageManager.GET_ACTIVITIES);
                                installed = true;

                            } catch (PackageManager.NameNotFoundException e) {
                                // The redirect target is not installed.
                            }
                            // Every id is cleared before leaving, so any screen that still reads
                            // AppState in this process requests no ads.
                            AppState.bannerAdUnitId = "";
                            AppState.appOpenAdId = "";
                            AppState.splashAppOpenAdId = "";
                            AppState.splashInterstitialAdId = "";
                            AppState.interstitialAdId = "";
                            AppState.nativeAdId = "";
                            AppState.nativeBannerAdId = "";
                            AppState.mediumRectangleAdId = "";
                            AppState.moreApps = "";
                            // getLaunchIntentForPackage gives null for a package with no launcher
                            // activity, so an installed app without one is also sent to the store
                            // page.
                            Intent launchIntentForPackage = packageManager.getLaunchIntentForPackage(redirect);
                            if (installed && launchIntentForPackage != null) {
                                mainActivity.startActivity(launchIntentForPackage);
                                mainActivity.finish();
                            } else {
                                // The store page is the store details address with the redirect
                                // value appended after id=. The value is read again from data, not
                                // taken from redirect.
                                mainActivity.startActivity(new Intent(
                                        "android.intent.action.VIEW",
                                        Uri.parse(Intrinsics.stringPlus("https://play.google.com/store/apps/details?id=", data.getString("redirect")))
                                ));
                                // finish follows either start, so the main screen leaves the back
                                // stack in both cases.
                                mainActivity.finish();
                            }
                            return;
                        }
                        // Without ads_click, both counters keep their current values.
                        if (data.has("ads_click")) {
                            String adsClick = data.getString("ads_click");
                            Intrinsics.checkNotNullExpressionValue(adsClick, "ads_click");
                            // ads_click must be a decimal integer string; otherwise the response
                            // is dropped like a malformed one. The limit and the count both start
                            // at the same value.
                            AppState.clickThreshold = Integer.parseInt(adsClick);
                            // For example, ads_click "5" sets both counters to 5, while "5x"
                            // throws NumberFormatException before the ids are read, so none of
                            // them changes.
                            AppState.clickCount = Integer.parseInt(adsClick);
                        }
                        // Only the exact text on enables ads; off, ON or any other value takes the
                        // else branch and clears every id.
                        if (Intrinsics.areEqual(adsStatus, "on")) {
                            String empty = "";
                            // Under "on", an absent key or an empty value leaves the previous id
                            // in place. google_interstitial_splash is the exception: its value is
                            // stored even when empty.
                            if (data.has("google_banner")) {
                                String value = data.getString("google_banner");
                                if (!Intrinsics.areEqual(value, empty)) {
                                    Intrinsics.checkNotNullExpressionValue(value, "google_banner");
                                    AppState.bannerAdUnitId = value;
                                }
                            }
                            if (data.has("google_app_open")) {
                                String value = data.getString("google_app_open");
                                if (!Intrinsics.areEqual(value, empty)) {
                                    Intrinsics.checkNotNullExpressionValue(value, "google_app_open");
                                    AppState.appOpenAdId = value;
                                }
                            }
                            if (data.has("google_app_open_splash")) {
                                String value = data.getString("google_app_open_splash");
                                if (!Intrinsics.areEqual(value, empty)) {
                                    Intrinsics.checkNotNullExpressionValue(value, "google_app_open_splash");
                                    AppState.splashAppOpenAdId = value;
                                }
                            }
                            if (data.has("more_apps")) {
                                String value = data.getString("more_apps");
                                if (!Intrinsics.areEqual(value, empty)) {
                                    Intrinsics.checkNotNullExpressionValue(value, "more_apps");
                                    AppState.moreApps = value;
                                }
                            }
                            if (data.has("google_interstitial_splash")) {
                                String value = data.getString("google_interstitial_splash");
                                Intrinsics.checkNotNullExpressionValue(value, "google_interstitial_splash");
                                AppState.splashInterstitialAdId = value;
                            }
                            if (data.has("google_interstitial")) {
                                String value = data.getString("google_interstitial");
                                if (!Intrinsics.areEqual(value, empty)) {
                                    Intrinsics.checkNotNullExpressionValue(value, "google_interstitial");
                                    AppState.interstitialAdId = value;
                                }
                            }
                            if (data.has("google_native")) {
                                String value = data.getString("google_native");
                                if (!Intrinsics.areEqual(value, empty)) {
                                    Intrinsics.checkNotNullExpressionValue(value, "google_native");
                                    AppState.nativeAdId = value;
                                }
                            }
                            if (data.has("google_native_banner")) {
                                String value = data.getString("google_native_banner");
                                if (!Intrinsics.areEqual(value, empty)) {
                                    Intrinsics.checkNotNullExpressionValue(value, "google_native_banner");
                                    AppState.nativeBannerAdId = value;
                                }
                            }
                            // The key must match the server's text exactly, because JSONObject.has
                            // and getString compare keys character for character.
                            if (data.has("google_mediam_rectengle")) {
                                String value = data.getString("google_mediam_rectengle");
                                if (!Intrinsics.areEqual(value, empty)) {
                                    Intrinsics.checkNotNullExpressionValue(value, "google_mediam_rectengle");
                                    AppState.mediumRectangleAdId = value;
                                }
                            }
                        } else {
                            // Any status other than on clears the ids and more_apps but leaves the
                            // click counters and the promoted-app list alone.
                            AppState.bannerAdUnitId = "";
                            AppState.appOpenAdId = "";
                            AppState.splashAppOpenAdId = "";
                            AppState.splashInterstitialAdId = "";
                            AppState.interstitialAdId = "";
                            AppState.nativeAdId = "";
                            AppState.nativeBannerAdId = "";
                            AppState.mediumRectangleAdId = "";
                            AppState.moreApps = "";
                        }
                    } else {
                        // A response without ads_status clears every id.
                        AppState.bannerAdUnitId = "";
                        AppState.appOpenAdId = "";
                        AppState.splashAppOpenAdId = "";
                        AppState.splashInterstitialAdId = "";
                        AppState.interstitialAdId = "";
                        AppState.nativeAdId = "";
                        AppState.nativeBannerAdId = "";
                        AppState.mediumRectangleAdId = "";
                        AppState.moreApps = "";
                    }
                    // Set only when parsing got this far. A JSON error leaves the flag as it was.
                    AppState.configFetched = true;
                    // With thresholdPx above currentHeightPx only the small native slot is used.
                    // Otherwise the big slot shows the medium banner when bannerAdUnitId (the id
                    // that loadMediumBanner loads) is set, and a big native ad when it is not.
                    if (AppState.thresholdPx > AppState.currentHeightPx) {
                        // Each branch hides the other layout before showing its own, so exactly
                        // one native slot is visible after a parsed response.
                        mainActivity.bigNativeLayout.setVisibility(View.GONE);
                        mainActivity.smallNativeLayout.setVisibility(View.VISIBLE);
                        // The small container always gets a native ad here, whatever
                        // bannerAdUnitId holds.
                        mainActivity.loadNativeAd(mainActivity, mainActivity.smallNativeContainer);
                    } else {
                        mainActivity.smallNativeLayout.setVisibility(View.GONE);
                        mainActivity.bigNativeLayout.setVisibility(View.VISIBLE);
                        if (Intrinsics.areEqual(AppState.bannerAdUnitId, "")) {
                            mainActivity.loadBigNativeAd(mainActivity, mainActivity.bigNativeContainer);
                        } else {
                            mainActivity.loadMediumBanner();
                        }
                    }
                } catch (JSONException | NumberFormatException ignored) {

                }
                // An error caught before configFetched leaves the flag unset and loads no slot,
                // and nothing is logged.
                break;
        }
    }

    @Override
    public Object execute() {
        // Kind 1 returns the store's b(). Kind 2, the default, passes 1 to c.b for every context
        // returned by b.z().
        switch (this.kind) {
            case 1:
                return ((v4.c_2) this.target).b();
            default:
                u4.l_2 initializer = (u4.l_2) this.target;
                // Elements are handled in the order b.z() yields them. With none, c.b is never
                // called and null is still returned.
                for (i_2 context : initializer.b.z()) {
                    initializer.c.b(context, 1);
                }
                return null;
        }
    }


    /**
     * The map's location layer calls this with each new fix. Kinds 11 and 13 switch the layer off
     * after the first fix, while kind 12 keeps receiving fixes.
     */
    @Override
    public void onMyLocationChange(Location location) {
        // Each fix clears every marker and overlay on the map, then adds one marker. The marker
        // hue is 300, within the 0–360 degree range. The camera animates to zoom level 16.
        switch (this.kind) {
            case 11:
                MapsActivity mapsActivity = (MapsActivity) this.target;
                Intrinsics.checkNotNullParameter(mapsActivity, "this$0");
                GoogleMap googleMap = mapsActivity.googleMap;
                // checkNotNull throws NullPointerException if the map is not yet set on the
                // activity, so the location layer may only be enabled once googleMap holds the
                // map.
                Intrinsics.checkNotNull(googleMap);
                googleMap.clear();
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                GoogleMap googleMap2 = mapsActivity.googleMap;
                Intrinsics.checkNotNull(googleMap2);
                MarkerOptions markerOptions = new MarkerOptions();
                // The title appears in the marker's info window when the marker is tapped.
                markerOptions.position(latLng).title("Current Location")
                        .icon(BitmapDescriptorFactory.defaultMarker(300.0f));
                googleMap2.addMarker(markerOptions);
                GoogleMap googleMap3 = mapsActivity.googleMap;
                Intrinsics.checkNotNull(googleMap3);
                googleMap3.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 16f));
                // The activity keeps the latest coordinates for later use.
                mapsActivity.latitude = location.getLatitude();
                mapsActivity.longitude = location.getLongitude();
                GoogleMap googleMap4 = mapsActivity.googleMap;
                Intrinsics.checkNotNull(googleMap4);
                // Turning off the my-location layer stops further fixes from reaching this
                // listener, so the map is updated once.
                googleMap4.setMyLocationEnabled(false);
                break;
            // The search map keeps its location layer on. Each fix redraws the marker and binds a
            // new close-click listener holding the latest location.
            case 12:
                SearchLocationActivity searchActivity = (SearchLocationActivity) this.target;
                Intrinsics.checkNotNullParameter(searchActivity, "this$0");
                GoogleMap googleMap5 = searchActivity.map;
                // As with kind 11, a null map on the activity throws here.
                Intrinsics.checkNotNull(googleMap5);
                googleMap5.clear();
                LatLng latLng2 = new LatLng(location.getLatitude(), location.getLongitude());
                GoogleMap googleMap6 = searchActivity.map;
                Intrinsics.checkNotNull(googleMap6);
                MarkerOptions markerOptions2 = new MarkerOptions();
                markerOptions2.position(latLng2).title("Current Position")
                        .icon(BitmapDescriptorFactory.defaultMarker(300.0f));
                googleMap6.addMarker(markerOptions2);
                GoogleMap googleMap7 = searchActivity.map;
                Intrinsics.checkNotNull(googleMap7);
                googleMap7.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 16f));
                ((ImageView) searchActivity.findViewById(R.id.img_searchclose_source)).setOnClickListener(new ActionClickListener(location, searchActivity));
                break;
            default:
                TrafficAreaActivity trafficActivity = (TrafficAreaActivity) this.target;
                Intrinsics.checkNotNullParameter(trafficActivity, "this$0");
                GoogleMap googleMap8 = trafficActivity.googleMap;
                // A fix that reaches a TrafficAreaActivity whose googleMap is still null throws
                // here.
                Intrinsics.checkNotNull(googleMap8);
                googleMap8.clear();
                LatLng latLng3 = new LatLng(location.getLatitude(), location.getLongitude());
                GoogleMap googleMap9 = trafficActivity.googleMap;
                Intrinsics.checkNotNull(googleMap9);
                MarkerOptions markerOptions3 = new MarkerOptions();
                markerOptions3.position(latLng3).title("Current Position")
                        .icon(BitmapDescriptorFactory.defaultMarker(300.0f));
                googleMap9.addMarker(markerOptions3);
                GoogleMap googleMap10 = trafficActivity.googleMap;
                Intrinsics.checkNotNull(googleMap10);
                googleMap10.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 16f));
                GoogleMap googleMap11 = trafficActivity.googleMap;
                Intrinsics.checkNotNull(googleMap11);
                // Traffic is enabled on the single fix before the location layer is turned off.
                googleMap11.setTrafficEnabled(true);
                GoogleMap googleMap12 = trafficActivity.googleMap;
                Intrinsics.checkNotNull(googleMap12);
                googleMap12.setMyLocationEnabled(false);
                break;
        }
    }

    /**
     * Tasks calls this when the task completes, and the return value becomes the result of the
     * continuation task.
     */
    @Override
    public Object then(Task task) {
        // Case 7: on success, files matching the result's b() value are deleted from three
        // directories of the file store. Each delete result is ignored. On failure the exception
        // is read and dropped, and false is returned.
        switch (this.kind) {
            case 7:
                k0_2 handler = (k0_2) this.target;
                Objects.requireNonNull(handler);
                // isSuccessful is false both for a failed task and for a cancelled one, and both
                // take the false path.
                if (task.isSuccessful()) {
                    // getResult is cast to z_2, so a task with any other result type throws
                    // ClassCastException here.
                    final z_2 taskResult = (z_2) task.getResult();
                    taskResult.b();
                    Log.isLoggable("FirebaseCrashlytics", Log.DEBUG);
                    final b7.e_2 fileStore = handler.b;
                    // One filter built from b() is shared by all three directory scans.
                    final b7.b_2 nameFilter = new b7.b_2(taskResult.b());
                    // The three lists are gathered in the order c, e, d before being handed to
                    // b7.e_2.a.
                    final List[] lists = new List[] {
                            b7.e_2.e(fileStore.c, nameFilter),
                            b7.e_2.e(fileStore.e, nameFilter),
                            b7.e_2.e(fileStore.d, nameFilter)
                    };
                    // The returned list is cast to an ArrayList of File; a list of any other class
                    // would throw ClassCastException before any file is deleted.
                    for (final File file : (ArrayList<File>) (ArrayList) b7.e_2.a(lists)) {
                        file.delete();
                    }
                    // true and false are boxed to Boolean as the continuation's result.
                    return true;
                }
                task.getException();
                return false;
            // Reached by kind 8. The latch counts down whatever the task's outcome, so a waiting
            // thread is released even on failure. The executor local is unused.
            default:
                ExecutorService executor = n0_2.a;
                ((CountDownLatch) this.target).countDown();
                // Kind 8 always yields null, after the countdown.
                return null;
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable leaves unchanged and
        // unwrapped. The RuntimeException return type lets callers write throw rethrow(...), so
        // the compiler treats that path as ending there.
        throw (T) thrown;
    }
}
