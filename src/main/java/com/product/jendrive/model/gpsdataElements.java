/*
 * Keeps the most recent GPS reading in static fields shared across the whole process. No instance
 * is needed, and each setter overwrites the single shared value. The fields start at Java defaults
 * (0.0, 0 or null), except currentLocation, which starts as an empty string.
 */
package com.product.jendrive.model;

public class gpsdataElements {

    public static double latitude;
    public static double logitude;
    public static String currentLocation="";
    /**
     * Prev_lat and Prev_lon have no accessors and can be reached only as public fields.
     */
    public static double Prev_lat;
    public static double Prev_lon;

    public static double Speed;
    public static long Time;
    public static String Date;
    public static float Distance;
    public static float Direction;

    public static String getCurrentLocation() {
        return currentLocation;
    }

    public static void setCurrentLocation(String currentLocation) {
        gpsdataElements.currentLocation = currentLocation;
    }

    /**
     * Latitude and logitude are set by separate calls, so code that reads between the two calls
     * may see one new coordinate and one old one.
     */
    public static double getLogitude() {
        return logitude;
    }

    public static void setLogitude(double logitude) {
        gpsdataElements.logitude = logitude;
    }

    public static double getLatitude() {
        return latitude;
    }

    public static void setLatitude(double latitude) {
        gpsdataElements.latitude = latitude;
    }

    public static double getSpeed() {
        return Speed;
    }

    public static void setSpeed(double speed) {
        Speed = speed;
    }

    public static long getTime() {
        return Time;
    }

    public static void setTime(long time) {
        Time = time;
    }

    public static String getDate() {
        return Date;
    }

    public static void setDate(String date) {
        Date = date;
    }

    public static float getDistance() {
        return Distance;
    }

    public static void setDistance(float distance) {
        Distance = distance;
    }

    public static float getDirection() {
        return Direction;
    }

    public static void setDirection(float direction) {
        Direction = direction;
    }
}
