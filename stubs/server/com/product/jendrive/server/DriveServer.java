// Replacement for the app's backend (AppConstants.DRIVE_* URLs): a JDK HTTP server on loopback with
// in-memory state seeded from seed.json beside it. Answers in the {"Table":[row]} shape the app reads;
// Google's web services under /maps/api/ (Places) answer in Google's own shape.
package com.product.jendrive.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class DriveServer {

    public static final int DEFAULT_PORT = 8089;

    final JsonObject seed;
    final Accounts accounts;
    final Places places;
    final Bookings bookings;
    final Trips trips;
    final History history;
    final Fleet fleet;
    final OwnPlaces ownPlaces;
    final Wallets wallets;
    final Contacts contacts;
    private final HttpServer http;

    public DriveServer(int port) throws IOException {
        try (InputStream in = DriveServer.class.getResourceAsStream("seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        accounts = new Accounts(this);
        places = new Places(this);
        bookings = new Bookings(this);
        trips = new Trips(this);
        history = new History(this);
        fleet = new Fleet(this);
        ownPlaces = new OwnPlaces(this);
        wallets = new Wallets(this);
        contacts = new Contacts(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    public DriveServer start() {
        http.start();
        return this;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        DriveServer server = new DriveServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT).start();
        System.out.println("replacement server on http://127.0.0.1:" + server.port());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/images/")) {
                send(ex, 200, "image/png", placeholder(path.substring("/images/".length()).replace(".png", "")));
                return;
            }
            JsonObject body = readBody(ex);
            String host = "http://" + ex.getRequestHeaders().getFirst("Host");
            String[] page;
            synchronized (this) {
                page = wallets.page(path, body);
            }
            if (page != null) {
                send(ex, 200, page[0], page[1].getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.equals("/GetDistanceDuration/GetLocation.aspx")) {
                send(ex, 200, "text/plain", Routes.duration(body).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject google = path.startsWith("/maps/api/") ? places.answer(path.substring("/maps/api/".length()), body) : null;
            if (google != null) {
                send(ex, 200, "application/json", google.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonElement rows = path.startsWith("/Drive/") ? answer(path.substring("/Drive/".length()), body, host) : null;
            if (rows == null) {
                send(ex, 404, "application/json", "{\"Message\":\"No such call\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.equals("/Drive/GetGoogleLocation") || path.equals("/Drive/GetLTHModel")
                    || path.equals("/Drive/BookingForLTH")) { // the app reads this reply whole, not as a Table row
                send(ex, 200, "application/json", rows.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject reply = new JsonObject();
            JsonArray table = new JsonArray();
            if (rows.isJsonArray()) {
                table = rows.getAsJsonArray();
            } else {
                table.add(rows);
            }
            reply.add("Table", table);
            send(ex, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json", "{\"Message\":\"Server error\"}".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** One call's answer row (or an array of rows), or null for a path this server doesn't serve. */
    synchronized JsonElement answer(String call, JsonObject body, String host) {
        switch (call) {
            case "LoginUser":
                return accounts.login(body, host);
            case "Getotp":
                return accounts.requestOtp(body);
            case "RegisterUser":
                return accounts.register(body, host);
            case "GetUpdatedPassword":
                return accounts.updatePassword(body);
            case "Bookings_History":
                return history.history(body, host);
            case "GetInvoice":
                return history.invoice(body);
            case "Get_BookingDetails":
                return trips.details(body, host);
            case "DriverJob":
                return trips.drive(body);
            case "Contact_CustomerCare":
                return trips.callBack(body);
            case "GetPanicStatus":
                return trips.panic(body);
            case "GetProfileDetail":
                return accounts.updateProfile(body);
            case "GetGoogleLocation":
                return ownPlaces.search(body);
            case "Set_FavouritePlaces":
            case "SetFavoritePlaces":
                return ownPlaces.saveFavourites(body);
            case "Emergency_ContactDetails":
                return contacts.replace(body);
            case "EmergencyContactDetails":
                return contacts.add(body);
            case "GetRateCard":
                return fleet.rateCard(body);
            case "WalletAccessDetails":
                return wallets.access(body);
            case "WalletPaymentForStreetJobs":
                return wallets.payJob(body);
            case "BookingWithWallets":
                return bookings.book(body);
            case "BookingForLTH":
                return bookings.bookLth(body);
            case "EstimateRideForBooking":
                return bookings.estimate(body);
            case "PendingPaymentPayNow":
                return bookings.payPending(body);
            case "Cancellation_Reasons":
                return bookings.cancellationReasons();
            case "Cancel_Booking":
                return bookings.cancel(body);
            case "GetLthJobCode":
                return fleet.jobCodes();
            case "GetLTHModel":
                return fleet.lthModels(body);
            case "Vehicle_ModelDetails":
                return fleet.vehicleModels(body);
            case "GetNewPackageTariff":
                return fleet.packageTariffs(body);
            default:
                return null;
        }
    }

    private static JsonObject readBody(HttpExchange ex) throws IOException {
        byte[] bytes = readAll(ex.getRequestBody());
        String text = new String(bytes, StandardCharsets.UTF_8).trim();
        JsonObject body = text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
        String query = ex.getRequestURI().getRawQuery();
        if (!text.startsWith("{") && text.contains("=")) {
            query = query == null ? text : query + "&" + text;
        }
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    body.addProperty(java.net.URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return body;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    /** Image names are "<colour hex>-<shape>", e.g. "1565C0-circle": one solid shape on a clear ground. */
    private static byte[] placeholder(String name) throws IOException {
        String[] parts = name.split("-");
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(Integer.parseInt(parts[0], 16)));
        if (parts.length > 1 && parts[1].equals("circle")) {
            g.fillOval(4, 4, 56, 56);
        } else {
            g.fillRoundRect(4, 12, 56, 40, 16, 16);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static String image(String host, JsonObject item, String shape) {
        return host + "/images/" + item.get("color").getAsString().substring(1) + "-" + shape + ".png";
    }

    static String text(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString().trim();
    }

    static JsonObject row(boolean status, String response) {
        JsonObject row = new JsonObject();
        row.addProperty("Status", status ? "true" : "false");
        row.addProperty("Response", response);
        return row;
    }

    static Map<String, String> strings(JsonObject object) {
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, JsonElement> e : object.entrySet()) {
            map.put(e.getKey(), e.getValue().getAsString());
        }
        return map;
    }
}
