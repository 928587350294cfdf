package com.product.jendrive.Home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.product.jendrive.AppRunner;
import com.product.jendrive.R;
import com.product.jendrive.authentication.SplashScreen;
import com.product.jendrive.server.ServerDesk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Favourite places on the ride-later dashboard: picked as the pickup, deleted and saved, kept by the server. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesActivityTest {

    private final AppRunner runner;
    private Activity dashboard;

    public FavouritesActivityTest() throws Exception {
        runner = new AppRunner();
    }

    private static Button button(View view, String text) {
        if (view instanceof Button && view.isShown() && ((Button) view).getText().toString().equalsIgnoreCase(text)) {
            return (Button) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = button(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Brings the cover-flow's item to the centre and taps it. */
    private void pick(int coverFlow, int position) throws Exception {
        AdapterView<?> flow = dashboard.findViewById(coverFlow);
        flow.setSelection(position);
        runner.settle(300);
        flow.performItemClick(flow.getSelectedView(), position, position);
        runner.settle(1500);
    }

    private void tap(Dialog dialog, int id) throws Exception {
        dialog.findViewById(id).performClick();
        runner.settle(1500);
    }

    /** Hands a finished screen's result to the dashboard as the host does. */
    private void back(Activity screen) throws Exception {
        shadowOf(dashboard).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        runner.current = dashboard;
        runner.settle(1500);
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
        runner.launch(SplashScreen.class, new Intent(Intent.ACTION_MAIN));
        AppRunner.logIn(runner.follow(10000), "9811000101", "meera123");
        dashboard = runner.follow(15000);
        runner.settle(500);
        dashboard.findViewById(R.id.btn_ridelater).performClick();
        runner.later(1000);
        for (Button next; (next = button(dashboard.getWindow().getDecorView(), "NEXT")) != null
                || (next = button(dashboard.getWindow().getDecorView(), "CLOSE")) != null; ) {
            next.performClick();
            runner.later(1000);
        }
        // An airport trip and a vehicle, then the pickup "From Favourite".
        pick(R.id.fancyCoverFlow, 0);
        ((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.radioButton_gotoairport)).setChecked(true);
        tap(ShadowDialog.getLatestDialog(), R.id.btn_select);
        pick(R.id.fancyCoverFlow2, 1);
        tap(ShadowDialog.getLatestDialog(), R.id.btn_select_vehicle);
        pick(R.id.fancyCoverFlow3, 2);

        // The login row's favourites, as a new install gets them.
        Activity favourites = runner.follow(5000);
        ListView list = favourites.findViewById(R.id.favourites_list);
        assertEquals("Cubbon Park;Lalbagh Botanical Garden;Kempegowda Airport;", rows(list));
        list.performItemClick(null, 1, 1);
        back(favourites);
        assertTrue(runner.screenText().contains("Lalbagh Botanical Garden"));

        // A fourth is not taken: the star offers to delete one first.
        View star = dashboard.findViewById(R.id.img_favourite);
        star.performClick();
        star.performClick();
        runner.settle(300);
        tap(ShadowDialog.getLatestDialog(), R.id.btn_ok);
        Activity delete = runner.follow(5000);
        ListView deletable = delete.findViewById(R.id.favourites_delete_list);
        deletable.performItemClick(null, 1, 1);
        runner.settle(300);
        tap(ShadowDialog.getLatestDialog(), R.id.txt_delete);
        assertEquals("Favourite location deleted succesfully", ShadowToast.getTextOfLatestToast());
        assertEquals("Cubbon Park;Kempegowda Airport;", rows(deletable));
        assertEquals("~12.9763|77.5929|Cubbon Park~13.1989|77.7068|Kempegowda Airport", desk.favouritesOf("9811000101"));

        // Back on the dashboard the pickup is saved as a favourite again.
        delete.finish();
        runner.current = dashboard;
        star.performClick();
        star.performClick();
        runner.settle(300);
        tap(ShadowDialog.getLatestDialog(), R.id.btn_ok);
        assertEquals("12.9763|77.5929|Cubbon Park~13.1989|77.7068|Kempegowda Airport~12.9507|77.5848|Lalbagh Botanical Garden~",
                desk.favouritesOf("9811000101"));
    }
}
