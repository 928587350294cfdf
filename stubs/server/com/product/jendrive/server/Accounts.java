// Replacement server's account rules: customers, passwords, OTPs and sessions (login, OTP requests,
// registration, password update, profile update with an OTP for a new mobile number).
package com.product.jendrive.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

class Accounts {

    private final DriveServer server;
    private final SecureRandom random = new SecureRandom();
    /** Customers by mobile number; each a map of the login row's own fields plus "Password". */
    final Map<String, Map<String, String>> byMobile = new HashMap<>();
    /** OTPs issued, by mobile number: {otp, purpose, expiry millis}. */
    final Map<String, String[]> otps = new HashMap<>();
    /** Session tokens to EmpId. */
    final Map<String, String> sessions = new HashMap<>();
    private int nextEmpId = 2001;

    Accounts(DriveServer server) {
        this.server = server;
        for (JsonElement e : server.seed.getAsJsonArray("Customers")) {
            Map<String, String> customer = DriveServer.strings(e.getAsJsonObject());
            byMobile.put(customer.get("PhoneNo"), customer);
        }
    }

    JsonObject login(JsonObject body, String host) {
        Map<String, String> customer = byMobile.get(DriveServer.text(body, "UserName"));
        if (customer == null || !customer.get("Password").equals(DriveServer.text(body, "Password"))) {
            return DriveServer.row(false, "Invalid Mobile Number or Password");
        }
        return loginRow(customer, host);
    }

    /** OtpType FORGETPASSWORD needs a registered number, RESEND renews the number's last OTP, any other type registers a new number. */
    JsonObject requestOtp(JsonObject body) {
        String type = DriveServer.text(body, "OtpType");
        String mobile = DriveServer.text(body, "MobileNo");
        Map<String, String> customer = byMobile.get(mobile);
        String purpose = type;
        if (type.equals("RESEND")) {
            if (!otps.containsKey(mobile)) {
                return DriveServer.row(false, "No OTP was requested for this number");
            }
            purpose = otps.get(mobile)[1];
        } else if (type.equals("FORGETPASSWORD") && customer == null) {
            return DriveServer.row(false, "Mobile number is not registered");
        } else if (!type.equals("FORGETPASSWORD") && customer != null) {
            return DriveServer.row(false, "Mobile number is already registered");
        }
        int duration = server.seed.get("OTPDuration").getAsInt();
        String otp = String.format("%04d", random.nextInt(10000));
        otps.put(mobile, new String[]{otp, purpose, String.valueOf(System.currentTimeMillis() + duration * 1000L)});
        JsonObject row = DriveServer.row(true, "OTP sent to " + mobile);
        row.addProperty("Otp", otp);
        row.addProperty("OTPDuration", duration);
        if (customer != null) {
            row.addProperty("Name", customer.get("Name"));
            row.addProperty("Email", customer.get("Email"));
            row.addProperty("PhoneNo", customer.get("PhoneNo"));
            row.addProperty("EmpId", customer.get("EmpId"));
        }
        return row;
    }

    /** Creates the account for a number that was sent a registration OTP. */
    JsonObject register(JsonObject body, String host) {
        String mobile = DriveServer.text(body, "MobileNo");
        String[] otp = otps.get(mobile);
        if (byMobile.containsKey(mobile)) {
            return DriveServer.row(false, "Mobile number is already registered");
        }
        if (otp == null || otp[1].equals("FORGETPASSWORD")) {
            return DriveServer.row(false, "Verify the mobile number first");
        }
        if (DriveServer.text(body, "UserName").isEmpty() || DriveServer.text(body, "Password").isEmpty()) {
            return DriveServer.row(false, "Name and password are required");
        }
        otps.remove(mobile);
        Map<String, String> customer = new HashMap<>();
        customer.put("EmpId", String.valueOf(nextEmpId++));
        customer.put("Name", DriveServer.text(body, "UserName"));
        customer.put("PhoneNo", mobile);
        customer.put("Email", DriveServer.text(body, "EmailId"));
        customer.put("Password", DriveServer.text(body, "Password"));
        customer.put("AppCustomerType", "3");
        customer.put("CompanyId", "0");
        customer.put("CorporateId", "0");
        customer.put("CorporateId2", "0");
        customer.put("CorporateName", "");
        customer.put("CorpBookingStatus", "false");
        customer.put("RideNowStatus", "true");
        customer.put("RideLaterStatus", "true");
        customer.put("SpecialHideSatus", "false");
        customer.put("RatingDetails", "");
        customer.put("PaymentType", "Cash");
        customer.put("Favourites", "");
        byMobile.put(mobile, customer);
        return loginRow(customer, host);
    }

    JsonObject updatePassword(JsonObject body) {
        Map<String, String> customer = byEmpId(DriveServer.text(body, "EmpId"));
        if (customer == null) {
            customer = byMobile.get(DriveServer.text(body, "MobileNo"));
        }
        String password = percentDecoded(DriveServer.text(body, "Password"));
        if (customer == null) {
            return DriveServer.row(false, "Account not found");
        }
        if (password.length() < 5) {
            return DriveServer.row(false, "Password should be at least 5 characters");
        }
        customer.put("Password", password);
        otps.remove(customer.get("PhoneNo"));
        return DriveServer.row(true, "Password updated successfully");
    }

