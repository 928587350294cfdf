// Replacement for Google's geocoding and place web services (the /maps/api/geocode, place/autocomplete
// and place/details paths the app calls at AppConstants.SERVER_URL): answers in Google's JSON shape
// from the seed's table of places (nearest place for a point, matches for a text).
package com.product.jendrive.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Places {

    /** A point farther than this from every place has no address. */
    static final double REVERSE_RADIUS_METRES = 50000;
    private static final Pattern POINT = Pattern.compile("\\s*(-?\\d+(?:\\.\\d+)?)\\s*,\\s*(-?\\d+(?:\\.\\d+)?)\\s*");

    private final List<JsonObject> places = new ArrayList<>();

    Places(DriveServer server) {
        for (JsonElement e : server.seed.getAsJsonArray("Places")) {
            places.add(e.getAsJsonObject());
        }
    }

    /** The answer object for a path under /maps/api/, or null for a path this server doesn't serve. */
    JsonObject answer(String call, JsonObject query) {
        // Any path is answered here without checking a key, unlike Google's web services, which
        // reply REQUEST_DENIED when the request has no valid API key.
        switch (call) {
            case "geocode/json":
                return geocode(query);
            case "place/autocomplete/json":
                return autocomplete(query);
            case "place/details/json":
                return details(DriveServer.text(query, "placeid"));
            case "directions/json":
                return Routes.directions(query);
            case "distancematrix/json":
                return Routes.distanceMatrix(query);
            default:
                return null;
        }
    }

    /** latlng=lat,lng (or coordinates given as address=lat,lng) gives the nearest place; address=text the matching ones. */
    JsonObject geocode(JsonObject query) {
        String text = DriveServer.text(query, "latlng").isEmpty() ? DriveServer.text(query, "address") : DriveServer.text(query, "latlng");
        if (text.isEmpty()) {
            return status("INVALID_REQUEST");
        }
        List<JsonObject> found = new ArrayList<>();
        Matcher point = POINT.matcher(text);
        if (point.matches()) {
            double lat = Double.parseDouble(point.group(1));
            double lng = Double.parseDouble(point.group(2));
            // Reverse geocoding here gives at most one result, the nearest seed place within
            // REVERSE_RADIUS_METRES, where Google returns several results for a point, from a
            // street address up to the country.
            JsonObject nearest = byDistance(places, lat, lng).get(0);
            if (metres(lat, lng, nearest) <= REVERSE_RADIUS_METRES) {
                found.add(nearest);
            }
        } else {
            found = matching(text);
        }
        JsonObject answer = status(found.isEmpty() ? "ZERO_RESULTS" : "OK");
        JsonArray results = new JsonArray();
        for (JsonObject place : found) {
            results.add(result(place));
        }
        answer.add("results", results);
        return answer;
    }

    /** Up to five places matching the input, nearest first when a location is given. */
    JsonObject autocomplete(JsonObject query) {
        String input = DriveServer.text(query, "input");
        List<JsonObject> found = matching(input);
        Matcher location = POINT.matcher(DriveServer.text(query, "location"));
        if (location.matches()) {
            // Here a location sorts the matches strictly nearest first, while in Google's
            // autocomplete a location only biases the predictions.
            found = byDistance(found, Double.parseDouble(location.group(1)), Double.parseDouble(location.group(2)));
        }
        JsonArray predictions = new JsonArray();
        for (JsonObject place : found.subList(0, Math.min(5, found.size()))) {
            JsonObject prediction = new JsonObject();
            String description = place.get("Name").getAsString() + ", " + formatted(place);
            prediction.addProperty("description", description);
            prediction.addProperty("place_id", placeId(place));
            JsonObject formatting = new JsonObject();
            formatting.addProperty("main_text", place.get("Name").getAsString());
            formatting.addProperty("secondary_text", formatted(place));
            prediction.add("structured_formatting", formatting);
            JsonArray matched = new JsonArray();
            for (String word : words(input)) {
                int offset = description.toLowerCase(Locale.ROOT).indexOf(word);
                JsonObject match = new JsonObject();
                match.addProperty("offset", offset);
                match.addProperty("length", word.length());
                matched.add(match);
            }
            prediction.add("matched_substrings", matched);
            predictions.add(prediction);
        }
        JsonObject answer = status(input.isEmpty() ? "INVALID_REQUEST" : found.isEmpty() ? "ZERO_RESULTS" : "OK");
        answer.add("predictions", predictions);
        return answer;
    }

    JsonObject details(String placeId) {
        for (JsonObject place : places) {
            if (placeId(place).equals(placeId)) {
                JsonObject answer = status("OK");
                JsonObject result = result(place);
                result.addProperty("name", place.get("Name").getAsString());
                answer.add("result", result);
                answer.add("html_attributions", new JsonArray());
                return answer;
            }
        }
        return status(placeId.isEmpty() ? "INVALID_REQUEST" : "NOT_FOUND");
    }

    /** Places whose name or address has, for every word of the text, a word starting with it. */
    private List<JsonObject> matching(String text) {
        List<JsonObject> found = new ArrayList<>();
        List<String> wanted = words(text);
        for (JsonObject place : places) {
            List<String> own = words(place.get("Name").getAsString() + ", " + formatted(place));
            boolean all = !wanted.isEmpty();
            for (String word : wanted) {
                all &= own.stream().anyMatch(w -> w.startsWith(word));
            }
            if (all) {
                found.add(place);
            }
        }
        return found;
    }

    static List<String> words(String text) {
        List<String> words = new ArrayList<>();
        for (String word : text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
            if (!word.isEmpty()) {
                words.add(word);
            }
        }
        return words;
    }

    private static List<JsonObject> byDistance(List<JsonObject> list, double lat, double lng) {
        List<JsonObject> sorted = new ArrayList<>(list);
        sorted.sort(Comparator.comparingDouble(place -> metres(lat, lng, place)));
        return sorted;
    }

    /** Haversine distance in metres from a point to a place. */
    static double metres(double lat, double lng, JsonObject place) {
        double lat2 = place.get("Lat").getAsDouble();
        double dLat = Math.toRadians(lat2 - lat);
        double dLng = Math.toRadians(place.get("Lng").getAsDouble() - lng);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(Math.min(1, a)));
    }

    private static String formatted(JsonObject place) {
        return place.get("Address").getAsString() + ", " + place.get("City").getAsString() + ", "
                + place.get("State").getAsString() + " " + place.get("Pin").getAsString() + ", India";
    }

    private static String placeId(JsonObject place) {
        return place.get("Name").getAsString().toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-");
    }

    /** A geocode result: formatted_address, address_components (first type as the app reads it), geometry, place_id. */
    private static JsonObject result(JsonObject place) {
        JsonObject result = new JsonObject();
        result.addProperty("formatted_address", formatted(place));
        JsonArray components = new JsonArray();
        components.add(component(place.get("Name").getAsString(), "point_of_interest", "establishment"));
        components.add(component(place.get("City").getAsString(), "locality", "political"));
        components.add(component(place.get("State").getAsString(), "administrative_area_level_1", "political"));
        components.add(component("India", "country", "political"));
        components.add(component(place.get("Pin").getAsString(), "postal_code"));
        result.add("address_components", components);
        JsonObject location = new JsonObject();
        location.add("lat", place.get("Lat"));
        location.add("lng", place.get("Lng"));
        JsonObject geometry = new JsonObject();
        geometry.add("location", location);
        result.add("geometry", geometry);
        result.addProperty("place_id", placeId(place));
        return result;
    }

    private static JsonObject component(String name, String... types) {
        JsonObject component = new JsonObject();
        component.addProperty("long_name", name);
        // The short name repeats the long name in this stub, where Google gives abbreviations such
        // as a two-letter code for the country.
        component.addProperty("short_name", name);
        JsonArray array = new JsonArray();
        for (String type : types) {
            array.add(type);
        }
        component.add("types", array);
        return component;
    }

    private static JsonObject status(String status) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        return answer;
    }
}
