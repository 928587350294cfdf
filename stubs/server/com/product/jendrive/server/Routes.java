// Replacement for Google's directions and distance-matrix web services (/maps/api/directions/json and
// /maps/api/distancematrix/json at AppConstants.SERVER_URL) and for the duration service
// (/GetDistanceDuration/GetLocation.aspx): straight-line routes between the points asked, with the
// distance computed from the coordinates and the time at a city speed, in each service's own shape.
package com.product.jendrive.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Routes {

    /** City driving speed the times are computed at: 24 km/h. */
    static final double METRES_PER_SECOND = 24000 / 3600.0;
    private static final Pattern POINT = Pattern.compile("\\s*(-?\\d+(?:\\.\\d+)?)\\s*,\\s*(-?\\d+(?:\\.\\d+)?)\\s*");

    /** directions/json?origin=lat,lng&destination=lat,lng: one route of one leg of one straight step. */
    static JsonObject directions(JsonObject query) {
        double[] from = point(DriveServer.text(query, "origin"));
        double[] to = point(DriveServer.text(query, "destination"));
        JsonObject answer = new JsonObject();
        JsonArray routes = new JsonArray();
        answer.add("routes", routes);
        // Only a "lat,lng" pair is read here, so an address, which Google's service would geocode,
        // gives INVALID_REQUEST in this stub.
        if (from == null || to == null) {
            answer.addProperty("status", "INVALID_REQUEST");
            return answer;
        }
        JsonObject polyline = new JsonObject();
        polyline.addProperty("points", encode(from, to));
        JsonObject step = measured(from, to);
        step.add("start_location", location(from));
        step.add("end_location", location(to));
        step.add("polyline", polyline);
        step.addProperty("travel_mode", "DRIVING");
        JsonObject leg = measured(from, to);
        leg.add("start_location", location(from));
        leg.add("end_location", location(to));
        JsonArray steps = new JsonArray();
        steps.add(step);
        leg.add("steps", steps);
        JsonObject route = new JsonObject();
        JsonArray legs = new JsonArray();
        legs.add(leg);
        route.add("legs", legs);
        route.add("overview_polyline", polyline);
        // Google's summary names the route's main roads; this stub leaves it empty.
        route.addProperty("summary", "");
        routes.add(route);
        answer.addProperty("status", "OK");
        return answer;
    }

    /** distancematrix/json?origins=a|b&destinations=c|d: a row per origin, an element per destination. */
    static JsonObject distanceMatrix(JsonObject query) {
        String[] origins = DriveServer.text(query, "origins").split("\\|");
        String[] destinations = DriveServer.text(query, "destinations").split("\\|");
        JsonObject answer = new JsonObject();
        JsonArray originNames = new JsonArray(), destinationNames = new JsonArray(), rows = new JsonArray();
        for (String d : destinations) {
            destinationNames.add(d.trim());
        }
        boolean valid = true;
        for (String o : origins) {
            // The names are echoed as sent, only trimmed, where Google's service returns the
            // address it resolved each place to.
            originNames.add(o.trim());
            JsonArray elements = new JsonArray();
            for (String d : destinations) {
                double[] from = point(o), to = point(d);
                valid &= from != null && to != null;
                JsonObject element = from == null || to == null ? new JsonObject() : measured(from, to);
                element.addProperty("status", from == null || to == null ? "NOT_FOUND" : "OK");
                elements.add(element);
            }
            JsonObject row = new JsonObject();
            row.add("elements", elements);
            rows.add(row);
        }
        answer.add("origin_addresses", originNames);
        answer.add("destination_addresses", destinationNames);
        answer.add("rows", rows);
        // One unreadable point turns the whole answer to INVALID_REQUEST in this stub, whereas
        // Google keeps the top-level status OK and reports the failure only in that element's
        // status.
        answer.addProperty("status", valid ? "OK" : "INVALID_REQUEST");
        return answer;
    }

    /** GetLocation.aspx?Lat&Lon&EndLat&EndLon: plain text "metres|seconds". */
    static String duration(JsonObject query) {
        try {
            double[] from = {Double.parseDouble(DriveServer.text(query, "Lat")), Double.parseDouble(DriveServer.text(query, "Lon"))};
            double[] to = {Double.parseDouble(DriveServer.text(query, "EndLat")), Double.parseDouble(DriveServer.text(query, "EndLon"))};
            double metres = metres(from, to);
            return Math.round(metres) + "|" + Math.round(metres / METRES_PER_SECOND);
        } catch (NumberFormatException e) {
            return "Invalid location";
        }
    }

    /** distance and duration ({text, value}) of the straight line between two points. */
    private static JsonObject measured(double[] from, double[] to) {
        double metres = metres(from, to);
        long seconds = Math.round(metres / METRES_PER_SECOND);
        JsonObject distance = new JsonObject();
        distance.addProperty("text", metres < 1000 ? Math.round(metres) + " m" : String.format(Locale.ROOT, "%.1f km", metres / 1000));
        distance.addProperty("value", Math.round(metres));
        long minutes = Math.max(1, Math.round(seconds / 60.0));
        JsonObject duration = new JsonObject();
        String hours = minutes < 60 ? "" : minutes / 60 + (minutes < 120 ? " hour" : " hours");
        String rest = minutes % 60 == 0 ? "" : minutes % 60 + (minutes % 60 == 1 ? " min" : " mins");
        duration.addProperty("text", (hours + " " + rest).trim());
        duration.addProperty("value", seconds);
        JsonObject measured = new JsonObject();
        measured.add("distance", distance);
        measured.add("duration", duration);
        return measured;
    }

    static double metres(double[] from, double[] to) {
        JsonObject place = new JsonObject();
        place.addProperty("Lat", to[0]);
        place.addProperty("Lng", to[1]);
        return Places.metres(from[0], from[1], place);
    }

    /** Compass bearing in degrees from one point to another. */
    static double bearing(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2), dl = Math.toRadians(lng2 - lng1);
        double y = Math.sin(dl) * Math.cos(p2);
        double x = Math.cos(p1) * Math.sin(p2) - Math.sin(p1) * Math.cos(p2) * Math.cos(dl);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    private static double[] point(String text) {
        Matcher m = POINT.matcher(text);
        return m.matches() ? new double[]{Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2))} : null;
    }

    private static JsonObject location(double[] point) {
        JsonObject location = new JsonObject();
        location.addProperty("lat", point[0]);
        location.addProperty("lng", point[1]);
        return location;
    }

    /** Google's encoded polyline of the two points. */
    static String encode(double[]... points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            for (long delta : new long[]{lat - lastLat, lng - lastLng}) {
                long v = delta < 0 ? ~(delta << 1) : delta << 1;
                while (v >= 0x20) {
                    out.append((char) ((0x20 | (v & 0x1f)) + 63));
                    v >>= 5;
                }
                out.append((char) (v + 63));
            }
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }
}
