/*
 * Drives the tracking screen through one booked ride per test, with the server side played by
 * ServerDesk. track registers a customer, stores the emergency contacts, books a ride and launches
 * TrackTripActivity while keeping its controller. drive moves the server's job one step and lets
 * 10 s pass, so the screen's own fetch picks the step up; it then returns the visible text.
 * markers and field read the map's private state by reflection to check where pins land. The
 * helpers share runner, desk, job, tracking and controller, so each test must call track before
 * drive, tap or markers.
 */
package com.product.jendrive.Home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Binder;
import android.telephony.SmsManager;
import android.widget.ListView;

import com.android.internal.telephony.ISms;
import com.android.volley.RequestQueue;
import com.google.android.gms.maps.GoogleMap;
import com.product.jendrive.AppRunner;
import com.product.jendrive.DashboardFragment.SlidingMenuActivity;
import com.product.jendrive.R;
import com.product.jendrive.Home.model.ReceiptActivity;
import com.product.jendrive.server.ServerDesk;
import com.product.jendrive.utils.CustomVolleyRequestQueue;
import com.product.jendrive.utils.SharedPref;
import com.product.jendrive.volley.AppController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import static com.product.jendrive.AppRunner.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tracking a booked ride while the driver (the server) moves it: states, driver, customer care, SOS, cancel, receipt. */
@RunWith(RobolectricTestRunner.class)
public class TrackTripActivityTest {

    /**
     * Harness that starts screens, runs code on the main looper, moves time and reads the screen;
     * every helper below goes through it.
     */
    private final AppRunner runner;
    /**
     * Books jobs and moves them through the driver's steps on the server side.
     */
    private final ServerDesk desk;
    /**
     * Booking id set by track; drive and the receipt and cancel-reason checks use it.
     */
    private String job;
    private Activity tracking;
    /**
     * Kept so the lifecycle test can pause, resume and destroy the same screen.
     */
    private ActivityController<TrackTripActivity> controller;

    public TrackTripActivityTest() throws Exception {
        runner = new AppRunner();
        desk = new ServerDesk(AppRunner.server());
    }

    /** Registers and logs in the customer, books a ride now for them and opens its tracking as the confirmation does. */
    private void track(String mobile, String emergencyContacts) throws Exception {
        runner.newCustomer(mobile, "Kavya", "kavya123");
        SharedPref pref = new SharedPref(RuntimeEnvironment.getApplication());
        // Stored before booking and launch so the SOS flow finds the contacts in preferences; an
        // empty string stands for no contacts.
        pref.putString("EMERGENCYDETAILS_SHAREDPREF", emergencyContacts);
        // The 0 books a ride now rather than hours ahead, and the empty string adds no extra
        // booking fields.
        job = desk.book(pref.getString("EmpId"), mobile, 0, "");
        // Launched as runner.launch does, keeping the controller to pause and resume the screen.
        controller = Robolectric.buildActivity(TrackTripActivity.class, new Intent().putExtra("jobId", job)
                .putExtra("job_message", "DISPATCHING").putExtra("JobType", "Meter Tariff"));
        // Set as the runner's current and started screen, so screenText, tapDialog and follow work
        // on it as on a screen opened by launch.
        runner.current = tracking = controller.get();
        runner.started.add(tracking);
        runner.run(controller::setup);
        // Later steps rely on a set-up screen, so the launch message must appear within 10 s.
        assertTrue(runner.waitFor(10000, () -> runner.screenText().contains("DISPATCHING")));
    }

    /** The driver takes a step; the screen's next fetch (10 s later) shows it. */
    private String drive(String step, String driverOrFare) throws Exception {
        // Changes only the server's job; the screen learns of it on its next fetch.
        desk.drive(job, step, driverOrFare);
        runner.later(10000);
        // Settling lets the answer to that fetch be drawn before the text is read.
        runner.settle(500);
        return runner.screenText();
    }

    private void tap(int id) throws Exception {
        // Clicked on the main thread through the runner, then settled so that any dialog or
        // started intent exists when the caller looks.
        runner.run(() -> tracking.findViewById(id).performClick());
        runner.settle(300);
    }

    /** The map's markers, as "lat,lng". */
    private List<String> markers() {
        // Each pin is written as latitude,longitude by string concatenation, which uses
        // Double.toString and prints a point whatever the default locale; every comparison below
        // uses those exact strings.
        Object map = field(tracking, TrackTripActivity.class, "googleMap");
        List<String> points = new ArrayList<>();
        for (Object marker : (List<?>) field(map, GoogleMap.class, "markers")) {
            com.google.android.gms.maps.model.LatLng p = ((com.google.android.gms.maps.model.Marker) marker).getPosition();
            points.add(p.latitude + "," + p.longitude);
        }
        return points;
    }

