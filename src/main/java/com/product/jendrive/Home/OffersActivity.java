package com.product.jendrive.Home;

import android.support.v4.app.Fragment;

import com.product.jendrive.R;
import com.product.jendrive.notification_fragment.OffersFragment;

/**
 * Shows the offers fragment under the app's toolbar.
 */
public class OffersActivity extends NotificationTrayActivity {

    @Override
    protected Fragment fragment() {
        return new OffersFragment();
    }

    @Override
    protected int titleId() {
        return R.string.home_offers;
    }
}
