/*
 * Drives the consent and permission flow in one pass. onCreate reads the options and either shows
 * the consent dialog or goes straight to permissions. A refusal stores the choice, reports it and
 * ends in complete(false). Acceptance, or no dialog at all, leads to the permission request, which
 * ends in permissionsAsked and complete(true).
 */
package net.torrerio.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.dbtasks.ActivationManager;
import app.dbtasks.IoScopeHolder;

/**
 * The consent screen opened by {@link Torrerio#initialize} and {@link Torrerio#optIn}. With
 * {@code showDialog} it asks with the options' texts; on yes it asks for the permissions the SDK
 * uses and starts the service.
 */
public class DataUsageActivity extends Activity {

    private static final int PERMISSION_REQUEST = 1;

    private TorrerioOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent must carry "vlx_bundle" with the options under "vlxOptions"; if the
        // bundle is missing, this line throws NullPointerException.
        Bundle bundle = getIntent().getBundleExtra("vlx_bundle");
        options = bundle.getParcelable("vlxOptions");
        if (bundle.getBoolean("showDialog"))
            showConsent();
        else
            askPermissions();
    }

    private void showConsent() {
        // The dialog cannot be cancelled, so only its two buttons close it.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(options.getDialogTitle())
                .setMessage(options.getDialogMessage())
                .setCancelable(false)
                .setPositiveButton(options.getDialogPositive(), (d, which) -> answer(true))
                .setNegativeButton(options.getDialogNegative(), (d, which) -> answer(false))
                .show();
        // The typeface value is an asset path, and createFromAsset fails on a path that is not
        // among the app's assets.
        if (!TextUtils.isEmpty(options.getDialogTypeFace())) {
            Typeface typeface = Typeface.createFromAsset(getAssets(), options.getDialogTypeFace());
            ((TextView) dialog.findViewById(android.R.id.message)).setTypeface(typeface);
        }
    }

    private void answer(boolean accepted) {
        // The data-usage page is marked as seen for either answer, and the disabled flag is
        // written before activation reports the choice.
        SdkPreferences.getInstance().setDataUsagePage(this, true);
        SdkPreferences.getInstance().setServiceDisabled(this, !accepted);
        ActivationManager.INSTANCE.activate(this, accepted, IoScopeHolder.INSTANCE.getScope());
        if (accepted)
            askPermissions();
        else
            complete(false);
    }

    private void askPermissions() {
        // Before Android 6 permissions are granted at install time, so the flow goes straight on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            permissionsAsked();
            return;
        }
        List<String> wanted = new ArrayList<>();
        wanted.add(Manifest.permission.ACCESS_FINE_LOCATION);
        wanted.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        wanted.add(Manifest.permission.READ_PHONE_STATE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            wanted.add(Manifest.permission.BLUETOOTH_SCAN);
            wanted.add(Manifest.permission.BLUETOOTH_CONNECT);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            wanted.add(Manifest.permission.POST_NOTIFICATIONS);
        List<String> missing = new ArrayList<>();
        for (String permission : wanted) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
                missing.add(permission);
        }
        if (missing.isEmpty())
            permissionsAsked();
        else
            requestPermissions(missing.toArray(new String[0]), PERMISSION_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any outcome of this request continues the flow, so a denial still ends in
        // complete(true).
        if (requestCode == PERMISSION_REQUEST)
            permissionsAsked();
    }

    private void permissionsAsked() {
        // apply writes the flag asynchronously while the flow moves on to completion.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("neverAskPermission", true).apply();
        complete(true);
    }

    /** Tells the host app, starts the service when it may run, and closes the screen. */
    private void complete(boolean start) {
        if (options.getListener() != null)
            options.getListener().onCompleted();
        // The life-check broadcast carries the options' priority and license key. A refusal skips
        // it, so the service is not started.
        if (start)
            BroadcastDispatcher.getInstance().sendLifeCheck(this, options.getPriority(), options.getLicenseKey());
        finish();
    }
}
