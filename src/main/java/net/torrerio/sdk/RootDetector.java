/*
 * Answers true on the first sign found: build tags containing test-keys, or any of four fixed su
 * or Superuser paths existing. It answers false otherwise.
 */
package net.torrerio.sdk;

import android.os.Build;

import java.io.File;

/**
 * Looks for the usual signs of a rooted device.
 */
final class RootDetector {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk"};

    static boolean isRooted() {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
