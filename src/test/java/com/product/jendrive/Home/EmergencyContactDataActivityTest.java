/*
 * Tests two contact screens. One is the drawer's contact list at position 5; the other is
 * EmergencyContactActivity, launched directly. The helpers add and row do the steps shared by the
 * tests: add fills the add dialog, and row opens a listed contact's dialog and picks edit or
 * delete. The first test runs add, edit and delete, then logs out and back in to show the server
 * kept the result. The second clears the preferences before checking the server's copy. The third
 * checks that an edit refused for using the login number leaves the old contact.
 */
package com.product.jendrive.Home;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.product.jendrive.AppRunner;
import com.product.jendrive.DashboardFragment.Slide.FragmentDrawer;
import com.product.jendrive.DashboardFragment.SlidingMenuActivity;
import com.product.jendrive.R;
import com.product.jendrive.utils.SharedPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.product.jendrive.AppRunner.dialog;
import static com.product.jendrive.AppRunner.tap;
import static com.product.jendrive.AppRunner.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Emergency contacts from the drawer: add, edit and delete, kept by the server and given back at the next login. */
@RunWith(RobolectricTestRunner.class)
public class EmergencyContactDataActivityTest {

    /**
     * Fills the add dialog's name and mobile, taps save and hands the expected answer to
     * runner.toast. The caller passes the refusal or the saved message that its case should
     * produce.
     */
    private static void add(AppRunner runner, Activity screen, String name, String mobile, String answer) throws Exception {
        tap(screen, R.id.btn_addcontacts);
        type(dialog(), R.id.input_emg_contact_name, name);
        type(dialog(), R.id.input_emg_contact_mobile, mobile);
        tap(dialog(), R.id.btn_emg_contact_save);
        runner.toast(answer);
    }

    /**
     * Clicks row index with a null view, using index for both position and id. It then taps
     * action, edit or delete, in the dialog the click opens.
     */
    private static void row(Activity screen, int index, int action) {
        ListView list = screen.findViewById(R.id.emergency_list);
        list.performItemClick(null, index, index);
        tap(dialog(), action);
    }

    @Test
    public void contactsAreAddedEditedDeletedAndKeptByTheServer() throws Exception {
        AppRunner runner = new AppRunner();
        SlidingMenuActivity dashboard = runner.newCustomer("9011000011", "Nisha Pal", "nisha123");
        runner.drawer(dashboard, 5);
        EmergencyContactDataActivity screen = (EmergencyContactDataActivity) runner.follow(10000);

        // The adds cover in turn the login's own number (refused), a new number (saved), the same
        // number again (refused as a duplicate) and a second new number (saved).
        add(runner, screen, "Self", "9011000011", "Login number cannot add as a emergency contact number");
        add(runner, screen, "Meena", "9011000012", "Emergency contacts saved successfully");
        add(runner, screen, "Again", "9011000012", "MobileNo Already Exists..");
        add(runner, screen, "Arun", "9011000013", "Emergency contacts saved successfully");
        // With two contacts saved, the add button hides and a hint takes its place.
        assertEquals(View.GONE, screen.findViewById(R.id.btn_addcontacts).getVisibility());
        assertTrue(runner.screenText().contains("Delete contact if you need to add"));

        // Row 0 is the first contact saved; its edit changes both name and number.
        row(screen, 0, R.id.txt_edit);
        type(dialog(), R.id.input_emg_contact_name, "Meena K");
        type(dialog(), R.id.input_emg_contact_mobile, "9011000014");
        tap(dialog(), R.id.btn_emg_contact_save);
        runner.toast("Emergency contacts saved successfully");
        // Row 1 is the second contact saved. Delete answers with the save message and brings the
        // add button back.
        row(screen, 1, R.id.txt_delete);
        runner.toast("Emergency contacts saved successfully");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_addcontacts).getVisibility());

        // The contact list is finished, and the user logs out from the profile reached by the
        // drawer header, confirming with the alert's positive button. The contacts shown after the
        // next login then come from that login.
        screen.finish();
        FragmentDrawer.nav_header_container.performClick();
        tap(runner.follow(10000), R.id.txt_logout);
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.logIn(runner.follow(10000), "9011000011", "nisha123");
        runner.drawer((SlidingMenuActivity) runner.follow(15000), 5);
        runner.follow(10000);
        String text = runner.screenText();
        // The edited contact comes back and the deleted one stays gone.
        assertTrue(text, text.contains("Meena K\n9011000014\n"));
        assertFalse(text, text.contains("Arun"));
    }

    /** The profile's own contact screen keeps its contacts in the device's database; names go to the server as typed. */
    @Test
    public void theProfileContactScreenListsBothContactsFreesRoomOnDeleteAndSendsTheNameWhole() throws Exception {
        AppRunner runner = new AppRunner();
        runner.newCustomer("9011000041", "Gita Shah", "gita1234");
        EmergencyContactActivity screen = runner.launch(EmergencyContactActivity.class, new Intent());
        add(runner, screen, "Mom & Dad", "9011000042", "Emergency contact saved successfully");
        add(runner, screen, "Arun", "9011000043", "Emergency contact saved successfully");
        // Both added rows are in the list's adapter, and two is where the add button hides.
        assertEquals(2, ((ListView) screen.findViewById(R.id.emergency_list)).getAdapter().getCount());
        assertEquals(View.GONE, screen.findViewById(R.id.btn_addcontacts).getVisibility());
        row(screen, 1, R.id.txt_delete);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_addcontacts).getVisibility());
        // After a delete the hint tells how many contacts may be added.
        assertTrue(runner.screenText().contains("You can add up to 2 contacts"));

        // With the preferences cleared, the contacts shown after this login can't come from what
        // the device stored under them.
        new SharedPref(RuntimeEnvironment.getApplication()).clear();
        runner.drawer(runner.dashboard("9011000041", "gita1234"), 5);
        runner.follow(10000);
        // The ampersand in the name survives, showing the name reached the server whole.
        assertTrue(runner.screenText(), runner.screenText().contains("Mom & Dad\n9011000042\n"));
    }

    @Test
    public void anEditOnTheProfileContactScreenReplacesTheContact() throws Exception {
        AppRunner runner = new AppRunner();
        runner.newCustomer("9011000044", "Hari Bhat", "hari1234");
        EmergencyContactActivity screen = runner.launch(EmergencyContactActivity.class, new Intent());
        add(runner, screen, "Uma", "9011000045", "Emergency contact saved successfully");
        row(screen, 0, R.id.txt_edit);
        // The edit uses the customer's own login number.
        type(dialog(), R.id.input_emg_contact_mobile, "9011000044");
        tap(dialog(), R.id.btn_emg_contact_save);
        // This screen refuses the login number in its own wording, unlike the drawer screen's.
        runner.toast("Login number cannot be an emergency contact number");
        screen.finish();
        screen = runner.launch(EmergencyContactActivity.class, new Intent());
        // Reopened, the screen still lists the old number, so the refused edit changed nothing.
        assertTrue(runner.screenText(), runner.screenText().contains("Mobile : 9011000045"));
        row(screen, 0, R.id.txt_edit);
        type(dialog(), R.id.input_emg_contact_mobile, "9011000046");
        tap(dialog(), R.id.btn_emg_contact_save);
        runner.toast("Emergency contact saved successfully");
        screen.finish();
        runner.launch(EmergencyContactActivity.class, new Intent());
        String text = runner.screenText();
        // After an accepted edit only the new number is listed, so the edit replaced the contact
        // and added none.
        assertTrue(text, text.contains("Mobile : 9011000046") && !text.contains("9011000045"));
    }
}