    /**
     * Looks the field up only on the given class, not its superclasses. Any reflection failure
     * becomes an unchecked IllegalStateException, so the lambdas passed to waitFor can call this.
     */
    private static Object field(Object object, Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(object);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void theScreenFollowsTheDriverFromAssignedToTheReceipt() throws Exception {
        track("9818000811", "");
        runner.later(10000); // the first answer may come before the map is ready; the next fetch draws on it
        // Before a driver is assigned, only the pickup pin is expected; the set ignores duplicates
        // and order.
        assertEquals(Set.of("12.9763,77.5929"), new HashSet<>(markers()));

        // Assigning a named driver must bring up the status, name, plate, category and a
        // four-digit OTP.
        String assigned = drive("assign", "Manjunath S");
        assertTrue(assigned, assigned.contains("VEHICLE ASSIGNED") && assigned.contains("Manjunath S")
                && assigned.contains("KA 01 AB 1234") && assigned.contains("Sedan") && assigned.matches("(?s).*OTP : \\d{4}.*"));
        // Pickup, drop and the vehicle (2 km north of the pickup) stay on the map together.
        assertTrue(markers().toString(), runner.waitFor(5000,
                () -> markers().containsAll(List.of("12.9763,77.5929", "12.9507,77.5848", "12.9943,77.5929"))));
        // This driver has a number, so the call button must open the dialer with it.
        tap(R.id.image_calldriver);
        Intent dial = runner.nextStarted(1000);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9845000001", dial.getDataString());

        // On the way: the vehicle half way, and its time to the pickup pinned there (a second marker at the pickup).
        String arriving = drive("arriving", null);
        assertTrue(arriving, arriving.contains("ON THE WAY"));
        // Two pins at the pickup: the pickup itself and the arrival time pinned on it.
        assertTrue(runner.waitFor(5000, () -> markers().stream().filter("12.9763,77.5929"::equals).count() >= 2));
        // Half way between the vehicle at 12.9943 and the pickup at 12.9763: 12.9763 + (12.9943 −
        // 12.9763) / 2 = 12.9853.
        assertTrue(runner.waitFor(5000, () -> markers().contains("12.9853,77.5929")));
        String arrived = drive("arrived", null);
        assertTrue(arrived, arrived.contains("REACHED PICKUP"));

        String onTrip = drive("start", null);
        assertTrue(onTrip, onTrip.contains("ENJOY YOUR DRIVE"));
        // The SOS button must be visible once the trip has started.
        assertTrue(tracking.findViewById(R.id.img_sos).isShown());
        assertTrue(markers().toString(), runner.waitFor(5000, () -> markers().containsAll(List.of("12.9763,77.5929", "12.9507,77.5848"))));

        // Completing with a fare of 212 must close tracking and open the receipt, carrying that
        // fare and the job id.
        drive("complete", "212");
        assertTrue(runner.exited);
        Activity receipt = runner.follow(5000);
        assertTrue("receipt expected, got " + receipt, receipt instanceof ReceiptActivity);
        assertEquals("212", receipt.getIntent().getStringExtra("Tripfare"));
        assertEquals(job, receipt.getIntent().getStringExtra("Jobid"));
    }

    @Test
    public void theVehicleAndItsTimeToThePickupShowWhereDecimalsTakeAComma() throws Exception {
        track("9818000815", "");
        // As in a new process, the vehicle icon is not cached yet and comes to the image callback.
        Field loader = AppController.class.getDeclaredField("mImageLoader");
        loader.setAccessible(true);
        // With no image loader on the application, a new one has to be built, so the vehicle icon
        // cannot come from its cache.
        loader.set(AppController.getInstance(), null);
        Locale locale = Locale.getDefault();
        // In the German locale, decimals print with a comma; the pins must still land at the same
        // coordinates.
        Locale.setDefault(Locale.GERMANY);
        try {
            drive("assign", null);
            runner.later(200); // the image loader hands the icon over 100 ms after it arrives
            assertTrue(markers().toString(), runner.waitFor(5000, () -> markers().contains("12.9943,77.5929")));
            drive("arriving", null); // 2.5 min to the pickup, pinned there
            assertTrue(markers().toString(), runner.waitFor(5000, () -> markers().contains("12.9853,77.5929")
                    && markers().stream().filter("12.9763,77.5929"::equals).count() >= 2));
        } finally {
            // Restored in finally so other tests keep the original default locale.
            Locale.setDefault(locale);
        }
        // Finishes the job on the server without following the screen.
        desk.drive(job, "start", null);
        desk.drive(job, "complete", "90");
    }

    @Test
    public void aBookingTheServerDoesNotFindShowsItsAnswerEachFetch() throws Exception {
        runner.newCustomer("9818000816", "Kavya", "kavya123");
        // Launched directly because no booking exists; the server has no job 999999.
        runner.launch(TrackTripActivity.class, new Intent().putExtra("jobId", "999999")
                .putExtra("job_message", "DISPATCHING").putExtra("JobType", "Meter Tariff"));
        runner.toast("Booking not found");
        // The same toast 10 s later shows that fetching goes on after a not-found answer.
        runner.later(10000);
        runner.toast("Booking not found");
    }

    @Test
    public void comingBackFollowsTheUserAgainAndKeepsOneFetchEvery10sUntilTheScreenIsGone() throws Exception {
        track("9818000817", "");
        runner.later(3000);
        // Leaving and coming back is the case where a resumed screen might start a second fetch
        // schedule.
        runner.run(() -> controller.pause().stop());
        runner.run(() -> controller.restart().resume());
        runner.settle(500);
        // The user has moved while away: my location goes to the new fix.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(12.98);
        fix.setLongitude(77.6);
        fix.setTime(System.currentTimeMillis());
        // A GPS location sent after the resume, so the screen must be listening again for my
        // location to reach it.
        shadowOf((LocationManager) tracking.getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(fix);
        runner.settle(300);
        tap(R.id.img_mylocation);
        Object camera = field(field(tracking, TrackTripActivity.class, "googleMap"), GoogleMap.class, "camera");
        // The simulated latitude, not the 12.9716 the customer care test sees without one.
        assertEquals(12.98, ((com.google.android.gms.maps.model.CameraPosition) camera).target.latitude, 1e-9);

        AtomicInteger fetches = new AtomicInteger();
        RequestQueue.RequestEventListener counter = (request, event) -> {
            // Counts only the queued requests carrying the screen's tag, so other requests on the
            // same queue do not count.
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED && TrackTripActivity.REQUEST_TAG.equals(request.getTag())) {
                fetches.incrementAndGet();
            }
        };
        RequestQueue queue = CustomVolleyRequestQueue.getInstance(tracking).getRequestQueue();
        queue.addRequestEventListener(counter);
        try {
            for (int second = 0; second < 25; second++) {
                runner.later(1000);
            }
            // At one fetch every 10 s, 25 s gives two; a second schedule left over from the resume
            // would raise the count. getAndSet resets it for the check after destroy.
            assertEquals(2, fetches.getAndSet(0));
            runner.run(() -> controller.pause().stop().destroy());
            for (int second = 0; second < 25; second++) {
                runner.later(1000);
            }
            // Once the screen is destroyed, no fetch may be queued at all.
            assertEquals(0, fetches.get());
        } finally {
            // Removed in finally so the listener does not count requests from later tests on the
            // queue from getInstance.
            queue.removeRequestEventListener(counter);
        }
    }

    @Test
    public void aDriverWithoutANumberCannotBeCalledAndTheRideIsCancelledWithAReason() throws Exception {
        track("9818000812", "");
        drive("assign", "Suresh Babu");
        tap(R.id.image_calldriver);
        // This driver was assigned with no number, so the screen shows a toast instead of dialing.
        assertEquals("Driver Number not available", ShadowToast.getTextOfLatestToast());

        tap(R.id.img_cancel_drive);
        runner.waitFor(5000, () -> dialog() != null && dialog().isShowing());
        Dialog reasons = dialog();
        ListView list = reasons.findViewById(R.id.list_reason);
        // Index 1 is the second reason, which the server must then store as Changed my plans.
        list.getAdapter().getView(1, null, list).findViewById(R.id.radionbtn).performClick();
        // Sending the chosen reason must cancel the ride, close tracking and return to the
        // dashboard.
        runner.tapDialog(R.id.btnskip);
        assertTrue(runner.waitFor(10000, () -> runner.exited));
        Activity dashboard = runner.follow(5000);
        assertTrue(dashboard instanceof SlidingMenuActivity);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("has been cancelled"));
        assertEquals("Changed my plans", desk.job(job).get("CancelReason").getAsString());
    }

