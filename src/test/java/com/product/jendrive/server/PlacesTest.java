/*
 * Checks the server's place lookups by calling its places component directly with a path and a
 * JSON query; the HTTP listener is never started. Reverse geocoding returns the nearest known
 * place with address components. Forward geocoding accepts either "lat,lng" text or a place
 * description. Autocomplete matches the starts of words and sorts the matches by distance, and
 * details look a place up by id. An unmatched lookup answers with a status string instead of
 * results.
 */
package com.product.jendrive.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The replacement server's place rules behind the app's geocode, autocomplete and place-details calls. */
public class PlacesTest {

    private final DriveServer server;

    public PlacesTest() throws Exception {
        // The server is not started, because these tests only call server.places.answer.
        server = new DriveServer(0);
    }

    private JsonObject call(String path, String query) {
        // JsonParser.parseString is lenient, so queries with single quotes and unquoted keys
        // parse.
        return server.places.answer(path, JsonParser.parseString(query).getAsJsonObject());
    }

    private static JsonObject first(JsonObject answer, String list) {
        return answer.getAsJsonArray(list).get(0).getAsJsonObject();
    }

    @Test
    public void aPointGetsTheNearestPlaceWithItsCity() {
        JsonObject answer = call("geocode/json", "{latlng:'13.0810,80.2740'}");
        assertEquals("OK", answer.get("status").getAsString());
        JsonObject result = first(answer, "results");
        assertEquals("Kannappar Thidal, Periyamet, Chennai, Tamil Nadu 600003, India", result.get("formatted_address").getAsString());
        // The test expects the locality as the second address component, at index 1.
        JsonObject locality = result.getAsJsonArray("address_components").get(1).getAsJsonObject();
        assertEquals("locality", locality.getAsJsonArray("types").get(0).getAsString());
        assertEquals("Chennai", locality.get("long_name").getAsString());
        // The ride-later screen sends its coordinates as the address.
        assertEquals("cubbon-park", first(call("geocode/json", "{address:'12.9716,77.5946'}"), "results").get("place_id").getAsString());
        // The point 0,0 gets ZERO_RESULTS, not the nearest seeded place.
        assertEquals("ZERO_RESULTS", call("geocode/json", "{latlng:'0.0,0.0'}").get("status").getAsString());
    }

    @Test
    public void textMatchesPlacesByTheStartsOfTheirWords() {
        // Both words must start words of a place. The two matches are ordered nearest first to the
        // given location.
        JsonObject answer = call("place/autocomplete/json", "{input:'hosur ro',location:'12.85,77.66'}");
        JsonArray predictions = answer.getAsJsonArray("predictions");
        assertEquals(2, predictions.size());
        JsonObject nearest = predictions.get(0).getAsJsonObject();
        assertEquals("Infosys Gate 1", nearest.getAsJsonObject("structured_formatting").get("main_text").getAsString());
        // "osur" lies inside a word without starting one, so it matches nothing.
        assertEquals("ZERO_RESULTS", call("place/autocomplete/json", "{input:'osur'}").get("status").getAsString());

        // The prediction's description geocodes back to the same place, so autocomplete output can
        // feed forward geocoding.
        JsonObject place = first(call("geocode/json", "{address:'" + nearest.get("description").getAsString() + "'}"), "results");
        assertEquals(12.8452, place.getAsJsonObject("geometry").getAsJsonObject("location").get("lat").getAsDouble(), 0);
        assertEquals("ZERO_RESULTS", call("geocode/json", "{address:'Nowhere Lane'}").get("status").getAsString());
    }

    @Test
    public void detailsNeedAKnownPlaceId() {
        // Details are keyed by the same place id that geocode results carry, such as "cubbon-park"
        // above.
        JsonObject answer = call("place/details/json", "{placeid:'marina-beach'}");
        assertEquals("Marina Beach", answer.getAsJsonObject("result").get("name").getAsString());
        assertEquals(80.2824, answer.getAsJsonObject("result").getAsJsonObject("geometry")
                .getAsJsonObject("location").get("lng").getAsDouble(), 0);
        // An unknown id answers NOT_FOUND, where the searches answer ZERO_RESULTS.
        assertEquals("NOT_FOUND", call("place/details/json", "{placeid:'no-such-place'}").get("status").getAsString());
    }
}
