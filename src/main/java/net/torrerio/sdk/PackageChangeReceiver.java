package net.torrerio.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

/**
 * Applies package add, replace and remove events to session state while the app uploader is
 * enabled.
 */
class PackageChangeReceiver extends BroadcastReceiver {
    private Context context;

    private void removeAppByPackage(String packageName) {
        // If the package is not found, uid stays 0 and only the package-name test can match.
        int uid = 0;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            if (info != null) {
                uid = info.uid;
            }

            for (AppTrafficSession session : TorrerioService.activeSessions.values()) {
                AppInfo source = session.getSource();
                int key = source.getUid();
                if (source.getPackageName().equalsIgnoreCase(packageName) || key == uid) {
                    // Returns after the first match, so the map is not modified further while
                    // iterating.
                    TorrerioService.activeSessions.remove(key);
                    SpeedDbHelper.deleteByKey(context, source.getPackageName());
                    return;
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!RemoteSettings.getInstance().appUploaderEnabled) {
            return;
        }
        // A remove or add that is part of a replace is skipped, so an update is handled once, as
        // the replace action.
        if (!Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction())
            && intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            return;
        }

        this.context = context;

        try {
            String dataString = intent.getDataString();
            String action = intent.getAction();
            if (dataString == null || action == null) {
                return;
            }

            // The data string comes as "package:<name>".
            String packageName = dataString.replace("package:", "");
            PackageEventHandler.handle(context, action, packageName);
            
            switch (action) {
            case Intent.ACTION_PACKAGE_REMOVED:
                // licenseKeys must be non-null here; otherwise the exception is swallowed by the
                // catch below.
                if (TorrerioService.licenseKeys.containsKey(packageName)) {
                    TorrerioService.licenseKeys.remove(packageName);
                }
                break;
            case Intent.ACTION_PACKAGE_ADDED:
                removeAppByPackage(packageName);
                break;
            }
        } catch (Exception e) {
        }
    }
}
