/*
 * Checks rate-card lookups by sending city, trip type, vehicle category and model to the server's
 * GetRateCard call. The helper turns an accepted row into five numbers and a refused row into its
 * Response text. The tests expect rates only for some combinations of served city, trip type and
 * category model. Every other combination gets the same refusal message.
 */
package com.product.jendrive.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The replacement server's rate card: the category's rates, only for a model it offers on the trip type in a served city. */
public class RateCardTest {

    private final DriveServer server;

    public RateCardTest() throws Exception {
        server = new DriveServer(0);
    }

    /**
     * Joins the five fields with spaces. The values must be JSON numbers, because
     * JsonElement.toString would put quotes around strings.
     */
    private String rates(String city, String trip, String category, String model) {
        JsonObject row = server.answer("GetRateCard", JsonParser.parseString("{City:'" + city + "',TypeofTrip:'" + trip
                + "',VehicleCategoryId:'" + category + "',VehicleModelId:'" + model + "',Type:'Advance'}").getAsJsonObject(),
                "http://127.0.0.1").getAsJsonObject();
        if (!row.get("Status").getAsString().equals("true")) {
            return row.get("Response").getAsString();
        }
        return row.get("BaseFare") + " " + row.get("MinimumKms") + " " + row.get("MinimumHrs") + " "
                + row.get("ExtraPerKm") + " " + row.get("ExtraPerHr");
    }

    @Test
    public void ratesAreTheCategorysForAnOfferedModelInAServedCity() {
        // "80 4 1 12 100" reads as base fare 80, a 4 km and 1 hour minimum, 12 per extra km and
        // 100 per extra hour.
        assertEquals("80 4 1 12 100", rates("Bengaluru", "Meter Tariff", "1", "Swift"));
        assertEquals("100 4 1 14 120", rates("Chennai", "Outstation", "2", "Ciaz"));
        String none = "Rate card not available for this selection";
        // Mysuru, the Package trip and Innova in category 1 each get the same refusal text.
        assertEquals(none, rates("Mysuru", "Outstation", "2", "Ciaz"));
        assertEquals(none, rates("Chennai", "Package", "2", "Ciaz"));
        assertEquals(none, rates("Chennai", "Airport", "1", "Innova"));
    }
}
