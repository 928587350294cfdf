package com.product.jendrive.Home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;

import com.product.jendrive.R;
import com.product.jendrive.cview.TypefaceBoldTextview;
import com.product.jendrive.notification_fragment.NotificationFragment;

/**
 * Shows the notification tray fragment under the app's toolbar (OffersActivity shows its own).
 */
public class NotificationTrayActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        Toolbarinit();
        // On re-creation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, fragment())
                    .commit();
        }
    }

    private void Toolbarinit() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.titleview, null);
        TypefaceBoldTextview title = (TypefaceBoldTextview) mCustomView.findViewById(R.id.txt_title);
        title.setText(getString(titleId()));
        getSupportActionBar().setCustomView(mCustomView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected Fragment fragment() {
        return new NotificationFragment();
    }

    protected int titleId() {
        return R.string.home_notifications;
    }
}
