package com.product.jendrive.Home.Base;

import android.support.v7.app.AppCompatActivity;

/**
 * Common superclass of the app's inner screens.
 */
public class DriveBaseActivity extends AppCompatActivity {
}
