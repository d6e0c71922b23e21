package net.torrerio.sdk;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reverse-geocodes a fix into state, city and postal code.
 */
final class LocationHelper {

    /** Always three entries (state, city, postal code; null where unknown), or empty when no address was found. */
    static List<String> getAddressLines(Context context, double latitude, double longitude) throws Exception {
        List<String> lines = new ArrayList<>();
        List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
        if (addresses != null && !addresses.isEmpty()) {
            Address address = addresses.get(0);
            lines.add(address.getAdminArea());
            lines.add(address.getLocality());
            lines.add(address.getPostalCode());
        }
        return lines;
    }
}
