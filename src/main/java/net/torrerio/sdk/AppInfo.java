/*
 * Immutable record of one installed app: all four values are fixed in the constructor and only
 * read back through package-private getters, with no checks for null.
 */
package net.torrerio.sdk;

/** An installed app: its uid, package, uid name (PackageManager.getNameForUid) and label. */
class AppInfo {
    private final int uid;
    private final String packageName;
    private final String uidName;
    private final String label;

    AppInfo(int uid, String packageName, String uidName, String label) {
        this.uid = uid;
        this.packageName = packageName;
        this.uidName = uidName;
        this.label = label;
    }

    int getUid() {
        return uid;
    }

    String getPackageName() {
        return packageName;
    }

    String getUidName() {
        return uidName;
    }

    String getLabel() {
        return label;
    }
}
