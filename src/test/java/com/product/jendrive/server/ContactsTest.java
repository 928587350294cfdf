/*
 * Checks the server's emergency-contact rules through its two request forms, reading the stored
 * list back from the login answer. The list is one string of Name|Number entries, each ended by
 * '~'. Emergency_ContactDetails replaces the whole list, while EmergencyContactDetails adds one
 * contact at a time to the same list.
 */
package com.product.jendrive.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The replacement server's emergency-contact rules: two contacts at most, none the customer's own number, no number twice. */
public class ContactsTest {

    private final DriveServer server;

    public ContactsTest() throws Exception {
        server = new DriveServer(0);
    }

    private JsonObject call(String name, String body) {
        return server.answer(name, JsonParser.parseString(body).getAsJsonObject(), "http://127.0.0.1").getAsJsonObject();
    }

    private static boolean ok(JsonObject row) {
        return row.get("Status").getAsString().equals("true");
    }

    private String loginContacts() {
        // Logging in as the customer with EmpId 1001 returns the stored list as a single string.
        return call("LoginUser", "{UserName:'9876543210',Password:'asha123'}").get("EmergencyContacts").getAsString();
    }

    @Test
    public void theWholeListReplacesTheCustomersAndComesBackAtLogin() {
        assertTrue(ok(call("Emergency_ContactDetails", "{EmpId:'1001',EmergencyContacts:'Meena|9000000001~Arun|9000000002~'}")));
        assertEquals("Meena|9000000001~Arun|9000000002~", loginContacts());

        // Each of these is refused: three contacts, a repeated number, the customer's own number,
        // a five-digit number and an unknown EmpId. None of them changes the saved list.
        assertFalse(ok(call("Emergency_ContactDetails", "{EmpId:'1001',EmergencyContacts:'A|9000000001~B|9000000002~C|9000000003~'}")));
        assertFalse(ok(call("Emergency_ContactDetails", "{EmpId:'1001',EmergencyContacts:'A|9000000001~B|9000000001~'}")));
        assertFalse(ok(call("Emergency_ContactDetails", "{EmpId:'1001',EmergencyContacts:'Me|9876543210~'}")));
        assertFalse(ok(call("Emergency_ContactDetails", "{EmpId:'1001',EmergencyContacts:'Short|90000~'}")));
        assertFalse(ok(call("Emergency_ContactDetails", "{EmpId:'4242',EmergencyContacts:'A|9000000001~'}")));
        assertEquals("Meena|9000000001~Arun|9000000002~", loginContacts());

        // The empty entry before the first '~' is dropped, and the list is stored in the
        // trailing-'~' form.
        assertTrue(ok(call("Emergency_ContactDetails", "{EmpId:'1001',EmergencyContacts:'~Arun|9000000002'}")));
        assertEquals("Arun|9000000002~", loginContacts());
        // A customer with no contacts gets an empty string, not a missing member.
        assertEquals("", call("LoginUser", "{UserName:'9123456780',Password:'ravi123'}").get("EmergencyContacts").getAsString());
    }

    @Test
    public void theQueryFormAddsOneContactToTheSameList() {
        assertTrue(ok(call("EmergencyContactDetails", "{Name:'Meena',MobileNo:'9000000001',EmailId:'asha@example.com',EmpId:'1001'}")));
        // The single form checks the stored list: a repeated number or the customer's own number
        // fails, and a third contact fails once two are kept.
        assertFalse(ok(call("EmergencyContactDetails", "{Name:'Again',MobileNo:'9000000001',EmpId:'1001'}")));
        assertFalse(ok(call("EmergencyContactDetails", "{Name:'Me',MobileNo:'9876543210',EmpId:'1001'}")));
        assertTrue(ok(call("EmergencyContactDetails", "{Name:'Arun',MobileNo:'9000000002',EmpId:'1001'}")));
        assertFalse(ok(call("EmergencyContactDetails", "{Name:'Third',MobileNo:'9000000003',EmpId:'1001'}")));
        assertEquals("Meena|9000000001~Arun|9000000002~", loginContacts());
    }
}
