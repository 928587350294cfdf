package com.product.jendrive;

import android.app.Activity;
import android.content.Intent;

import com.product.jendrive.authentication.LoginActivity;
import com.product.jendrive.authentication.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs SplashScreen against the replacement server, follows the activities it starts and
 * prints each screen's visible text, writing its PNG under target/screens.
 * Run with: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * With -Dstart.login=MOBILE:PASSWORD the user first logs in on the login screen, so that the start
 * runs with that stored login.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppRunner runner = new AppRunner();
        String login = System.getProperty("start.login");
        if (login != null) {
            LoginActivity form = runner.launch(LoginActivity.class, new Intent());
            AppRunner.logIn(form, login.split(":")[0], login.split(":")[1]);
            System.out.println("=== logged in, then " + runner.follow(15000));
        }
        Activity screen = runner.launch(SplashScreen.class, new Intent(Intent.ACTION_MAIN));
        for (int i = 1; screen != null && i <= 5; i++) {
            runner.settle(1500);
            String name = i + "-" + screen.getClass().getSimpleName();
            System.out.println("=== " + name + " (" + runner.snapshot(name) + ")");
            System.out.println(runner.screenText());
            screen = runner.follow(8000);
        }
    }
}
