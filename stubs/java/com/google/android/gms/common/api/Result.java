// Stand-in for Google Play services' Result: the type of what a PendingResult delivers.
package com.google.android.gms.common.api;

public interface Result {
}
