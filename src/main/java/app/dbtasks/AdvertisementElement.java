package app.dbtasks;

/**
 * One AD structure of an advertisement: a length byte, a type byte and length - 1 data bytes.
 */
public class AdvertisementElement {
    private final int length;

    private AdvertisementElement(int length) {
        this.length = length;
    }

    /**
     * The element starting at startByte, or null where the bytes end or a zero length marks the
     * end of the record.
     */
    public static AdvertisementElement parse(byte[] bytes, int startByte) {
        if (bytes.length <= startByte) return null;
        int length = bytes[startByte] & 0xFF;
        if (length == 0 || startByte + length >= bytes.length) return null;
        return new AdvertisementElement(length);
    }

    public int getLength() {
        return length;
    }
}
