package com.product.jendrive.Home;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.product.jendrive.AppRunner;
import com.product.jendrive.Home.model.ReceiptActivity;
import com.product.jendrive.R;

import static org.junit.Assert.assertTrue;

/** What the user does in Your Drives: open it from the drawer, find a trip's row, go on to a completed trip's receipt. */
public class HomeSteps {

    /** Opens Your Drives from the dashboard's drawer (position 2). */
    public static Activity yourDrives(AppRunner runner, Activity dashboard) throws Exception {
        runner.drawer(dashboard, 2);
        Activity drives = runner.follow(10000);
        assertTrue("Your Drives expected, got " + drives, drives instanceof YourDrivesActivity);
        return drives;
    }

    /** The trip row with this job number, scrolled into view once the list has it; null if it doesn't come. */
    public static View row(AppRunner runner, Activity drives, String jobNo) throws InterruptedException {
        View[] found = new View[1];
        int[] next = new int[1];
        runner.waitFor(10000, () -> {
            RecyclerView list = drives.findViewById(R.id.triphistory_list);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (((TextView) list.getChildAt(i).findViewById(R.id.txt_id)).getText().toString().equals(jobNo)) {
                    found[0] = list.getChildAt(i);
                }
            }
            if (found[0] == null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                list.scrollToPosition(next[0]++ % list.getAdapter().getItemCount());
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Taps the completed trip's row in Your Drives; tracking finds it completed and unrated and leaves for its receipt. */
    public static ReceiptActivity receipt(AppRunner runner, Activity drives, String jobNo) throws Exception {
        View row = row(runner, drives, jobNo);
        assertTrue(runner.screenText(), row != null);
        row.performClick();
        assertTrue(runner.follow(5000) instanceof TrackTripActivity);
        assertTrue(runner.waitFor(10000, () -> runner.exited));
        Activity receipt = runner.follow(5000);
        assertTrue("receipt expected, got " + receipt, receipt instanceof ReceiptActivity);
        return (ReceiptActivity) receipt;
    }
}
