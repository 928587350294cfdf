/*
 * Checks the server's account rules by calling its answer method directly with a JSON body and
 * reading members of the row it returns. JUnit makes a new instance for each test method, so each
 * test gets a fresh DriveServer and a password, profile or registration change never carries into
 * another test. The tests also look into server.accounts to check sessions and stored OTPs.
 */
package com.product.jendrive.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The replacement server's account rules that the login, registration and OTP jobs rest on. */
public class AccountsTest {

    private final DriveServer server;

    public AccountsTest() throws Exception {
        server = new DriveServer(0);
    }

    private JsonObject call(String name, String body) {
        return server.answer(name, JsonParser.parseString(body).getAsJsonObject(), "http://127.0.0.1").getAsJsonObject();
    }

    private static boolean ok(JsonObject row) {
        // Status is compared as the string "true", not read as a boolean.
        return row.get("Status").getAsString().equals("true");
    }

    @Test
    public void loginNeedsTheRightPasswordAndOpensASession() {
        // A wrong password for a known number fails, and so does a number with no account.
        assertFalse(ok(call("LoginUser", "{UserName:'9876543210',Password:'wrong'}")));
        assertFalse(ok(call("LoginUser", "{UserName:'9000000000',Password:'asha123'}")));
        JsonObject row = call("LoginUser", "{UserName:'9876543210',Password:'asha123'}");
        assertEquals("Login Success", row.get("Response").getAsString());
        // The token given at login maps back to the customer's EmpId in the session table.
        assertEquals("1001", server.accounts.session(row.get("AuthenticationToken").getAsString()));
        assertEquals("http://127.0.0.1/images/F9A825-rect.png",
                row.getAsJsonArray("CategoryType").get(0).getAsJsonObject().get("CategoryImage2").getAsString());
    }

    @Test
    public void otpsGoOnlyWhereTheirPurposeAllows() {
        // Each OTP purpose is gated: FORGETPASSWORD needs an existing account, REGISTRTAION needs
        // a free number, and RESEND fails where no OTP was sent before.
        assertFalse(ok(call("Getotp", "{OtpType:'FORGETPASSWORD',MobileNo:'9000000000'}")));
        assertFalse(ok(call("Getotp", "{OtpType:'REGISTRTAION',MobileNo:'9876543210'}")));
        assertFalse(ok(call("Getotp", "{OtpType:'RESEND',MobileNo:'9000000000'}")));
        JsonObject row = call("Getotp", "{OtpType:'FORGETPASSWORD',MobileNo:'9876543210'}");
        assertEquals("1001", row.get("EmpId").getAsString());
        // otps keeps, for each number, the code at index 0 and its purpose at index 1; a resend
        // keeps the purpose of the OTP it follows.
        assertEquals(row.get("Otp").getAsString(), server.accounts.otps.get("9876543210")[0]);
        call("Getotp", "{OtpType:'RESEND',MobileNo:'9876543210'}");
        assertEquals("FORGETPASSWORD", server.accounts.otps.get("9876543210")[1]);
    }

    @Test
    public void registrationNeedsARegistrationOtpAndAFreeNumber() {
        String form = "{UserName:'Nila',Password:'nila123',EmailId:'n@example.com',MobileNo:'9000000001'}";
        // Registering before a registration OTP fails; once the number is registered, even a fresh
        // OTP for it cannot register it again.
        assertFalse(ok(call("RegisterUser", form)));
        call("Getotp", "{OtpType:'REGISTRTAION',MobileNo:'9000000001'}");
        JsonObject row = call("RegisterUser", form);
        assertEquals("Login Success", row.get("Response").getAsString());
        assertEquals("Nila", row.get("Name").getAsString());
        assertTrue(ok(call("LoginUser", "{UserName:'9000000001',Password:'nila123'}")));
        call("Getotp", "{OtpType:'FORGETPASSWORD',MobileNo:'9000000001'}");
        assertFalse(ok(call("RegisterUser", form)));
    }

    @Test
    public void passwordUpdateReplacesTheOldOne() {
        // "abc" is refused while "fresh12" is taken, and the old password stops working at once.
        assertFalse(ok(call("GetUpdatedPassword", "{EmpId:'1001',MobileNo:'9876543210',Password:'abc'}")));
        assertTrue(ok(call("GetUpdatedPassword", "{EmpId:'1001',MobileNo:'9876543210',Password:'fresh12'}")));
        assertFalse(ok(call("LoginUser", "{UserName:'9876543210',Password:'asha123'}")));
        assertTrue(ok(call("LoginUser", "{UserName:'9876543210',Password:'fresh12'}")));
    }

    @Test
    public void newMobileNumberIsSavedOnlyAfterItsOtp() {
        // Status '0' asks for an OTP to the new number; 9123456780 already belongs to another
        // account, so it is refused.
        assertFalse(ok(call("GetProfileDetail", "{EmpId:'1001',UserName:'Asha',MobileNo:'9123456780',Status:'0'}")));
        JsonObject asked = call("GetProfileDetail", "{EmpId:'1001',UserName:'Asha',MobileNo:'9000000002',Status:'0'}");
        assertEquals(server.accounts.otps.get("9000000002")[0], asked.get("OTP").getAsString());
        assertTrue(ok(call("LoginUser", "{UserName:'9876543210',Password:'asha123'}")));
        // Without Status, the number whose OTP was sent is saved with OTP "0" and replaces the old
        // one. Login then works only with the new number and returns the new name.
        JsonObject saved = call("GetProfileDetail", "{EmpId:'1001',UserName:'Asha R',EmailId:'a@example.com',MobileNo:'9000000002'}");
        assertEquals("0", saved.get("OTP").getAsString());
        assertFalse(ok(call("LoginUser", "{UserName:'9876543210',Password:'asha123'}")));
        assertEquals("Asha R", call("LoginUser", "{UserName:'9000000002',Password:'asha123'}").get("Name").getAsString());
    }
}
