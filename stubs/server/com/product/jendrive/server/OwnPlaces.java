// Replacement server's own places: its location search (DRIVE_GetGoogleLocation, which the app asks
// when Google's place search finds nothing) over the seed's OwnLocations, and each customer's
// favourite places (DRIVE_Set_FavouritePlaces POST, DRIVE_SetFavoritePlaces GET), kept in the
// customer's "Favourites" field that the login row returns.
package com.product.jendrive.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class OwnPlaces {

    static final int MAX_FAVOURITES = 3;

    private final DriveServer server;

    OwnPlaces(DriveServer server) {
        this.server = server;
    }

    /**
     * Locations having, for every word of the text, a word starting with it; nearest first when Lat/Lon
     * is a point other than 0,0. The app reads the whole reply: Status, RecCount and Details
     * (Address, Latitude, Longitude); nothing found is Status "true" with RecCount 0.
     */
    JsonObject search(JsonObject body) {
        List<String> wanted = Places.words(DriveServer.text(body, "Location"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : server.seed.getAsJsonArray("OwnLocations")) {
            List<String> own = Places.words(e.getAsJsonObject().get("Address").getAsString());
            if (!wanted.isEmpty() && wanted.stream().allMatch(w -> own.stream().anyMatch(o -> o.startsWith(w)))) {
                found.add(e.getAsJsonObject());
            }
        }
        double lat = number(body, "Lat");
        double lng = number(body, "Lon");
        if (lat != 0 || lng != 0) {
            found.sort(Comparator.comparingDouble(place -> Places.metres(lat, lng, place)));
        }
        JsonArray details = new JsonArray();
        for (JsonObject place : found) {
            JsonObject detail = new JsonObject();
            detail.add("Address", place.get("Address"));
            detail.add("Latitude", place.get("Lat"));
            detail.add("Longitude", place.get("Lng"));
            details.add(detail);
        }
        JsonObject reply = DriveServer.row(true, found.isEmpty() ? "No location found" : found.size() + " location(s) found");
        reply.addProperty("RecCount", found.size());
        reply.add("Details", details);
        return reply;
    }

    /** Keeps the customer's favourites: at most three entries "lat|lng|address" joined by "~" (empty pieces skipped). */
    JsonObject saveFavourites(JsonObject body) {
        Map<String, String> customer = server.accounts.byEmpId(DriveServer.text(body, "EmpId"));
        if (customer == null) {
            return DriveServer.row(false, "Account not found");
        }
        String favourites = DriveServer.text(body, "Favourites");
        int count = 0;
        for (String entry : favourites.split("~")) {
            String[] fields = entry.split("\\|");
            if (entry.isEmpty()) {
                continue;
            }
            try {
                Double.parseDouble(fields[0]);
                Double.parseDouble(fields[1]);
                if (fields[2].trim().isEmpty()) {
                    throw new IllegalArgumentException();
                }
            } catch (RuntimeException e) {
                return DriveServer.row(false, "Invalid favourite place: " + entry);
            }
            count++;
        }
        if (count > MAX_FAVOURITES) {
            return DriveServer.row(false, "You can add only up to " + MAX_FAVOURITES + " favourites");
        }
        customer.put("Favourites", favourites);
        return DriveServer.row(true, "Favourite places saved");
    }

    private static double number(JsonObject body, String key) {
        try {
            return Double.parseDouble(DriveServer.text(body, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
