/*
 * Tests favourite places against the server's copy, read back with ServerDesk.favouritesOf as
 * entries of latitude|longitude|name joined by "~". Favourites come either from the login row on
 * the dashboard or from a string written under AppConstants.FavouriteDetails in SharedPref before
 * a screen is launched. rows turns a list into one comparable string. The checks show that a
 * delete removes only the tapped entry, even one whose latitude begins another's, and that the
 * server gets what remains. The server string gets a leading "~" after a delete and a trailing one
 * after a save, and the asserts fix that exact form.
 */
package com.product.jendrive.Home;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.product.jendrive.AppRunner;
import com.product.jendrive.GoogleAutocomplete.GooglePlaceSearchActivity;
import com.product.jendrive.GooglePlaceAutocomplete.SearchActivity;
import com.product.jendrive.GooglePlaceAutocomplete.SearchPlaceActivity;
import com.product.jendrive.R;
import com.product.jendrive.constants.AppConstants;
import com.product.jendrive.server.ServerDesk;
import com.product.jendrive.utils.SharedPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.product.jendrive.AppRunner.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Favourite places on the ride-later dashboard and the place-search screens: picked as the pickup, deleted and saved, kept by the server. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesActivityTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own runner.
     */
    private final AppRunner runner;

    /**
     * Declares Exception because creating an AppRunner does.
     */
    public FavouritesActivityTest() throws Exception {
        runner = new AppRunner();
    }

    /**
     * Joins each adapter item's text with a trailing ';'. An empty list gives "", and items A and
     * B give "A;B;".
     */
    private static String rows(ListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.append(list.getAdapter().getItem(i)).append(';');
        }
        return out.toString();
    }

    @Test
    public void aFavouriteIsPickedDeletedAndSavedAgainAndTheServerKeepsEachChange() throws Exception {
        // ServerDesk reads the server's data directly, so each change can be checked where it is
        // kept.
        ServerDesk desk = new ServerDesk(AppRunner.server());
        Activity dashboard = runner.dashboard("9811000101", "meera123");
        runner.rideLater(dashboard);
        // An airport trip and a vehicle, then the pickup "From Favourite".
        runner.pick(dashboard, R.id.fancyCoverFlow, 0);
        ((RadioButton) dialog().findViewById(R.id.radioButton_gotoairport)).setChecked(true);
        // The airport trip needs its dialog confirmed before the vehicle cover flow is used.
        runner.tapDialog(R.id.btn_select);
        runner.pick(dashboard, R.id.fancyCoverFlow2, 1);
        runner.tapDialog(R.id.btn_select_vehicle);
        // Item 2 of the third cover flow is the "From Favourite" choice that opens the favourites
        // list.
        runner.pick(dashboard, R.id.fancyCoverFlow3, 2);

        // The login row's favourites, as a new install gets them.
        Activity favourites = runner.follow(5000);
        ListView list = favourites.findViewById(R.id.favourites_list);
        // The three favourites in the order the login row gives them.
        assertEquals("Cubbon Park;Lalbagh Botanical Garden;Kempegowda Airport;", rows(list));
        // Picks row 1 and hands the choice back to the dashboard as its pickup.
        list.performItemClick(null, 1, 1);
        runner.handBack(dashboard, favourites);
        assertTrue(runner.screenText().contains("Lalbagh Botanical Garden"));

        // A fourth is not taken: the star offers to delete one first.
        View star = dashboard.findViewById(R.id.img_favourite);
        // Two clicks on the star and OK in its dialog lead to the delete screen, since three
        // favourites are already stored.
        star.performClick();
        star.performClick();
        runner.settle(300);
        runner.tapDialog(R.id.btn_ok);
        Activity delete = runner.follow(5000);
        ListView deletable = delete.findViewById(R.id.favourites_delete_list);
        // Deletes row 1 of the delete list; the toast's spelling is matched as the code shows it.
        deletable.performItemClick(null, 1, 1);
        runner.settle(300);
        runner.tapDialog(R.id.txt_delete);
        assertEquals("Favourite location deleted succesfully", ShadowToast.getTextOfLatestToast());
        assertEquals("Cubbon Park;Kempegowda Airport;", rows(deletable));
        // The server holds the other two, the string beginning with its separator.
        assertEquals("~12.9763|77.5929|Cubbon Park~13.1989|77.7068|Kempegowda Airport", desk.favouritesOf("9811000101"));

        // Back on the dashboard the pickup is saved as a favourite again.
        delete.finish();
        // runner.current is set back to the dashboard by hand, so the runner's next dialog tap
        // acts on it.
        runner.current = dashboard;
        star.performClick();
        star.performClick();
        runner.settle(300);
        runner.tapDialog(R.id.btn_ok);
        // Saving adds the pickup at the end, and this time each entry ends with the separator.
        assertEquals("12.9763|77.5929|Cubbon Park~13.1989|77.7068|Kempegowda Airport~12.9507|77.5848|Lalbagh Botanical Garden~",
                desk.favouritesOf("9811000101"));
    }

    /** On a place-search screen with these favourites stored: deletes the first (its icon, then Delete) and waits for the server. */
    private ListView deleteFirst(Class<? extends Activity> screen, String favourites) throws Exception {
        // The favourites are stored before launch, so the screen lists them on opening.
        new SharedPref(RuntimeEnvironment.getApplication()).putString(AppConstants.FavouriteDetails, favourites);
        Activity search = runner.launch(screen, new Intent().putExtra("MODE_NAME", "TOADDRESS"));
        ListView list = search.findViewById(R.id.favouritelist);
        // Clears earlier toasts, so the wait below sees only the answer to this delete.
        ShadowToast.reset();
        // getView(0, null, list) builds the first row from the adapter. Its delete icon can then
        // be clicked without the row being on screen.
        runner.run(() -> list.getAdapter().getView(0, null, list).findViewById(R.id.img_del).performClick());
        runner.run(() -> ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        // Any toast within 5000 ms is taken as the server's answer; the assert fails if none
        // comes.
        assertTrue(runner.waitFor(5000, () -> ShadowToast.getTextOfLatestToast() != null));
        search.finish();
        return list;
    }

    @Test
    public void aSearchScreenDeletesOnlyTheTappedFavouriteAndTheServerGetsTheRestAsStored() throws Exception {
        ServerDesk desk = new ServerDesk(AppRunner.server());
        runner.newCustomer("9827000201", "Asha Rao", "asha1234");
        // The first latitude begins the second's, whose address has "&" and "#".
        for (Class<? extends Activity> screen : Arrays.asList(SearchActivity.class, SearchPlaceActivity.class, GooglePlaceSearchActivity.class)) {
            // Each of the three screens starts from the same two stored favourites.
            ListView list = deleteFirst(screen, "12.9|77.6|Home~12.97|77.59|Cafe & Bar #2~");
            assertEquals(screen.getSimpleName(), "Cafe & Bar #2;", rows(list));
            // Only Cafe & Bar #2 remains, name intact, both in the list and on the server.
            assertEquals(screen.getSimpleName(), "~12.97|77.59|Cafe & Bar #2", desk.favouritesOf("9827000201"));
        }
        // The last favourite deleted leaves none to pick.
        assertEquals("", rows(deleteFirst(SearchActivity.class, "12.97|77.59|Cafe & Bar #2~")));
        assertEquals("", desk.favouritesOf("9827000201"));
    }

    @Test
    public void deletingAFavouriteKeepsOneWhoseLatitudeStartsAlikeAndTheLastOneGoesToo() throws Exception {
        ServerDesk desk = new ServerDesk(AppRunner.server());
        runner.newCustomer("9811000102", "Ravi Nair", "ravi1234");
        SharedPref pref = new SharedPref(RuntimeEnvironment.getApplication());
        // Park's latitude 12.97 begins Lake's 12.975, so a delete matched by prefix would take
        // Lake too.
        pref.putString(AppConstants.FavouriteDetails, "12.97|77.59|Park~12.975|77.6|Lake~13.1|77.7|Airport");
        Activity delete = runner.launch(DeleteFavouritesActivity.class, new Intent());
        ListView deletable = delete.findViewById(R.id.favourites_delete_list);
        deletable.performItemClick(null, 0, 0);
        runner.tapDialog(R.id.txt_delete);
        assertEquals("Lake;Airport;", rows(deletable));
        // Row 0, Park, goes; Lake stays in the list and on the server.
        assertEquals("~12.975|77.6|Lake~13.1|77.7|Airport", desk.favouritesOf("9811000102"));

        // The only favourite stored, deleted: the server and the list are left with none.
        delete.finish();
        pref.putString(AppConstants.FavouriteDetails, "12.97|77.59|Park");
        delete = runner.launch(DeleteFavouritesActivity.class, new Intent());
        deletable = delete.findViewById(R.id.favourites_delete_list);
        deletable.performItemClick(null, 0, 0);
        runner.tapDialog(R.id.txt_delete);
        assertEquals("", rows(deletable));
        // The only favourite deleted leaves an empty string, with no separator.
        assertEquals("", desk.favouritesOf("9811000102"));
    }
}
