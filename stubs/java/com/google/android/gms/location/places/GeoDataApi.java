// Stand-in for Google Play services' GeoDataApi: asks the replacement server over HTTP
// (AppConstants.SERVER_URL + /maps/api/place/autocomplete/json and /maps/api/place/details/json,
// answering in Google's JSON shape).
package com.google.android.gms.location.places;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLngBounds;
import com.product.jendrive.constants.AppConstants;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class GeoDataApi {

    GeoDataApi() {
    }

    /**
     * The client and filter are not used: no connection check is made and every kind of place is
     * asked for, while the real API needs a connected client.
     */
    public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(
            GoogleApiClient client, final String query, final LatLngBounds bounds, AutocompleteFilter filter) {
        return new PendingResult<>(new PendingResult.Work<AutocompletePredictionBuffer>() {
            @Override
            public AutocompletePredictionBuffer run(long timeoutMillis) {
                List<AutocompletePrediction> predictions = new ArrayList<>();
                try {
                    String path = "/maps/api/place/autocomplete/json?input=" + URLEncoder.encode(query, "UTF-8").replace("+", "%20");
                    if (bounds != null) {
                        // The bounds go out as a centre and a radius of half the corner-to-corner
                        // distance in metres, so a 10 km diagonal gives radius=5000, not as the
                        // box itself.
                        float[] diagonal = new float[1];
                        Location.distanceBetween(bounds.southwest.latitude, bounds.southwest.longitude,
                                bounds.northeast.latitude, bounds.northeast.longitude, diagonal);
                        path += "&location=" + bounds.getCenter().latitude + "," + bounds.getCenter().longitude
                                + "&radius=" + Math.round(diagonal[0] / 2);
                    }
                    JSONObject answer = get(path, timeoutMillis);
                    Status status = status(answer);
                    JSONArray array = answer.optJSONArray("predictions");
                    for (int i = 0; status.isSuccess() && array != null && i < array.length(); i++) {
                        predictions.add(new AutocompletePrediction(array.getJSONObject(i)));
                    }
                    return new AutocompletePredictionBuffer(status, predictions);
                } catch (Exception e) {
                    return new AutocompletePredictionBuffer(new Status(Status.NETWORK_ERROR, e.toString()), predictions);
                }
            }
        });
    }

    public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, final String placeId) {
        return new PendingResult<>(new PendingResult.Work<PlaceBuffer>() {
            @Override
            public PlaceBuffer run(long timeoutMillis) {
                List<Place> places = new ArrayList<>();
                try {
                    JSONObject answer = get("/maps/api/place/details/json?placeid="
                            + URLEncoder.encode(placeId, "UTF-8").replace("+", "%20"), timeoutMillis);
                    Status status = status(answer);
                    JSONObject result = answer.optJSONObject("result");
                    if (status.isSuccess() && result != null) {
                        places.add(new Place(result));
                    }
                    JSONArray attributions = answer.optJSONArray("html_attributions");
                    StringBuilder text = new StringBuilder();
                    for (int i = 0; attributions != null && i < attributions.length(); i++) {
                        text.append(i > 0 ? " " : "").append(attributions.optString(i));
                    }
                    return new PlaceBuffer(status, places, text.length() == 0 ? null : text);
                } catch (Exception e) {
                    return new PlaceBuffer(new Status(Status.NETWORK_ERROR, e.toString()), places, null);
                }
            }
        });
    }

    /** "OK" and the empty answers are successes; any other status is an error carrying the server's words. */
    private static Status status(JSONObject answer) {
        String status = answer.optString("status");
        if ("OK".equals(status) || "ZERO_RESULTS".equals(status) || "NOT_FOUND".equals(status)) {
            return new Status(Status.SUCCESS, status);
        }
        return new Status(Status.ERROR, status + " " + answer.optString("error_message"));
    }

    private static JSONObject get(String path, long timeoutMillis) throws IOException, org.json.JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(AppConstants.SERVER_URL + path).openConnection();
        // Connect and read each get the whole timeout and the read limit applies to each read, so
        // await(time) can take longer than time, unlike the real await.
        int timeout = (int) Math.max(1, Math.min(Integer.MAX_VALUE, timeoutMillis));
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " from " + path);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            for (int n; (n = in.read(chunk)) > 0; ) {
                body.write(chunk, 0, n);
            }
            return new JSONObject(body.toString("UTF-8"));
        } finally {
            connection.disconnect();
        }
    }
}
