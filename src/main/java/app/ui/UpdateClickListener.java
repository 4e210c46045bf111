package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.dalronor.directions.activity.MainActivity;

public final class UpdateClickListener implements View.OnClickListener {
    public final Dialog updateDialog;
    public final Activity activity;
    public final MainActivity mainActivity;

    public UpdateClickListener(Dialog updateDialog, Activity ctx, MainActivity mainActivity) {
        this.updateDialog = updateDialog;
        this.activity = ctx;
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onClick(View it) {
        Dialog updateDialog = this.updateDialog;
        Activity ctx = this.activity;
        MainActivity mainActivity =  this.mainActivity;
        updateDialog.dismiss();
        // The store is opened through a market: URI for this package, or the web store page when
        // nothing handles market: URIs.
        try {
            ctx.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + ctx.getPackageName())));
        } catch (ActivityNotFoundException e) {
            ctx.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + ctx.getPackageName())));
        }
        // The runner is posted one second later on the main thread.
        new Handler(Looper.getMainLooper()).postDelayed(new MainActivityRunner(mainActivity), 1000L);
    }
}
