/*
 * Checks the server's own location search and its favourite-places store. The search test uses a
 * server started on a free port and reached over HTTP; the refusal test calls the server's answer
 * method directly. Search matches each query word against the starts of words in an address, puts
 * the nearest result first when a point is given, and answers no match with a true status and zero
 * records. Favourites are one string of lat|lon|name entries, each closed by "~". The tests check
 * that this string comes back at the next login, can be saved by POST or GET, and is refused when
 * malformed, longer than three entries or sent for an unknown customer.
 */
package com.product.jendrive.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;

/** The server's own location search and the customers' favourite places. */
public class OwnPlacesTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets its own server with fresh
     * seed data.
     */
    private final DriveServer server;

    public OwnPlacesTest() throws Exception {
        // Port 0 lets the system pick a free port, and server.port() reports it. start() is needed
        // here because http() connects over a real socket.
        server = new DriveServer(0).start();
    }

    /** The reply the app gets over HTTP: a POST with a JSON body, or a GET with the query given. */
    private JsonObject http(String call, String body) throws Exception {
        // Calls are routed as /Drive/ plus the call name, which may carry a query string for the
        // GET form.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/Drive/" + call).openConnection();
        // A null body leaves the connection a GET; enabling output turns it into a POST that
        // carries the JSON text.
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // getInputStream throws on an HTTP error status, so a failing call ends the test with an
        // exception instead of returning a reply.
        return JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /**
     * Skips HTTP and asks the server directly, passing an empty base URL as the third argument.
     */
    private JsonObject favourites(String empId, String favourites) {
        JsonObject body = new JsonObject();
        body.addProperty("EmpId", empId);
        body.addProperty("Favourites", favourites);
        return server.answer("Set_FavouritePlaces", body, "").getAsJsonObject();
    }

    @Test
    public void searchFindsOwnLocationsByTheStartsOfTheirWordsNearestFirst() throws Exception {
        // "acme" starts "Acme" and "camp" starts "Campus", so two records match. The request's
        // point (12.97, 77.75) puts Block B, at longitude 77.7499, first.
        JsonObject reply = http("GetGoogleLocation", "{EmpId:'1001',Location:'acme camp',Lat:'12.97',Lon:'77.75'}");
        assertEquals("true", reply.get("Status").getAsString());
        assertEquals(2, reply.get("RecCount").getAsInt());
        JsonObject nearest = reply.getAsJsonArray("Details").get(0).getAsJsonObject();
        assertEquals("Acme Tech Campus Block B, Whitefield, Bengaluru", nearest.get("Address").getAsString());
        assertEquals(77.7499, nearest.get("Longitude").getAsDouble(), 0);
        // Without a point the seed's order stands.
        JsonArray unsorted = http("GetGoogleLocation", "{Location:'acme',Lat:'0.0',Lon:'0.0'}").getAsJsonArray("Details");
        // The request sends Lat and Lon of 0.0, so Block A, listed first in the seed, stays first.
        assertEquals("Acme Tech Campus Block A, Koramangala, Bengaluru", unsorted.get(0).getAsJsonObject().get("Address").getAsString());

        // "cme" lies inside a word without starting one, and the empty query matches nothing. Each
        // case still answers Status "true" with RecCount 0, so finding nothing is not an error.
        for (String nothing : new String[]{"cme", "Acme Marina", ""}) {
            reply = http("GetGoogleLocation", "{Location:'" + nothing + "'}");
            assertEquals("true", reply.get("Status").getAsString());
            assertEquals(0, reply.get("RecCount").getAsInt());
        }
    }

    @Test
    public void favouritesAreKeptForTheNextLoginInBothForms() throws Exception {
        // Two entries, each lat|lon|name closed by "~"; login is expected to return this exact
        // string.
        String two = "12.9763|77.5929|Cubbon Park~12.9346|77.6112|Forum Mall Koramangala~";
        // The POST reply wraps its status row in a "Table" array.
        assertEquals("true", http("Set_FavouritePlaces", "{EmpId:'1002',Favourites:'" + two + "',VendorId:'1'}")
                .getAsJsonArray("Table").get(0).getAsJsonObject().get("Status").getAsString());
        // The login row for this mobile carries the favourites just saved for EmpId 1002.
        JsonObject login = http("LoginUser", "{UserName:'9123456780',Password:'ravi123'}");
        assertEquals(two, login.getAsJsonArray("Table").get(0).getAsJsonObject().get("Favourites").getAsString());

        // The GET form (the JDK's HTTP server takes no raw "|" in a request line).
        JsonObject reply = http("SetFavoritePlaces?EmpId=1002&Favourites=~12.9763%7C77.5929%7CCubbon%20Park&VendorId=1&CorporateId=1", null);
        assertEquals("Favourite places saved", reply.getAsJsonArray("Table").get(0).getAsJsonObject().get("Response").getAsString());
        // Reads the store directly to confirm that the GET replaced the earlier two-entry value.
        assertEquals("~12.9763|77.5929|Cubbon Park", server.accounts.byMobile.get("9123456780").get("Favourites"));
    }

    @Test
    public void favouritesAreRefusedWhenMalformedMoreThanThreeOrForNoCustomer() {
        // The seeded value is kept so the last check can prove that no refused call changed it.
        // Appending one entry is expected to make four, so the seed holds three.
        String kept = server.accounts.byEmpId("1101").get("Favourites");
        String four = kept + "12.9755|77.6066|MG Road Metro Station~";
        assertEquals("You can add only up to 3 favourites", favourites("1101", four).get("Response").getAsString());
        // The three refused forms are a missing field and closing "~", a latitude that is not a
        // number, and a blank name.
        for (String bad : new String[]{"12.9|Home", "north|77.5|Home~", "12.9|77.5| ~"}) {
            assertEquals("false", favourites("1101", bad).get("Status").getAsString());
        }
        assertEquals(kept, server.accounts.byEmpId("1101").get("Favourites"));
        // An unknown EmpId is refused with "Account not found", even with an empty favourites
        // string.
        assertEquals("Account not found", favourites("9999", "").get("Response").getAsString());
    }
}
