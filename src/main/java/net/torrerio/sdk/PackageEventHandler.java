package net.torrerio.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.concurrent.Executors;

import app.dbtasks.BaseEntity;
import app.dbtasks.IoScopeHolder;
import app.dbtasks.TorrerioDbHolder;
import net.torrerio.sdk.db.appInfo.AppInfoTable;

/** Keeps APP_INFO in step with the installed apps: a removed app's row goes, an added or replaced app's row is written. */
class PackageEventHandler {
    static void handle(final Context context, final String action, final String packageName) {
        Executors.newSingleThreadExecutor().submit(() -> {
            TorrerioDbHolder db = TorrerioDbHolder.Companion.getOrCreate(context, IoScopeHolder.INSTANCE.getScope());
            if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                db.deleteByKey(packageName);
                return;
            }
            try {
                PackageManager pm = context.getPackageManager();
                ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
                // Rows are keyed by package name, as the lookups and deletes by uid name use it.
                db.insertAppInfo(new AppInfoTable(new BaseEntity(), info.uid, packageName,
                        String.valueOf(pm.getApplicationLabel(info)), info.sourceDir));
            } catch (PackageManager.NameNotFoundException gone) {
            }
        });
    }
}
