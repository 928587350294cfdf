/*
 * Turns a latitude and longitude into a GoogleAddress by asking the platform Geocoder for at most
 * one match and joining that match's address lines. The location thread classes create it, call
 * find_Location inside run(), and read the joined text through getSlectedAddress().
 */
package com.product.jendrive.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;

import com.product.jendrive.model.GoogleAddress;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GetLocation {

    private Context context;

    public GetLocation(Context context) {
        this.context = context;
    }

    // Returns null when no address is found or the geocoder fails.
    public GoogleAddress find_Location(double lat, double lng) {
        GoogleAddress item = new GoogleAddress();
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        GoogleAddress result = null;
        try {
            List<Address> address = geocoder.getFromLocation(lat, lng, 1);
            if (address.size() > 0) {
                Log.e("addresses", address.toString());
                // getMaxAddressLineIndex is -1 when the match has no lines, so the loop below is
                // skipped and the selected address stays null. The postal code is copied only when
                // the index is above 0, meaning at least two lines.
                int maxLines = address.get(0).getMaxAddressLineIndex();
                if (maxLines > 0) {
                    item.setPostalCode(address.get(0).getPostalCode());
                }

                for (int i = 0; i <= maxLines; i++) {
                    if (item.getSlectedAddress() == null) {
                        item.setSlectedAddress(address.get(0).getAddressLine(i));
                        // Built only for the log; none of it is stored in item.
                        String cityaddress = "#" + address.get(0).getAddressLine(0) + " - " + address.get(0).getAddressLine(1) + " - " + address.get(0).getAddressLine(2)
                                + "-" + address.get(0).getAddressLine(3) + address.get(0).getSubLocality() + "-" + address.get(0).getAdminArea() + address.get(0).getLocale()
                                + "-" + address.get(0).getFeatureName() + address.get(0).getPhone() + "-" + address.get(0).getPremises() + address.get(0).getSubAdminArea()
                                + "-" + address.get(0).getSubThoroughfare();
                        Log.e("cityaddress", cityaddress);
                    } else {
                        item.setSlectedAddress(item.getSlectedAddress() + " " + address.get(0).getAddressLine(i));
                    }
                }
                result = item;
            }
        } catch (IOException e) {
            Log.e("IOException", e.toString());
        }
        return result;
    }

}
