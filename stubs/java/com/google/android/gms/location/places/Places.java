// Stand-in for Google Play services' Places: GeoDataApi asks the replacement server's place
// autocomplete and details services.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Api;

public final class Places {

    public static final Api GEO_DATA_API = new Api();

    public static final GeoDataApi GeoDataApi = new GeoDataApi();

    private Places() {
    }
}
