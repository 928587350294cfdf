package com.product.jendrive.ListExpandable;

/**
 * The type of DashboardLaterBooking's field ExpAdapter, which is never assigned or read. Nothing
 * constructs it, so it has no members.
 */
public class ExpandListAdapter {
}
