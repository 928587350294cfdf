package com.product.jendrive.database;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;

/** The emergency-contact store as the emergency-contact screen uses it. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @Test
    public void contactsAreAddedListedUpdatedAndDeleted() {
        Database database = new Database(RuntimeEnvironment.getApplication()).open();
        database.insertEmergencyContacts("Meena", "9000000001");
        database.insertEmergencyContacts("Arun", "9000000002");

        ArrayList<HashMap<String, String>> list = database.getEmergencyDataList();
        assertEquals(2, list.size());
        assertEquals("Meena", list.get(0).get("name"));
        assertEquals("9000000002", list.get(1).get("mobile"));

        String id = list.get(0).get("id");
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
        assertEquals(-1, database.insertEmergencyContacts(null, "9000000001"));
        assertEquals(0, database.updateEmergencyDetails("42", "Nobody", "9000000009"));
        assertEquals(0, database.getEmergencyDataList().size());
    }
}
