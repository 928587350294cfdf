package com.product.jendrive.authentication;

import android.content.Intent;

import com.product.jendrive.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** The start: the splash screen decides where the user goes. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void newUserLandsOnLogin() throws Exception {
        AppRunner runner = new AppRunner();
        runner.launch(SplashScreen.class, new Intent(Intent.ACTION_MAIN));
        assertTrue(runner.follow(10000) instanceof LoginActivity);
    }
}
