/*
 * Covers two OTP paths. In the first, registration leads to the OTP screen, a wrong code is
 * refused, and the code fetched after Resend leads to the dashboard. In the second,
 * forgot-password leads to the OTP screen and SMS bodies are fed in. Only the one carrying the
 * right code moves on to the password update screen. Expected codes always come from ServerDesk,
 * so the tests follow whatever the server sent.
 */
package com.product.jendrive.authentication;

import com.product.jendrive.AppRunner;
import com.product.jendrive.DashboardFragment.SlidingMenuActivity;
import com.product.jendrive.R;
import com.product.jendrive.server.ServerDesk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.product.jendrive.AppRunner.tap;
import static com.product.jendrive.AppRunner.type;
import static com.product.jendrive.authentication.AccountSteps.next;
import static com.product.jendrive.authentication.AccountSteps.openLogin;
import static com.product.jendrive.authentication.AccountSteps.receiveSms;
import static com.product.jendrive.authentication.AccountSteps.startedAnother;
import static org.junit.Assert.assertFalse;

/** The OTP screen: a wrong OTP is refused, Resend gives a new OTP that is accepted, an OTP in an incoming SMS is used by itself. */
@RunWith(RobolectricTestRunner.class)
public class VerifyOtpActivityTest {

    @Test
    public void wrongOtpIsRefusedAndResentOtpIsAccepted() throws Exception {
        AppRunner runner = new AppRunner();
        ServerDesk server = new ServerDesk(AppRunner.server());
        LoginActivity login = openLogin(runner);
        tap(login, R.id.Txt_register);
        RegistrationActivity form = next(runner, RegistrationActivity.class);
        type(form, R.id.input_reg_name, "Leela Menon");
        type(form, R.id.input_reg_email, "leela@example.com");
        type(form, R.id.input_reg_mobile, "9000000033");
        type(form, R.id.input_reg_password, "leela123");
        tap(form, R.id.btn_register);
        VerifyOtpActivity verify = next(runner, VerifyOtpActivity.class);

        String first = server.otpSentTo("9000000033");
        // Picks a code certain to differ from the real one: "1111" when the sent OTP is "0000",
        // otherwise "0000".
        type(verify, R.id.input_edt_otp, first.equals("0000") ? "1111" : "0000");
        tap(verify, R.id.btnotp);
        // The refusal is a toast, and startedAnother shows the screen stayed put.
        runner.toast("Please enter valid OTP");
        assertFalse(startedAnother());

        // otpSentTo is read again after Resend, so the code typed is the newer one.
        tap(verify, R.id.Txt_resend);
        runner.toast("OTP sent to 9000000033");
        type(verify, R.id.input_edt_otp, server.otpSentTo("9000000033"));
        tap(verify, R.id.btnotp);
        next(runner, SlidingMenuActivity.class);
    }

    @Test
    public void otpInIncomingSmsIsUsedByItself() throws Exception {
        AppRunner runner = new AppRunner();
        ServerDesk server = new ServerDesk(AppRunner.server());
        tap(openLogin(runner), R.id.Txt_forgotpassword);
        ForgotPasswordActivity forgot = next(runner, ForgotPasswordActivity.class);
        type(forgot, R.id.input_forgot_name, "9876543210");
        tap(forgot, R.id.btn_forgot_submit);
        next(runner, VerifyOtpActivity.class);

        // This body has "12" where a code would sit, and it must not be taken as the OTP, so no
        // screen may start.
        receiveSms("56767", "Your one time password is 12 and expires soon");
        assertFalse(startedAnother());
        // The server's OTP for the number is embedded mid-sentence, so the screen has to pick it
        // out of the body text.
        receiveSms("56767", "Your one time password is " + server.otpSentTo("9876543210") + ". Do not share it.");
        next(runner, PasswordUpdateActivity.class);
    }
}
