// Stand-in for Play services awareness (not served here): only the members the SDK calls.
package com.google.android.gms.awareness;

import android.content.Context;

import com.google.android.gms.common.api.Api;

public final class Awareness {

    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("Awareness.API",
            new Api.AbstractClientBuilder<Api.Client, Api.ApiOptions.NoOptions>() {}, new Api.ClientKey<>());

    public static SnapshotClient getSnapshotClient(Context context) {
        return new SnapshotClient();
    }
}
