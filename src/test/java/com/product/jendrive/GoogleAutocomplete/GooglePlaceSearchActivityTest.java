package com.product.jendrive.GoogleAutocomplete;

import android.app.Activity;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.product.jendrive.AppRunner;
import com.product.jendrive.GooglePlaceAutocomplete.SearchActivity;
import com.product.jendrive.GooglePlaceAutocomplete.SearchPlaceActivity;
import com.product.jendrive.R;
import com.product.jendrive.constants.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.product.jendrive.AppRunner.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drop search of the ride-now dashboard: Google's suggestions, the server's own places, nothing found; and the two other place-search screens. */
@RunWith(RobolectricTestRunner.class)
public class GooglePlaceSearchActivityTest {

    private final AppRunner runner;
    private final Activity dashboard;
    private final Activity search;

    /** Logs in, waits for the pickup (the GPS fix) and taps the drop field. */
    public GooglePlaceSearchActivityTest() throws Exception {
        runner = new AppRunner();
        dashboard = runner.dashboard("9811000101", "meera123");
        final TextView pickup = dashboard.findViewById(R.id.txt_pickup_address);
        assertTrue(runner.waitFor(10000, () -> pickup.getText().toString().contains("Kasturba Road")));
        dashboard.findViewById(R.id.txt_drop_address).performClick();
        search = runner.follow(5000);
        assertTrue("search expected, got " + search, search instanceof GooglePlaceSearchActivity);
    }

    /** Types the text key by key into the search field and waits for the rows (or for none). */
    private ListView type(String text, int rows) throws Exception {
        AutoCompleteTextView field = search.findViewById(R.id.autocomplete_places);
        field.setText("");
        for (char c : text.toCharArray()) {
            field.append(String.valueOf(c));
            runner.settle(100);
        }
        final ListView list = search.findViewById(R.id.Serverlist);
        runner.waitFor(5000, () -> rows == 0 ? "NoData".equals(ShadowToast.getTextOfLatestToast())
                : list.getAdapter() != null && list.getAdapter().getCount() == rows);
        runner.settle(500);
        return list;
    }

    private static String row(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        return ((TextView) adapter.getView(position, null, list).findViewById(R.id.txt_address)).getText().toString();
    }

    @Test
    public void aSuggestionGoesBackWithItsCoordinatesTextGoogleDoesNotKnowIsSearchedOnTheServerAndUnknownTextHasNoData() throws Exception {
        // Three keys are enough: the search asks with the text as it is after each key.
        assertEquals("Lalbagh Botanical Garden, Lalbagh Road, Mavalli, Bengaluru, Karnataka 560004, India", row(type("Lal", 1), 0));

        type("Zzyzx", 0);
        assertEquals("NoData", ShadowToast.getTextOfLatestToast());
        assertTrue(search.findViewById(R.id.ok_button).isShown());

        // Nearest the pickup first.
        ListView list = type("Acme Tech", 2);
        assertEquals("Acme Tech Campus Block A, Koramangala, Bengaluru", row(list, 0));
        assertEquals("Acme Tech Campus Block B, Whitefield, Bengaluru", row(list, 1));

        // After the server's rows, a Google row gives its own place.
        type("Cubbon", 1).performItemClick(null, 0, 0);
        runner.handBack(dashboard, search);
        Intent result = shadowOf(search).getResultIntent();
        String cubbon = "Cubbon Park, Kasturba Road, Sampangi Rama Nagar, Bengaluru, Karnataka 560001, India";
        assertEquals(cubbon, result.getStringExtra("address"));
        assertEquals("12.9763,77.5929", result.getStringExtra("lat") + "," + result.getStringExtra("lng"));
        assertEquals(cubbon, ((TextView) dashboard.findViewById(R.id.txt_drop_address)).getText().toString());
    }

    @Test
    public void theOtherSearchScreensKeepSuggestingWhileTextIsLeftAndAFailedPlaceLookupFreesTheScreen() throws Exception {
        // One key deleted of "Lalb" leaves the suggestions, not the favourites, on both screens.
        Activity withList = runner.launch(SearchActivity.class, new Intent());
        Activity withDropDown = runner.launch(SearchPlaceActivity.class, new Intent());
        for (Activity screen : new Activity[]{withList, withDropDown}) {
            EditText field = screen.findViewById(R.id.autoCompleteTextView);
            field.append("Lalb");
            runner.settle(500);
            field.getText().delete(3, 4);
            runner.settle(500);
            assertFalse(screen.getClass().getSimpleName(), screen.findViewById(R.id.favouritelist).isShown());
        }
        assertTrue(withList.findViewById(R.id.list_search).isShown());

        // The tapped suggestion's place cannot be fetched (no network): the wait dialog goes.
        AutoCompleteTextView field = withDropDown.findViewById(R.id.autoCompleteTextView);
        assertTrue(runner.waitFor(5000, () -> field.getAdapter().getCount() > 0));
        String server = AppConstants.SERVER_URL;
        AppConstants.SERVER_URL = "http://127.0.0.1:1";
        try {
            field.getOnItemClickListener().onItemClick(null, null, 0, 0);
            assertTrue(dialog().isShowing());
            runner.settle(1500);
        } finally {
            AppConstants.SERVER_URL = server;
        }
        assertFalse(dialog().isShowing());
    }
}
