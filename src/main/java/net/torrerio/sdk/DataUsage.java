package net.torrerio.sdk;

/**
 * Bytes one app received and sent, as returned by Torrerio.getTotalDataUsage and
 * getSpecificDataUsage.
 */
public class DataUsage {
    private String label;
    private String packageName;
    private long rx;
    private long tx;
    private NetworkType type;

    public String getLabel() {
        return label;
    }

    void setLabel(String label) {
        this.label = label;
    }

    public String getPackage() {
        return packageName;
    }

    void setPackage(String packageName) {
        this.packageName = packageName;
    }

    public long getRx() {
        return rx;
    }

    void setRx(long rx) {
        this.rx = rx;
    }

    public long getTx() {
        return tx;
    }

    void setTx(long tx) {
        this.tx = tx;
    }

    public NetworkType getType() {
        return type;
    }

    void setType(NetworkType type) {
        this.type = type;
    }
}