    /**
     * Saves name, email and mobile. A new mobile number sent with Status "0" (the profile screen) first
     * gets an OTP, returned as OTP; the confirming call (without Status) saves it and answers OTP "0".
     */
    JsonObject updateProfile(JsonObject body) {
        Map<String, String> customer = byEmpId(DriveServer.text(body, "EmpId"));
        if (customer == null) {
            return DriveServer.row(false, "Account not found");
        }
        String mobile = DriveServer.text(body, "MobileNo");
        boolean newMobile = !mobile.equals(customer.get("PhoneNo"));
        if (newMobile && byMobile.containsKey(mobile)) {
            return DriveServer.row(false, "Mobile number is already registered");
        }
        if (mobile.length() < 10) {
            return DriveServer.row(false, "Mobile Number should be 10 digits");
        }
        if (newMobile && body.has("Status")) {
            String otp = String.format("%04d", random.nextInt(10000));
            otps.put(mobile, new String[]{otp, "EDITMOBILENUM",
                    String.valueOf(System.currentTimeMillis() + server.seed.get("OTPDuration").getAsInt() * 1000L)});
            JsonObject row = DriveServer.row(true, "OTP sent to " + mobile);
            row.addProperty("OTP", otp);
            return row;
        }
        if (newMobile) {
            byMobile.remove(customer.get("PhoneNo"));
            byMobile.put(mobile, customer);
            customer.put("PhoneNo", mobile);
            otps.remove(mobile);
        }
        if (!DriveServer.text(body, "UserName").isEmpty()) {
            customer.put("Name", DriveServer.text(body, "UserName"));
        }
        customer.put("Email", DriveServer.text(body, "EmailId"));
        JsonObject row = DriveServer.row(true, "Profile updated successfully");
        row.addProperty("OTP", "0");
        return row;
    }

    /** The profile screen sends the new password percent-encoded (Uri.encode), the reset screen as typed. */
    private static String percentDecoded(String text) {
        try {
            return java.net.URLDecoder.decode(text.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    Map<String, String> byEmpId(String empId) {
        for (Map<String, String> customer : byMobile.values()) {
            if (customer.get("EmpId").equals(empId)) {
                return customer;
            }
        }
        return null;
    }

    /** EmpId of the session a request's AuthenticationToken names, or null. */
    String session(String token) {
        return token == null ? null : sessions.get(token);
    }

    private JsonObject loginRow(Map<String, String> customer, String host) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, customer.get("EmpId"));
        JsonObject seed = server.seed;
        JsonObject row = DriveServer.row(true, "Login Success");
        for (String key : new String[]{"EmpId", "Name", "PhoneNo", "Email", "AppCustomerType", "CompanyId", "CorporateId",
                "CorporateId2", "CorporateName", "CorpBookingStatus", "RideNowStatus", "RideLaterStatus",
                "SpecialHideSatus", "RatingDetails", "PaymentType", "Favourites"}) {
            row.addProperty(key, customer.get(key));
        }
        row.addProperty("CustomerTypeId", customer.get("AppCustomerType"));
        row.addProperty("EmergencyContacts", server.contacts.of(customer.get("EmpId")));
        row.addProperty("VendorId", seed.get("VendorId").getAsString());
        row.addProperty("AuthenticationToken", token);
        row.addProperty("PaymentStatus", true);
        JsonObject pending = server.bookings.pendingPayment(customer.get("EmpId"));
        row.addProperty("PaymentPendingStatus", String.valueOf(pending != null));
        row.addProperty("PaymentPendingJobno", pending == null ? "" : pending.get("JobNo").getAsString());
        row.addProperty("ReferralCode", "JD" + customer.get("EmpId"));
        row.addProperty("ReferralStatus", "false");
        row.addProperty("PersonalPaymentModes", seed.get("PersonalPaymentModes").getAsString());
        row.addProperty("CorpPaymentModes", seed.get("CorpPaymentModes").getAsString());
        row.addProperty("CustomerCareNo", seed.get("CustomerCareNo").getAsString());
        row.addProperty("AndroidMapApiKey", "local");
        row.addProperty("AndroidVersion", "1.0");
        row.addProperty("AdvanceBookingDuration", seed.get("AdvanceBookingDuration").getAsInt());
        row.addProperty("AdvanceBookingTime", seed.get("AdvanceBookingTime").getAsInt());
        row.addProperty("OTPDuration", seed.get("OTPDuration").getAsInt());
        JsonArray trips = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("TripTypes")) {
            JsonObject trip = e.getAsJsonObject().deepCopy();
            trip.addProperty("TripImage", DriveServer.image(host, trip, "rect"));
            trip.remove("color");
            trips.add(trip);
        }
        row.add("TripType", trips);
        JsonArray categories = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("Categories")) {
            JsonObject category = e.getAsJsonObject().deepCopy();
            category.addProperty("CategoryImage1", DriveServer.image(host, category, "rect"));
            category.addProperty("CategoryImage2", DriveServer.image(host, category, "rect"));
            category.addProperty("SelectedImage", DriveServer.image(host, category, "circle"));
            category.addProperty("MapIcon", DriveServer.image(host, category, "circle"));
            category.remove("color");
            categories.add(category);
        }
        row.add("CategoryType", categories);
        row.add("CityDetails", seed.getAsJsonArray("Cities").deepCopy());
        JsonArray locations = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("Locations")) {
            JsonObject location = e.getAsJsonObject().deepCopy();
            location.addProperty("ImagePath", DriveServer.image(host, location, "rect"));
            location.remove("color");
            locations.add(location);
        }
        row.add("LocationDetails", locations);
        return row;
    }
}
