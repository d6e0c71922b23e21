// Stand-in for the shrunk beacon library (not served here): a small iBeacon-style layout parser and encoder.
package net.torrerio.ble.ab.beacon;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a layout such as "m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24": m = matching bytes with
 * their hex value, i = an identifier, p = the power byte. Offsets count the two manufacturer id
 * bytes that Android sends apart from the manufacturer data.
 */
public class BeaconParser {
    private int matchStart;
    private int matchEnd = -1;
    private String matchValue;
    private final List<int[]> identifiers = new ArrayList<>();
    private int powerOffset = -1;

    public BeaconParser a(String layout) {
        for (String term : layout.split(",")) {
            String[] parts = term.trim().split(":");
            String range = parts[1];
            String value = null;
            if (range.contains("=")) {
                value = range.substring(range.indexOf('=') + 1);
                range = range.substring(0, range.indexOf('='));
            }
            int start = Integer.parseInt(range.split("-")[0]);
            int end = Integer.parseInt(range.split("-")[1]);
            switch (parts[0]) {
                case "m": matchStart = start; matchEnd = end; matchValue = value; break;
                case "i": identifiers.add(new int[]{start, end}); break;
                case "p": powerOffset = start; break;
                default: throw new IllegalArgumentException("Unsupported layout term: " + term);
            }
        }
        return this;
    }

    /**
     * The manufacturer data (without the manufacturer id) advertising the beacon.
     */
    byte[] a(c beacon) {
        int last = Math.max(matchEnd, powerOffset);
        for (int[] id : identifiers) last = Math.max(last, id[1]);
        byte[] out = new byte[last - 1];
        if (matchValue != null) put(out, matchStart, matchEnd, new BigInteger(matchValue, 16));
        for (int i = 0; i < identifiers.size(); i++) {
            int[] id = identifiers.get(i);
            put(out, id[0], id[1], value(beacon.identifiers.get(i)));
        }
        if (powerOffset >= 0) out[powerOffset - 2] = (byte) beacon.txPower;
        return out;
    }

    private static BigInteger value(String identifier) {
        if (identifier.startsWith("0x")) return new BigInteger(identifier.substring(2), 16);
        if (identifier.contains("-")) return new BigInteger(identifier.replace("-", ""), 16);
        return new BigInteger(identifier);
    }

    private static void put(byte[] out, int start, int end, BigInteger value) {
        for (int i = end; i >= start; i--) {
            out[i - 2] = value.byteValue();
            value = value.shiftRight(8);
        }
    }
}
