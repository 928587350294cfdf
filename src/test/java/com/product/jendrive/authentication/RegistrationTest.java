/*
 * Walks the sign-up path from the login screen to the registration form. A first submit uses a
 * number the server already knows and must stay on the form. A fresh number then leads to the OTP
 * screen. The OTP is read back through ServerDesk on the same test server the app talks to, typed
 * in, and the dashboard must follow. Afterwards the stored preferences and a server-side login
 * check that the new account exists in both places.
 */
package com.product.jendrive.authentication;

import com.product.jendrive.AppRunner;
import com.product.jendrive.DashboardFragment.SlidingMenuActivity;
import com.product.jendrive.R;
import com.product.jendrive.server.ServerDesk;
import com.product.jendrive.utils.SharedPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.product.jendrive.AppRunner.tap;
import static com.product.jendrive.AppRunner.type;
import static com.product.jendrive.authentication.AccountSteps.next;
import static com.product.jendrive.authentication.AccountSteps.openLogin;
import static com.product.jendrive.authentication.AccountSteps.startedAnother;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A new user signs up from the login screen, verifies the mobile number with an OTP and is logged in. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    @Test
    public void newUserSignsUpWithOtpAndLandsOnDashboard() throws Exception {
        AppRunner runner = new AppRunner();
        ServerDesk server = new ServerDesk(AppRunner.server());
        LoginActivity login = openLogin(runner);
        tap(login, R.id.Txt_register);
        RegistrationActivity form = next(runner, RegistrationActivity.class);

        type(form, R.id.input_reg_name, "Meera Nair");
        type(form, R.id.input_reg_email, "meera@example.com");
        type(form, R.id.input_reg_mobile, "9876543210");
        type(form, R.id.input_reg_password, "meera123");
        tap(form, R.id.btn_register);
        // 9876543210 is the number other tests log in with, so the server refuses it.
        // startedAnother confirms that no new screen opened.
        runner.toast("Mobile number is already registered");
        assertFalse(startedAnother());

        // Only the mobile field is retyped, so name, email and password keep the values typed
        // above.
        type(form, R.id.input_reg_mobile, "9000000011");
        tap(form, R.id.btn_register);
        VerifyOtpActivity verify = next(runner, VerifyOtpActivity.class);
        assertTrue(runner.screenText(), runner.screenText().contains("OTP sent to 9000000011"));

        // The OTP is fetched from the server instead of being fixed, so the test follows whatever
        // code was sent.
        type(verify, R.id.input_edt_otp, server.otpSentTo("9000000011"));
        tap(verify, R.id.btnotp);
        next(runner, SlidingMenuActivity.class);

        // runner.current is the activity now in front, the dashboard, and it serves as the
        // preferences' context.
        SharedPref prefs = new SharedPref(runner.current);
        assertEquals("SUCCESS", prefs.getString("USER_LOGIN"));
        assertEquals("9000000011", prefs.getString("LOGIN_ID"));
        assertEquals("Meera Nair", prefs.getString("USERNAME"));
        // Shows that the password typed on the form was stored on the server, not only in the app.
        assertTrue(server.logsIn("9000000011", "meera123"));
    }
}
