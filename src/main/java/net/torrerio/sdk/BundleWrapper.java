/*
 * Thin wrapper that reads string values from the wrapped Bundle by key.
 */
package net.torrerio.sdk;

import android.os.Bundle;

class BundleWrapper {
    private final Bundle bundle;

    BundleWrapper(Bundle bundle) {
        this.bundle = bundle;
    }

    String getString(String key) {
        return bundle.getString(key);
    }
}
