/*
 * Runs a hop-by-hop traceroute by calling the system ping with a growing TTL, one AsyncTask per
 * hop, each started from the previous task's onPostExecute. Each hop is parsed from ping output
 * into a TraceRouteHop, added to hops and passed to the partial-result listener on the main
 * thread. With a TraceRouteListener, the hop list is delivered when the target replies, when
 * maxHops is reached or when a probe fails. With the StringCallback constructor, the trace instead
 * reports the first public hop address, or the target's own address if none is found. Each probe
 * also arms a 30 second watchdog that cancels it.
 */
package net.torrerio.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.Formatter;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TraceRoute {

    private StringCallback ipListener;
    private Handler handler;
    /**
     * Static, so each new watchdog replaces the runnable last stored by any instance.
     */
    private static Runnable pendingReset;
    private Context context;
    /**
     * Counts probes whose results onPostExecute handled, including empty ones. It is not raised
     * after a connection error or for a stopped probe.
     */
    int probeCount;
    private String host;
    private List<TraceRouteHop> hops;
    private int hopNumber;
    private TraceRouteListener traceListener;
    PartialNetworkTraceListener partialListener;
    /**
     * Milliseconds from just before the ping starts to the last output line containing From or
     * from. It keeps the earlier probe's value when no such line appears.
     */
    private float roundTripMs;
    /**
     * The time= value from the latest probe, empty when there was none. A non-empty value ends the
     * trace in onPostExecute.
     */
    private String rttText;
    private String targetAddress;
    private String targetHostName;
    /**
     * Set once, to the first public hop. After that no further hop is checked and
     * reportTargetAddress stays silent.
     */
    private String publicHopAddress;
    private String gatewayAddress;

    TraceRoute(Context context, StringCallback ipListener) {
        this.context = context;
        this.ipListener = ipListener;
        // The gateway is read only here, where it serves to exclude the local router from the
        // public-hop search.
        gatewayAddress = getWifiGateway();
    }
    public TraceRoute(Context context, TraceRouteListener listener, PartialNetworkTraceListener partialListener) {
        this.context = context;
        traceListener = listener;
        this.partialListener = partialListener;
    }
    /**
     * Resets the per-trace state, then posts the first probe to the main looper. That way it is
     * executed from the main thread, like every later probe started from onPostExecute.
     */
    public void start(String host, final int maxHops) {
        hopNumber = 1;
        probeCount = 0;
        this.host = host;
        hops = new ArrayList<>();

        Looper myLooper = Looper.getMainLooper();
        if (myLooper == null || myLooper.getQueue() == null) {
            return;
        }
        try {
            Runnable traceTask = new Runnable() {
                @Override
                public void run() {
                    HopProbeTask task = new HopProbeTask(maxHops);
                    task.execute();
                }
            };
            Handler handler = new Handler(myLooper);
            handler.post(traceTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    class HopProbeTask extends AsyncTask<Void, Void, String> {
        private int maxHops;
        /**
         * Set by the watchdog before it cancels this probe.
         */
        private boolean stopped;
        final TraceRoute outer = TraceRoute.this;

        HopProbeTask(int maxHops) {
            this.maxHops = maxHops;
        }
        @SuppressLint("NewApi")
        private String ping(String hostname) throws Exception {
            String strOutput = "";
            // The TTL equals the hop number, so hop 3 runs "ping -c 1 -t 3 " followed by the host.
            String strCommand = String.format(Locale.US, "ping -c 1 -t %d ", hopNumber);
            long startTime = System.nanoTime();
            // Arms a 30 second watchdog for this probe; it replaces the watchdog of any earlier
            // probe. It runs on the pool, as this probe holds the serial executor until it ends.
            new DelayedResetTask(this, hopNumber).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            strCommand += hostname;
            Process process = Runtime.getRuntime().exec(strCommand);
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = "";
            while ((line = reader.readLine()) != null) {
                strOutput += line + "\n";
                // With several matching lines, the last one sets the round trip.
                if (line.contains("From") || line.contains("from")) {
                    long endTime = System.nanoTime();
                    roundTripMs = (float) (endTime - startTime) / 1000000;
                }
            }
            process.destroy();
            // Empty output makes doInBackground catch this and return "", which onPostExecute
            // counts and ends the trace with the hops found so far.
            if (strOutput.equals("")) {
                throw new IllegalArgumentException();
            } else {
                if (hopNumber == 1 ) {
                    // On the first hop, the target's resolved address is taken from the first
                    // parenthesised text in the output, the address in ping's header line.
                    targetAddress = strOutput.split("\\(")[1].split("\\)")[0];
                    targetHostName = InetAddress.getByName(targetAddress).getHostName();
                }
                if (ipListener != null) {
                    if (publicHopAddress == null) {
                        String hopIp = parseHop(strOutput);
                        // Loopback, the Wi-Fi gateway, a missing hop and site-local addresses are
                        // skipped, so the first remaining hop counts as the public one.
                        if (!hopIp.equals("127.0.0.1") && !hopIp.equals(gatewayAddress) && !hopIp.equals("*") && !isPrivateAddress(hopIp)) {
                            publicHopAddress = hopIp;
                            // first public hop found: report it and stop probing
                            if (ipListener != null) {
                                ipListener.onResult(publicHopAddress);
                            }
                            // A cancelled task gets onCancelled instead of onPostExecute, so no
                            // next hop is started.
                            cancel(true);
                        }
                    }
                }
                return strOutput;
            }
        }
        void setStopped(boolean stopped) {
            this.stopped = stopped;

        }
        @Override
        protected void onPostExecute(String retval) {
            // A probe stopped by the watchdog starts no next hop and reports nothing.
            if (stopped) {
                super.onPostExecute(retval);
                return;
            }
            try {
                // An empty result means ping failed or gave no output. The listener gets the hops
                // found so far, and no further hop starts.
                if ("".equals(retval)) {
                    probeCount++;
                    if (traceListener != null) {
                        traceListener.onTraceRouteTestResult(hops);
                    }
                    super.onPostExecute(retval);
                    return;
                }
                // With no network the trace ends silently, with no callback and no count.
                if ("Connection error".equals(retval)) {
                    return;
                }
                // The target replied, so the last hop, this probe's, takes the target address and
                // host name captured on the first hop.
                if (!TextUtils.isEmpty(rttText) ) {
                    TraceRouteHop lastHop = hops.get(hops.size()-1);
                    lastHop.setIp(targetAddress);
                    lastHop.setHost(targetHostName);
                    if (traceListener != null) {
                        traceListener.onTraceRouteTestResult(hops);
                    }
                    reportTargetAddress();
                } else {
                    // No reply from the target yet: probe the next TTL or, at maxHops, hand over
                    // the hops, or fall back to the target address when there is no trace
                    // listener.
                    if (hopNumber < maxHops) {
                        hopNumber++;
                        HopProbeTask hopTestTask = new HopProbeTask(maxHops);
                        hopTestTask.execute();
                    } else if (traceListener != null) {
                        traceListener.onTraceRouteTestResult(hops);
                    } else {
                        reportTargetAddress();
                    }
                }
                probeCount++;
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPostExecute(retval);
        }
        @Override
        protected String doInBackground(Void... voids) {
            if (!isNetworkConnected()){
                return "Connection error";
            }
            String response = "" ;
            try {
                TraceRouteHop hop = null;
                response = ping(host);
                // 100% loss with no "exceed" line means nothing answered at this TTL. rttText is
                // cleared so the trace goes on.
                if (response.contains("100%") && !response.contains("exceed")) {
                    String ip = parseHop(response);
                    hop = new TraceRouteHop("", ip, roundTripMs, hopNumber);
                    rttText = "";
                } else {
                    String rttValue = "";
                    if (response.contains("time=")) {
                        // For output containing "time=12.3 ms", timePart starts at "12.3 ms" and
                        // rttValue becomes "12.3".
                        String timePart = response.substring(response.indexOf("time=") + 5);
                        rttValue = timePart.substring(0, timePart.indexOf(" "));
                    }
                    rttText = rttValue;

                    String hopIp = parseHop(response);
                    float rtt;
                    // Only a probe at maxHops uses ping's own time= value. Earlier hops use the
                    // measured roundTripMs, and a missing value at maxHops gives 0.
                    if (hopNumber == maxHops) {
                        rtt = "".equals(rttText) ? 0 : Float.parseFloat(rttText);
                    } else {
                        rtt = roundTripMs;
                    }
                    hop = new TraceRouteHop("", hopIp, rtt, hopNumber);
                }
                String hostName = "*";
                if (!hop.getIp().equals("*")) {
                    hostName = InetAddress.getByName(hop.getIp()).getHostName();
                } else {
                    // -1 ms marks a hop that answered with no address.
                    hop.setMs(-1);
                }
                hop.setHost(hostName);
                hops.add(hop);
                // Listener callbacks for each hop run on the main thread through
                // PartialResultNotifier, while hops itself is filled here on the background
                // thread.
                new Handler(context.getMainLooper()).post(new PartialResultNotifier(this, hop));

            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
            return response;
        }
    }
    /**
     * An ip-listener trace that ends without a public hop reports the target's own address, off the
     * main thread as the hop probes do.
     */
    private void reportTargetAddress() {
        if (ipListener != null && publicHopAddress == null) {
            new Thread(() -> ipListener.onResult(targetAddress)).start();
        }
    }
    boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();

        return info != null && info.isConnected();
    }
    /**
     * Does no background work. It only reaches onPostExecute on the main thread, where the
     * watchdog handler is created and the watchdog posted.
     */
    class DelayedResetTask extends AsyncTask<Void, Void, Void> {
        HopProbeTask task;
        int hopNumber;
        DelayedResetTask(HopProbeTask task, int hopNumber) {
            this.task = task;
            this.hopNumber = hopNumber;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            if (handler == null) {
                handler = new Handler();
            }
            // Drops the previous probe's watchdog so that only the newest probe can be cancelled
            // by the timeout.
            if (pendingReset != null) {
                handler.removeCallbacks(pendingReset);
            }
            pendingReset = new Runnable() {
                @Override
                public void run() {
                    task.setStopped(true);
                    task.cancel(true);
                }
            };
            // stop the probe after 30 seconds
            handler.postDelayed(pendingReset, 30000L);
            super.onPostExecute(aVoid);
        }
        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }
    }
    String getWifiGateway() {
        String ipAddressString = "0.0.0.0";
        WifiManager wifiMgr = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiMgr != null && wifiMgr.getDhcpInfo() != null) {
            ipAddressString = Formatter.formatIpAddress(wifiMgr.getDhcpInfo().gateway);
        }
        return ipAddressString;
    }
    /**
     * Returns "*" when the output has no "From" or reply ("from") line; otherwise the address in
     * parentheses, or the word after "From " up to ":" or a space.
     */
    private static String parseHop(String pingOutput) {
        String ip = "*";
        int at = pingOutput.indexOf("From");
        if (at < 0) {
            at = pingOutput.indexOf("from");
        }
        if (at >= 0) {
            // Adding 5 skips "From " or "from ", both five characters.
            String str = pingOutput.substring(at + 5);
            if (str.contains("(")) {
                // A line such as "From host (address): ..." yields the text between the
                // parentheses.
                ip = str.substring(str.indexOf("(") + 1, str.indexOf(")"));
            } else {
                String line = str.substring(0, str.indexOf("\n"));
                if (line.contains(":")) {
                    ip = line.substring(0, line.indexOf(":"));
                } else {
                    ip = line.substring(0, line.indexOf(" "));
                }
            }
        }
        return ip;
    }
    /**
     * Text that does not resolve, such as "*", counts as not private. isSiteLocalAddress covers
     * the IPv4 ranges 10/8, 172.16/12 and 192.168/16.
     */
    private static boolean isPrivateAddress(String hop) {
        InetAddress byName = null;
        try {
            byName = InetAddress.getByName(hop);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return byName != null && byName.isSiteLocalAddress();
    }
}
