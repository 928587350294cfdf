/*
 * Exercises Database directly against the Robolectric application. Emergency contacts are
 * inserted, then listed in insert order as maps keyed "id", "name" and "mobile", updated and
 * deleted by id. A null name and an unknown id are checked through their return values. Vehicles
 * are looked up by category id, and onUpgrade is shown to leave both stores empty. The last test
 * installs a Geocoder shadow answering one two-line address and checks that GetLocation joins the
 * lines with a space.
 */
package com.product.jendrive.database;

import android.location.Address;
import android.location.Geocoder;

import com.product.jendrive.location.GetLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;

/** The emergency-contact store as the emergency-contact screen uses it, the vehicle store, and the geocoded address. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @Test
    public void contactsAreAddedListedUpdatedAndDeleted() {
        // Robolectric gives each test a fresh application, so each test's counts start from zero.
        Database database = new Database(RuntimeEnvironment.getApplication()).open();
        database.insertEmergencyContacts("Meena", "9000000001");
        database.insertEmergencyContacts("Arun", "9000000002");

        ArrayList<HashMap<String, String>> list = database.getEmergencyDataList();
        assertEquals(2, list.size());
        assertEquals("Meena", list.get(0).get("name"));
        assertEquals("9000000002", list.get(1).get("mobile"));

        // The id comes out as a string, which updateEmergencyDetails takes directly.
        // deleteContactfromDatabase takes an int, hence the parse below.
        String id = list.get(0).get("id");
        // The result is the number of rows changed: 1 here, and 0 for the unknown id in the next
        // test.
        assertEquals(1, database.updateEmergencyDetails(id, "Meena K", "9000000003"));
        assertEquals("Meena K", database.getEmergencyDataList().get(0).get("name"));
        assertEquals("9000000003", database.getEmergencyDataList().get(0).get("mobile"));

        database.deleteContactfromDatabase(Integer.parseInt(id));
        list = database.getEmergencyDataList();
        assertEquals(1, list.size());
        assertEquals("Arun", list.get(0).get("name"));
    }

    @Test
    public void contactWithoutNameIsRefusedAndUnknownIdChangesNothing() {
        Database database = new Database(RuntimeEnvironment.getApplication()).open();
        // A null name must be refused, which shows as -1 from the insert.
        assertEquals(-1, database.insertEmergencyContacts(null, "9000000001"));
        assertEquals(0, database.updateEmergencyDetails("42", "Nobody", "9000000009"));
        assertEquals(0, database.getEmergencyDataList().size());
    }

    @Test
    public void vehiclesAreListedByCategoryIdAndAnUpgradeMakesTheTablesAnew() {
        Database database = new Database(RuntimeEnvironment.getApplication()).open();
        // The seventh argument, 2, is the category id that the string "2" looks up just below.
        database.insertVehicles("Free", "Sedan", "1.2", "4", "12.97", "77.59", 2, "7", "KA 01 AB 1234");
        HashMap<String, String> vehicle = database.getVehicleListBasedonCategoryId("2").get(0);
        assertEquals("Sedan", vehicle.get("categoryName"));
        assertEquals("2", vehicle.get("vehicleCategoryId"));

        // Calls onUpgrade from version 1 to 2 on the open db. Both lists being empty afterwards
        // shows the tables were dropped and created again.
        database.dbHelper.onUpgrade(database.db, 1, 2);
        assertEquals(0, database.getVehicleListBasedonCategoryId("2").size());
        assertEquals(0, database.getEmergencyDataList().size());
    }

    /** A device geocoder answering with an address of two lines. */
    @Implements(Geocoder.class)
    public static class TwoLineGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, "Kasturba Road");
            address.setAddressLine(1, "Bengaluru 560001");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = TwoLineGeocoder.class)
    public void theFoundAddressHasEveryLine() {
        assertEquals("Kasturba Road Bengaluru 560001",
                new GetLocation(RuntimeEnvironment.getApplication()).find_Location(12.9763, 77.5929).getSlectedAddress());
    }
}
