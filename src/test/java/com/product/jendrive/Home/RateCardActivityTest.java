package com.product.jendrive.Home;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.product.jendrive.AppRunner;
import com.product.jendrive.DashboardFragment.SlidingMenuActivity;
import com.product.jendrive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.product.jendrive.AppRunner.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rate card from the drawer: the server's rates for city, trip type, category and model, or a package's tariff. */
@RunWith(RobolectricTestRunner.class)
public class RateCardActivityTest {

    private static void pick(RateCardActivity card, int spinner, int position) {
        ((Spinner) card.findViewById(spinner)).setSelection(position);
    }

    /** Waits until the rate labels (base fare, base km, ride charges, extra per km) show these values. */
    private static void rates(AppRunner runner, RateCardActivity card, String expected) throws InterruptedException {
        int[] ids = {R.id.txt_standardrate_rs, R.id.txt_standardrate_first_permin, R.id.txt_standardrate_after_permin, R.id.txt_waittime_permin};
        StringBuilder shown = new StringBuilder();
        runner.waitFor(10000, () -> {
            shown.setLength(0);
            for (int id : ids) {
                shown.append(((TextView) card.findViewById(id)).getText()).append(' ');
            }
            return shown.toString().trim().equals(expected);
        });
        assertEquals(expected, shown.toString().trim());
    }

    @Test
    public void currentAndAdvanceTabsShowTheServersRatesAndPackageTariffs() throws Exception {
        AppRunner runner = new AppRunner();
        SlidingMenuActivity dashboard = runner.newCustomer("9011000031", "Tara Bose", "tara123");
        runner.drawer(dashboard, 3);
        RateCardActivity card = (RateCardActivity) runner.follow(10000);
        assertEquals(View.VISIBLE, card.findViewById(R.id.tabs_layout).getVisibility());

        // Ride now: Bengaluru, Hatchback, Swift by the meter; then SUV, Innova.
        rates(runner, card, "80 4 1 12");
        assertEquals("100", ((TextView) card.findViewById(R.id.txt_minimumfare_rs)).getText().toString());
        pick(card, R.id.spinner_category, 2);
        rates(runner, card, "150 4 1 18");

        // Ride later: the trip types of the login row; Package (id 1) lists the category's package tariffs.
        tap(card, R.id.txt_tab_advance);
        assertEquals(View.VISIBLE, card.findViewById(R.id.triptype_layout).getVisibility());
        rates(runner, card, "80 4 1 12"); // each choice's answer comes back before the next pick
        pick(card, R.id.spinner_category, 1);
        rates(runner, card, "100 4 1 14");
        pick(card, R.id.spinner_triptype, 2);
        rates(runner, card, "1100 40 4 14");
        pick(card, R.id.spinner_model, 1);
        rates(runner, card, "1900 80 8 14");
        assertTrue(runner.screenText(), runner.screenText().contains("Tariff\nCity Sedan\n"));
        // Another city on Package lists the package tariffs again, not the models' meter rates.
        pick(card, R.id.spinner_city, 1);
        rates(runner, card, "1100 40 4 14");
    }

    @Test
    public void aLoginRowWithoutRideNowHidesTheCurrentTabAndShowsTheLaterTripTypes() throws Exception {
        AppRunner runner = new AppRunner();
        runner.drawer(runner.dashboard("9811000105", "uma123"), 3);
        RateCardActivity card = (RateCardActivity) runner.follow(10000);
        assertEquals(View.GONE, card.findViewById(R.id.tabs_layout).getVisibility());
        assertTrue(runner.waitFor(5000, () -> card.findViewById(R.id.triptype_layout).getVisibility() == View.VISIBLE));
    }
}
