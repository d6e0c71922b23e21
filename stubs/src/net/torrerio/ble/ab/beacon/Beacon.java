// Stand-in for a cached beacon entry of the shrunk beacon library: the served beacon library's Beacon has none of
// these calls.
package net.torrerio.ble.ab.beacon;

public class Beacon {
    private String key;
    private int index = -1;
    private boolean indexOptional;
    private boolean update;
    private long lastSeen;
    private int state;

    public String getKey() { return key; }

    public int getIndex() { return index; }

    public boolean isIndexOptional() { return indexOptional; }

    public boolean isUpdate() { return update; }

    public long getLastSeen() { return lastSeen; }

    public void setLastSeen(long lastSeen) { this.lastSeen = lastSeen; }

    public int getState() { return state; }

    public void setState(int state) { this.state = state; }

    public int getStoredState() { return state; }
}
