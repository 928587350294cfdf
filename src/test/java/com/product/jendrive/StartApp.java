package com.product.jendrive;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;

import com.product.jendrive.Home.TrackTripActivity;
import com.product.jendrive.authentication.LoginActivity;
import com.product.jendrive.authentication.SplashScreen;
import com.product.jendrive.server.ServerDesk;
import com.product.jendrive.utils.SharedPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs SplashScreen against the replacement server, follows the activities it starts and
 * prints each screen's visible text, writing its PNG under target/screens.
 * Run with: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * With -Dstart.login=MOBILE:PASSWORD the user first logs in on the login screen, so that the start
 * runs with that stored login. With -Dstart.push=JSON (keys of OSNotificationPayload: title, body, launchURL,
 * bigPicture, additionalData) the start then delivers that push, shows what it opens, and taps its notification.
 * With -Dstart.trip=STEP[:DRIVER_OR_FARE],... (and a stored login) the start books a ride now for the user,
 * opens its tracking and plays the driver, showing the screen after each step (see ServerDesk.drive).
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
        show(runner, runner.launch(SplashScreen.class, new Intent(Intent.ACTION_MAIN)), "");
        String push = System.getProperty("start.push");
        if (push != null) {
            Notification shown = AppRunner.push(push);
            System.out.println("=== push shown: " + (shown == null ? "nothing" : shown.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " / " + shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
            show(runner, runner.follow(3000), "push-");
            if (shown != null) {
                shown.contentIntent.send();
                show(runner, runner.follow(3000), "tapped-");
            }
        }
        String trip = System.getProperty("start.trip");
        if (trip != null) {
            ServerDesk desk = new ServerDesk(AppRunner.server());
            SharedPref pref = new SharedPref(RuntimeEnvironment.getApplication());
            String job = desk.book(pref.getString("EmpId"), pref.getString("USER_MOBILE"), 0, "");
            show(runner, runner.launch(TrackTripActivity.class, new Intent().putExtra("jobId", job)
                    .putExtra("job_message", "DISPATCHING").putExtra("JobType", "Meter Tariff")), "trip-");
            for (String step : trip.split(",")) {
                String[] driver = step.split(":");
                System.out.println("=== driver: " + desk.drive(job, driver[0], driver.length > 1 ? driver[1] : null));
                runner.later(10000);
                show(runner, runner.exited ? runner.follow(3000) : runner.current, "trip-" + driver[0] + "-");
            }
        }
    }

    private static void show(AppRunner runner, Activity screen, String prefix) throws Exception {
        for (int i = 1; screen != null && i <= 5; i++) {
            runner.settle(1500);
            String name = prefix + i + "-" + screen.getClass().getSimpleName();
            System.out.println("=== " + name + " (" + runner.snapshot(name) + ")");
            System.out.println(runner.screenText());
            screen = runner.follow(8000);
        }
    }
}
