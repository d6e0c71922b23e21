/*
 * Mutable per-app usage holder filled through setters: label and package identify the app, rx and
 * tx hold received and sent byte counts, and type holds a NetworkType. Nothing is set up front, so
 * counts start at zero and references at null.
 */
package net.torrerio.sdk;

/** One app's received and sent bytes, as {@link Torrerio#getTotalDataUsage} returns them. */
public class DataUsage {
    private String label;
    private String packageName;
    private long rx;
    private long tx;
    private NetworkType type;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getPackage() {
        return packageName;
    }

    public void setPackage(String packageName) {
        this.packageName = packageName;
    }

    public long getRx() {
        return rx;
    }

    public void setRx(long rx) {
        this.rx = rx;
    }

    public long getTx() {
        return tx;
    }

    public void setTx(long tx) {
        this.tx = tx;
    }

    public NetworkType getType() {
        return type;
    }

    public void setType(NetworkType type) {
        this.type = type;
    }
}
