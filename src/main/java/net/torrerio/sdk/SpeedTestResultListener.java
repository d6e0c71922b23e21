package net.torrerio.sdk;

import java.util.ArrayList;

public interface SpeedTestResultListener {
    void onError();

    void onSpeedTestResult(ArrayList<Double> arrayList, double d, int i, String str);

    void uploadDataSuccess();

    void uploadDataFailure();
}
