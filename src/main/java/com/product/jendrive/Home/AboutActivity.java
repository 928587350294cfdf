package com.product.jendrive.Home;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.product.jendrive.R;
import com.product.jendrive.cview.TypefaceBoldTextview;

/**
 * Shows the application's name and the version name of the installed package.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        Toolbarinit();

        TextView txt_appname = (TextView) findViewById(R.id.txt_appname);
        TextView txt_version = (TextView) findViewById(R.id.txt_version);
        txt_appname.setText(getApplicationInfo().loadLabel(getPackageManager()));
        String versionName = null;
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A package without a version name shows no version line.
        if (versionName != null) {
            txt_version.setText(getString(R.string.home_version, versionName));
        } else {
            txt_version.setVisibility(View.GONE);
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
        title.setText(getString(R.string.home_about));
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
}
