// Stand-in for the shrunk beacon library (not served here): a beacon's identifiers and advertising fields.
package net.torrerio.ble.ab.beacon;

import java.util.ArrayList;
import java.util.List;

public class c {
    final List<String> identifiers = new ArrayList<>();
    int manufacturer;
    int txPower;
    List<Long> dataFields = new ArrayList<>();

    /**
     * Builder: a/b/c(String) set identifiers 1-3, a(int) the manufacturer, b(int) the power,
     * a(List) the data fields, a() builds.
     */
    public static class b {
        private final c beacon = new c();
        private final String[] ids = new String[3];

        public b a(String id1) { ids[0] = id1; return this; }

        public b b(String id2) { ids[1] = id2; return this; }

        public b c(String id3) { ids[2] = id3; return this; }

        public b a(int manufacturer) { beacon.manufacturer = manufacturer; return this; }

        public b b(int txPower) { beacon.txPower = txPower; return this; }

        public b a(List<Long> dataFields) { beacon.dataFields = dataFields; return this; }

        public c a() {
            for (String id : ids) if (id != null) beacon.identifiers.add(id);
            return beacon;
        }
    }
}
