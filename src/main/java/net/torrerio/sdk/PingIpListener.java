/*
 * Callback that delivers an IP, a host and an ISP as strings.
 */
package net.torrerio.sdk;

public interface PingIpListener {
    void onPingIpResult(String ip, String host, String isp);
}
