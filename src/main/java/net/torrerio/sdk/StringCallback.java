package net.torrerio.sdk;

interface StringCallback {
    void onResult(String result);
}
