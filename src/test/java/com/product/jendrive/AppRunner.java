package com.product.jendrive;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.onesignal.NotificationExtenderService;
import com.product.jendrive.DashboardFragment.SlidingMenuActivity;
import com.product.jendrive.GoogleAutocomplete.GooglePlaceSearchActivity;
import com.product.jendrive.authentication.SplashScreen;
import com.product.jendrive.constants.AppConstants;
import com.product.jendrive.server.DriveServer;
import com.product.jendrive.server.ServerDesk;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app in Robolectric against the replacement server, doing only the host's part. */
public class AppRunner {

    static DriveServer server;

    public Activity current;
    public final List<Activity> started = new ArrayList<>();

    /** The replacement server in-process, once per JVM, where AppConstants points. */
    public static DriveServer server() throws Exception {
        if (server == null) {
            server = new DriveServer(Integer.parseInt(AppConstants.SERVER_URL.replaceAll(".*:", ""))).start();
        }
        return server;
    }

    /** The user grants the permissions and the device has a GPS fix. */
    public AppRunner() throws Exception {
        server();
        try {
            if (!(System.getSecurityManager() instanceof ExitTrap)) {
                System.setSecurityManager(new ExitTrap()); // JDK 17 (18-23 with -Djava.security.manager=allow, as the pom sets)
            }
        } catch (UnsupportedOperationException e) {
            System.err.println("AppRunner: no SecurityManager on this JDK; an exit of the app ends the JVM");
        }
        ExitTrap.app = Thread.currentThread();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS,
                Manifest.permission.CALL_PHONE);
        LocationManager lm = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(12.9716);
        fix.setLongitude(77.5946);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
    }

    /** Whether the app called System.exit, which ended it (not the JVM) there. */
    public boolean exited;

    /**
     * The host's part when the app calls System.exit on the main thread: the exit ends the app there, as
     * it ends a device's process: nothing after the call runs, the app's activities finish and its queued
     * work is dropped; an activity it started just before is still started next. Other threads' exits pass.
     */
    static class ExitTrap extends SecurityManager {
        static volatile Thread app;

        @Override
        public void checkPermission(java.security.Permission permission) {
        }

        @Override
        public void checkPermission(java.security.Permission permission, Object context) {
        }

        @Override
        public void checkExit(int status) {
            if (Thread.currentThread() == app) {
                throw new Exit();
            }
        }
    }

    static class Exit extends Error {
        Exit() {
            super("System.exit", null, false, false);
        }
    }

    /** Does something on the app's main thread (a tap, a back press); if the app exits there, ends it. */
    public void run(Runnable action) {
        try {
            action.run();
        } catch (Exit e) {
            exited = true;
            for (Activity activity : started) {
                activity.finish();
            }
            ((org.robolectric.shadows.ShadowPausedMessageQueue) shadowOf(Looper.getMainLooper().getQueue())).reset();
            // the dropped frame would keep the choreographer (and every later message behind a view's barrier) waiting
            org.robolectric.util.ReflectionHelpers.callStaticMethod(org.robolectric.shadows.ShadowPausedChoreographer.class, "resetChoreographers");
            // the app's requests still on the network end with it too
            com.product.jendrive.volley.AppController.cancelPendingRequests();
            com.product.jendrive.utils.CustomVolleyRequestQueue.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue()
                    .cancelAll(request -> true);
        }
    }

    private void idle() {
        run(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            startServices();
        });
    }

    /** Starts the services the app asked for, as the host does (the app's LocationService broadcasts its fix). */
    private static void startServices() {
        for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            try {
                Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service)
                        .create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the given time pass on the app's clock (its delayed work runs), then settles for a moment. */
    public void later(long millis) throws InterruptedException {
        run(() -> shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis)));
        settle(300);
    }

    /** Types the mobile number and password on the login screen and taps Login. */
    public static void logIn(Activity login, String mobile, String password) {
        ((EditText) login.findViewById(R.id.input_username)).setText(mobile);
        ((EditText) login.findViewById(R.id.input_password)).setText(password);
        login.findViewById(R.id.btnlogin).performClick();
    }

    /** Starts the app from the launcher, logs in on the login screen and returns the dashboard. */
    public SlidingMenuActivity dashboard(String mobile, String password) throws Exception {
        launch(SplashScreen.class, new Intent(Intent.ACTION_MAIN));
        logIn(follow(10000), mobile, password);
        Activity dashboard = follow(15000);
        assertTrue("dashboard expected, got " + dashboard, dashboard instanceof SlidingMenuActivity);
        return (SlidingMenuActivity) dashboard;
    }

    /** Signs a new customer up on the server (mail MOBILE@example.com), then logs in as {@link #dashboard}. */
    public SlidingMenuActivity newCustomer(String mobile, String name, String password) throws Exception {
        new ServerDesk(server()).register(mobile, name, mobile + "@example.com", password);
        return dashboard(mobile, password);
    }

    /** Opens the dashboard's drawer and taps the item at this position. */
    public void drawer(Activity dashboard, int position) throws InterruptedException {
        current = dashboard;
        ((DrawerLayout) dashboard.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        ListView items = dashboard.findViewById(R.id.drawerList);
        items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
        settle(300);
    }

    /** Goes to the dashboard's Ride later tab and steps through its tutorial. */
    public void rideLater(Activity dashboard) throws InterruptedException {
        settle(500);
        dashboard.findViewById(R.id.btn_ridelater).performClick();
        later(1000);
        skipTutorial(dashboard);
    }

    /** Taps the tutorial's NEXT and CLOSE buttons until none is shown. */
    public void skipTutorial(Activity screen) throws InterruptedException {
        for (Button next; (next = button(screen.getWindow().getDecorView(), "NEXT")) != null
                || (next = button(screen.getWindow().getDecorView(), "CLOSE")) != null; ) {
            next.performClick();
            later(1000);
        }
    }

    /** The shown Button with this text (in any case) in the view tree; null if none. */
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
    public void pick(Activity screen, int coverFlow, int position) throws InterruptedException {
        AdapterView<?> flow = screen.findViewById(coverFlow);
        flow.setSelection(position);
        settle(300);
        flow.performItemClick(flow.getSelectedView(), position, position);
        settle(1500);
    }

    /** Waits for a screen started for a result to finish and hands its result to the screen that asked, as the host does. */
    public void handBack(Activity to, Activity screen) throws InterruptedException {
        assertTrue(waitFor(5000, screen::isFinishing));
        shadowOf(to).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        current = to;
        settle(1500);
    }

    /** In the place search just started: types the text key by key, picks the first row and hands the result back. */
    public void search(Activity to, String text) throws Exception {
        Activity search = follow(5000);
        assertTrue("search expected, got " + search, search instanceof GooglePlaceSearchActivity);
        AutoCompleteTextView field = search.findViewById(R.id.autocomplete_places);
        for (char c : text.toCharArray()) {
            field.append(String.valueOf(c));
            settle(100);
        }
        ListView list = search.findViewById(R.id.Serverlist);
        assertTrue(waitFor(5000, () -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        list.performItemClick(null, 0, 0);
        handBack(to, search);
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    public static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void tap(Activity screen, int id) {
        tap(screen.findViewById(id));
    }

    public static void tap(Dialog dialog, int id) {
        tap(dialog.findViewById(id));
    }

    /** Taps the view in the latest dialog and lets the app's answer come back. */
    public void tapDialog(int id) throws InterruptedException {
        run(() -> dialog().findViewById(id).performClick());
        settle(1500);
    }

    /** Waits until a toast with this text shows, then forgets the toasts shown. */
    public void toast(String text) throws InterruptedException {
        assertTrue("no toast \"" + text + "\"; last toast: " + ShadowToast.getTextOfLatestToast(),
                waitFor(10000, () -> text.equals(ShadowToast.getTextOfLatestToast())));
        ShadowToast.reset();
    }

    /** Plays the push host: hands the push (JSON, keys of OSNotificationPayload) to the extender service the
     *  manifest registers; returns the notification it shows, if any. */
    public static Notification push(String json) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("com.onesignal.NotificationExtender").setPackage(app.getPackageName());
        String service = app.getPackageManager().queryIntentServices(intent, 0).get(0).serviceInfo.name;
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).getAllNotifications();
        Robolectric.buildService(Class.forName(service).asSubclass(Service.class),
                intent.putExtra(NotificationExtenderService.EXTRA_PAYLOAD, json)).create().startCommand(0, 1);
        List<Notification> now = shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).getAllNotifications();
        now.removeAll(shown);
        return now.isEmpty() ? null : now.get(0);
    }

    public <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        current = controller.get();
        started.add(current);
        run(controller::setup); // the app may exit while it starts
        return controller.get();
    }

    /** Runs the main looper while background work (network, tasks) comes back, for the given time. */
    public void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        idle();
    }

    /** Waits up to the given time for the app to start an activity, and starts it as the host would. */
    public Activity follow(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                return launch(type, next);
            }
            Thread.sleep(20);
        }
        return null;
    }

    /** Runs the main looper until the condition holds, for at most the given time; tells whether it holds. */
    public boolean waitFor(long millis, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            idle();
            Thread.sleep(20);
        }
        return true;
    }

    /** Waits up to the given time for the app to start an activity and returns its intent, without starting it. */
    public Intent nextStarted(long millis) throws InterruptedException {
        final Intent[] next = new Intent[1];
        waitFor(millis, () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The visible texts of the current screen and of a dialog over it, one per line. */
    public String screenText() {
        StringBuilder out = new StringBuilder();
        collect(current.getWindow().getDecorView(), out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("[dialog]\n");
            collect(dialog.getWindow().getDecorView(), out);
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            out.append("[toast] ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() == 0) {
                text = ((TextView) view).getHint();
            }
            if (text != null && text.toString().trim().length() > 0) {
                out.append(text.toString().trim()).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Draws the current screen into target/screens/NAME.png. */
    public File snapshot(String name) throws Exception {
        View decor = current.getWindow().getDecorView();
        int width = decor.getWidth() > 0 ? decor.getWidth() : 480;
        int height = decor.getHeight() > 0 ? decor.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
