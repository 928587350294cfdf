// Stand-in for Google Play services' PlaceAutocomplete: the result code of a failed place search and
// the Status such a result carries (extra "status_code" / "status_message").
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Status;

public final class PlaceAutocomplete {

    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER + 1;

    private PlaceAutocomplete() {
    }

    public static Status getStatus(Context context, Intent intent) {
        if (intent == null) {
            return new Status(Status.INTERNAL_ERROR, "No result");
        }
        return new Status(intent.getIntExtra("status_code", Status.INTERNAL_ERROR),
                intent.getStringExtra("status_message"));
    }
}
