/*
 * Tests the profile screen. openProfile reaches it by registering a customer and clicking the
 * drawer header. Fields are changed by tapping an edit icon, typing and saving, and ServerDesk
 * checks the server directly for working logins and the OTP it sent. A new mobile number takes
 * effect only after its OTP is entered. Two tests log out and back in to show the saved values are
 * what the next login gets.
 */
package com.product.jendrive.Home;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.product.jendrive.AppRunner;
import com.product.jendrive.DashboardFragment.Slide.FragmentDrawer;
import com.product.jendrive.DashboardFragment.SlidingMenuActivity;
import com.product.jendrive.R;
import com.product.jendrive.authentication.VerifyOtpActivity;
import com.product.jendrive.server.ServerDesk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.product.jendrive.AppRunner.dialog;
import static com.product.jendrive.AppRunner.tap;
import static com.product.jendrive.AppRunner.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The profile from the drawer header: name, email and mobile (a new number after its OTP), and the password. */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    private static ProfileActivity openProfile(AppRunner runner, String mobile, String name, String password) throws Exception {
        runner.newCustomer(mobile, name, password);
        FragmentDrawer.nav_header_container.performClick();
        // The cast fails at once if the header click opens any screen other than the profile.
        return (ProfileActivity) runner.follow(10000);
    }

    @Test
    public void newNameAndMobileAreSavedAfterTheOtpAndServeTheNextLogin() throws Exception {
        AppRunner runner = new AppRunner();
        ServerDesk desk = new ServerDesk(AppRunner.server());
        ProfileActivity profile = openProfile(runner, "9011000001", "Kiran Das", "kiran123");
        // Name, mobile and email are all edited before one save.
        tap(profile, R.id.img_editusername);
        type(profile, R.id.edt_profile, "Kiran D");
        tap(profile, R.id.img_editmobilenumber);
        type(profile, R.id.edt_mobile, "9011000002");
        tap(profile, R.id.img_editemail);
        type(profile, R.id.edt_emailid, "kiran.d@example.com");
        tap(profile, R.id.txt_save);

        // The changed mobile sends the save through OTP verification.
        VerifyOtpActivity verify = (VerifyOtpActivity) runner.follow(10000);
        // Until the OTP is entered the new number can't log in.
        assertFalse(desk.logsIn("9011000002", "kiran123"));
        // The OTP is read from what the server sent to the new number.
        type(verify, R.id.input_edt_otp, desk.otpSentTo("9011000002"));
        tap(verify, R.id.btnotp);
        profile = (ProfileActivity) runner.follow(10000);
        assertTrue(runner.screenText().contains("Kiran D\n"));
        // Back on the profile, the new name and number are shown.
        assertTrue(runner.screenText().contains("9011000002\n"));

        tap(profile, R.id.txt_logout);
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.logIn(runner.follow(10000), "9011000002", "kiran123");
        assertTrue(runner.follow(15000) instanceof SlidingMenuActivity);
        // The drawer header shows the saved name after logging in with the new number.
        assertEquals("Kiran D", FragmentDrawer.txt_user.getText().toString());
        // The old number no longer logs in, so the number was moved, not copied.
        assertFalse(desk.logsIn("9011000001", "kiran123"));
        FragmentDrawer.nav_header_container.performClick();
        runner.follow(10000);
        assertTrue(runner.screenText(), runner.screenText().contains("kiran.d@example.com\n"));
    }

    @Test
    public void passwordChangeChecksTheOldAndTheNewOnes() throws Exception {
        AppRunner runner = new AppRunner();
        ProfileActivity profile = openProfile(runner, "9011000003", "Lata Iyer", "lata123");
        tap(profile, R.id.img_editpassword);
        Dialog change = dialog();
        type(change, R.id.edt_password, "lata999");
        type(change, R.id.edt_confirmupdatepassword, "new@pass1");
        type(change, R.id.edt_confirmupdatepassword1, "new@pass1");
        tap(change, R.id.btn_updatepassword);
        // The checks run in order. A wrong old password is refused first, even when the new pair
        // is valid.
        runner.toast("Wrong Old Password, please try again");
        type(change, R.id.edt_password, "lata123");
        type(change, R.id.edt_confirmupdatepassword, "new");
        tap(change, R.id.btn_updatepassword);
        // "new" has three characters, under the minimum of five.
        runner.toast("New Password should be minimum 5 characters");
        type(change, R.id.edt_confirmupdatepassword, "new@pass2");
        tap(change, R.id.btn_updatepassword);
        // A valid length but a different confirmation is refused next.
        runner.toast("New Password and Confirm Password are not same");

        // The dialog stays open through the refusals, so only the confirmation needs retyping.
        type(change, R.id.edt_confirmupdatepassword, "new@pass1");
        tap(change, R.id.btn_updatepassword);
        runner.toast("Password updated successfully");
        ServerDesk desk = new ServerDesk(AppRunner.server());
        assertTrue(desk.logsIn("9011000003", "new@pass1"));
        // After the update the server accepts only the new password.
        assertFalse(desk.logsIn("9011000003", "lata123"));
    }

    @Test
    public void aNewEmailIsSavedAndServesTheNextLogin() throws Exception {
        AppRunner runner = new AppRunner();
        ProfileActivity profile = openProfile(runner, "9011000004", "Asha Menon", "asha1234");
        tap(profile, R.id.img_editemail);
        type(profile, R.id.edt_emailid, "asha.m@example.com");
        tap(profile, R.id.txt_save);
        // An email change alone saves without an OTP step.
        runner.toast("Profile updated successfully");
        runner.follow(10000);

        tap(profile, R.id.txt_logout);
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.logIn(runner.follow(10000), "9011000004", "asha1234");
        runner.follow(15000);
        FragmentDrawer.nav_header_container.performClick();
        runner.follow(10000);
        // After a fresh login the profile shows the new email.
        assertTrue(runner.screenText(), runner.screenText().contains("asha.m@example.com\n"));
    }
}
