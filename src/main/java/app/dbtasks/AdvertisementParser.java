/*
 * Splits raw BLE advertisement bytes into a list of elements, each decoded by
 * AdvertisementElement.parse at a given offset. The constructor parses the first 31 bytes as one
 * range and any bytes beyond them as a second range, appending both to one ordered list.
 */
package app.dbtasks;

import java.util.ArrayList;
import java.util.List;

public class AdvertisementParser {

    private List<AdvertisementElement> elements;
    private byte[] data;

    public AdvertisementParser(byte[] advertisement) {
        this.data = advertisement;

        ArrayList<AdvertisementElement> elements = new ArrayList<>();

        int endScanRecord = advertisement.length < 31 ? advertisement.length : 31;
        this.parseRange(0, endScanRecord, elements);

        if (advertisement.length > 31) this.parseRange(31, advertisement.length, elements);

        this.elements = elements;
    }

    private void parseRange(int position, int endOfRange, ArrayList<AdvertisementElement> elements) {
        AdvertisementElement e;
        do {
            e = AdvertisementElement.parse(this.data, position);
            if (e != null) {
                // Each element takes one length byte plus getLength() bytes, so an element of
                // length 2 at offset 0 puts the next one at offset 3. A range stops when parse
                // returns null or the offset reaches the range end.
                position += e.getLength() + 1;
                elements.add(e);
            }
        } while (e != null && position < endOfRange);
    }

    public List<AdvertisementElement> getElements() {
        return this.elements;
    }

}
