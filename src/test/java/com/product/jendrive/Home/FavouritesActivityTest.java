package com.product.jendrive.Home;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.product.jendrive.AppRunner;
import com.product.jendrive.R;
import com.product.jendrive.server.ServerDesk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.product.jendrive.AppRunner.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Favourite places on the ride-later dashboard: picked as the pickup, deleted and saved, kept by the server. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesActivityTest {

    private final AppRunner runner;

    public FavouritesActivityTest() throws Exception {
        runner = new AppRunner();
    }

    private static String rows(ListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.append(list.getAdapter().getItem(i)).append(';');
        }
        return out.toString();
    }

    @Test
    public void aFavouriteIsPickedDeletedAndSavedAgainAndTheServerKeepsEachChange() throws Exception {
        ServerDesk desk = new ServerDesk(AppRunner.server());
        Activity dashboard = runner.dashboard("9811000101", "meera123");
        runner.rideLater(dashboard);
        // An airport trip and a vehicle, then the pickup "From Favourite".
        runner.pick(dashboard, R.id.fancyCoverFlow, 0);
        ((RadioButton) dialog().findViewById(R.id.radioButton_gotoairport)).setChecked(true);
        runner.tapDialog(R.id.btn_select);
        runner.pick(dashboard, R.id.fancyCoverFlow2, 1);
        runner.tapDialog(R.id.btn_select_vehicle);
        runner.pick(dashboard, R.id.fancyCoverFlow3, 2);

        // The login row's favourites, as a new install gets them.
        Activity favourites = runner.follow(5000);
        ListView list = favourites.findViewById(R.id.favourites_list);
        assertEquals("Cubbon Park;Lalbagh Botanical Garden;Kempegowda Airport;", rows(list));
        list.performItemClick(null, 1, 1);
        runner.handBack(dashboard, favourites);
        assertTrue(runner.screenText().contains("Lalbagh Botanical Garden"));

        // A fourth is not taken: the star offers to delete one first.
        View star = dashboard.findViewById(R.id.img_favourite);
        star.performClick();
        star.performClick();
        runner.settle(300);
        runner.tapDialog(R.id.btn_ok);
        Activity delete = runner.follow(5000);
        ListView deletable = delete.findViewById(R.id.favourites_delete_list);
        deletable.performItemClick(null, 1, 1);
        runner.settle(300);
        runner.tapDialog(R.id.txt_delete);
        assertEquals("Favourite location deleted succesfully", ShadowToast.getTextOfLatestToast());
        assertEquals("Cubbon Park;Kempegowda Airport;", rows(deletable));
        assertEquals("~12.9763|77.5929|Cubbon Park~13.1989|77.7068|Kempegowda Airport", desk.favouritesOf("9811000101"));

        // Back on the dashboard the pickup is saved as a favourite again.
        delete.finish();
        runner.current = dashboard;
        star.performClick();
        star.performClick();
        runner.settle(300);
        runner.tapDialog(R.id.btn_ok);
        assertEquals("12.9763|77.5929|Cubbon Park~13.1989|77.7068|Kempegowda Airport~12.9507|77.5848|Lalbagh Botanical Garden~",
                desk.favouritesOf("9811000101"));
    }
}