    @Test
    public void customerCareCallsBackAndMyLocationCentresTheMap() throws Exception {
        track("9818000813", "");
        tap(R.id.img_customercare);
        assertTrue(runner.screenText().contains("Request Customer Care to call you back"));
        // Confirms the call-back request; the answer is awaited after 2 s have passed.
        runner.tapDialog(R.id.btn_ok);
        runner.later(2000);
        assertTrue(runner.waitFor(10000, () -> runner.screenText().contains("Our customer care will call you back on 9818000813")));

        tap(R.id.img_mylocation);
        Object map = field(tracking, TrackTripActivity.class, "googleMap");
        Object camera = field(map, GoogleMap.class, "camera");
        // With no location simulated, my location centres the map on 12.9716.
        assertEquals(12.9716, ((com.google.android.gms.maps.model.CameraPosition) camera).target.latitude, 1e-9);
    }

    /** The device's geocoder finds one address of a single line (Robolectric's finds none). */
    @Implements(Geocoder.class)
    public static class OneLineGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.ENGLISH);
            address.setAddressLine(0, "Kasturba Road, Bengaluru");
            return List.of(address);
        }
    }

    @Test
    @Config(shadows = OneLineGeocoder.class)
    public void sosOnTripCallsTextsEveryContactAndAlertsTheServer() throws Exception {
        // The contacts as the contacts screen leaves them after one was deleted.
        track("9818000814", "~Anil|9000000002~Bela|9000000003");
        // The host's part: the phone has an SMS service.
        ShadowServiceManager.addBinderService("isms", ISms.class, (ISms) Proxy.newProxyInstance(ISms.class.getClassLoader(),
                new Class<?>[]{ISms.class}, (proxy, method, args) -> method.getName().equals("asBinder") ? new Binder()
                        : method.getReturnType().isPrimitive() && method.getReturnType() != void.class
                        ? Array.get(Array.newInstance(method.getReturnType(), 1), 0) : null));
        // The texts go out 0.7 s apart and the phone's outbox (the shadow) keeps only the last: note each as it goes.
        ShadowSmsManager outbox = shadowOf(SmsManager.getDefault());
        // Thread-safe because the watch thread writes it while the test thread reads it.
        List<ShadowSmsManager.TextMultipartParams> texts = new java.util.concurrent.CopyOnWriteArrayList<>();
        Thread watch = new Thread(() -> {
            // Checks every 5 ms until interrupted, adding each last-sent message not already
            // recorded.
            for (ShadowSmsManager.TextMultipartParams last; !Thread.interrupted(); java.util.concurrent.locks.LockSupport.parkNanos(5_000_000)) {
                if ((last = outbox.getLastSentMultipartTextMessageParams()) != null && !texts.contains(last)) {
                    texts.add(last);
                }
            }
        });
        // A daemon thread, so a watcher left running cannot keep the JVM alive.
        watch.setDaemon(true);
        watch.start();
        drive("assign", "Ramesh Gowda");
        drive("start", null);
        tap(R.id.img_sos);
        Dialog sos = dialog();
        runner.tapDialog(R.id.Call_police);
        // Calling the police dials 100.
        assertEquals("tel:100", runner.nextStarted(1000).getDataString());
        runner.tapDialog(R.id.Call_Immediately);
        // Call_Immediately dials the first stored contact, even with the leading '~' in the stored
        // string.
        assertEquals("tel:9000000002", runner.nextStarted(1000).getDataString());
        runner.tapDialog(R.id.btn_notificaion_ok);
        // The notify button sends the texts and turns into Stop Siren.
        assertEquals("Stop Siren", ((android.widget.Button) sos.findViewById(R.id.btn_notificaion_ok)).getText().toString());

        // 5 s is long enough for both texts, 0.7 s apart, before the watcher stops.
        runner.later(5000);
        watch.interrupt();
        // One text per contact, in stored order.
        assertEquals(List.of("9000000002", "9000000003"), texts.stream().map(ShadowSmsManager.TextMultipartParams::getDestinationAddress).toList());
        assertTrue(texts.stream().allMatch(t -> t.getParts().get(0).startsWith("Kavya is in an emergency situation")));
        assertTrue(texts.get(0).getParts().toString(), String.join("", texts.get(0).getParts()).contains("Location: Kasturba Road, Bengaluru"));
        // The server must record exactly one panic alert for this job.
        assertEquals(1, desk.panicAlerts(job));
        runner.tapDialog(R.id.Stop_Call);
        // Finishes the trip on the server once the siren is stopped.
        desk.drive(job, "complete", "90");
    }
}
