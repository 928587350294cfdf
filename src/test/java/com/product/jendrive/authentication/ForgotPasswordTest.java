/*
 * Runs the forgotten-password flow end to end against ServerDesk. It starts from the login screen,
 * where an unregistered number is refused. A registered number gets an OTP, then a new password,
 * which leaves the user logged in. The test then checks the stored login and which password the
 * server accepts.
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

/** A user who forgot the password gets an OTP (an unknown number gets none), sets a new password and is logged in with it. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    @Test
    public void forgottenPasswordIsResetWithOtpAndUserIsLoggedIn() throws Exception {
        AppRunner runner = new AppRunner();
        ServerDesk server = new ServerDesk(AppRunner.server());
        // Registered straight on the server with kiran123, the password to be replaced.
        server.register("9000000022", "Kiran Das", "kiran@example.com", "kiran123");
        LoginActivity login = openLogin(runner);
        tap(login, R.id.Txt_forgotpassword);
        ForgotPasswordActivity forgot = next(runner, ForgotPasswordActivity.class);

        type(forgot, R.id.input_forgot_name, "9000000099");
        tap(forgot, R.id.btn_forgot_submit);
        runner.toast("Mobile number is not registered");
        // The unknown number gets only a toast; no further screen is started.
        assertFalse(startedAnother());

        type(forgot, R.id.input_forgot_name, "9000000022");
        tap(forgot, R.id.btn_forgot_submit);
        VerifyOtpActivity verify = next(runner, VerifyOtpActivity.class);
        // The OTP typed is the one the server sent to this number.
        type(verify, R.id.input_edt_otp, server.otpSentTo("9000000022"));
        tap(verify, R.id.btnotp);
        PasswordUpdateActivity update = next(runner, PasswordUpdateActivity.class);

        type(update, R.id.input_new_passsword, "kiran456");
        type(update, R.id.input_new_cpasssword, "kiran456");
        tap(update, R.id.btnsave);
        next(runner, SlidingMenuActivity.class);

        // The stored login must hold the new password.
        SharedPref prefs = new SharedPref(runner.current);
        assertEquals("SUCCESS", prefs.getString("USER_LOGIN"));
        assertEquals("9000000022", prefs.getString("LOGIN_ID"));
        assertEquals("kiran456", prefs.getString("USER_PASSWORD"));
        // Afterwards the server accepts only the new password.
        assertTrue(server.logsIn("9000000022", "kiran456"));
        assertFalse(server.logsIn("9000000022", "kiran123"));
    }
}
