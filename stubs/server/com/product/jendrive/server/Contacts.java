// Replacement server's emergency contacts: up to two "name|number" entries per customer, kept as the
// "name|number~name|number~" text the app stores; the login row returns it and the SOS path reads it.
package com.product.jendrive.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Contacts {

    static final int MAX = 2;

    private final DriveServer server;
    /** Contacts by EmpId, each {name, number}. */
    private final Map<String, List<String[]>> byEmpId = new HashMap<>();

    Contacts(DriveServer server) {
        this.server = server;
    }

    /** The customer's contacts in the app's text form ("" for none). */
    String of(String empId) {
        StringBuilder text = new StringBuilder();
        for (String[] contact : byEmpId.getOrDefault(empId, new ArrayList<>())) {
            text.append(contact[0]).append('|').append(contact[1]).append('~');
        }
        return text.toString();
    }

    /** Emergency_ContactDetails (POST): the whole list, "name|number" entries joined by "~", replaces the customer's. */
    JsonObject replace(JsonObject body) {
        List<String[]> list = new ArrayList<>();
        for (String entry : DriveServer.text(body, "EmergencyContacts").split("~")) {
            if (!entry.isEmpty()) {
                String[] parts = entry.split("\\|", -1);
                list.add(new String[]{parts[0].trim(), parts.length > 1 ? parts[1].trim() : ""});
            }
        }
        return store(DriveServer.text(body, "EmpId"), list, "Emergency contacts saved successfully");
    }

    /** EmergencyContactDetails (GET form): adds one contact, Name and MobileNo, to the customer's list. */
    JsonObject add(JsonObject body) {
        String empId = DriveServer.text(body, "EmpId");
        List<String[]> list = new ArrayList<>(byEmpId.getOrDefault(empId, new ArrayList<>()));
        list.add(new String[]{DriveServer.text(body, "Name"), DriveServer.text(body, "MobileNo")});
        return store(empId, list, "Emergency contact saved successfully");
    }

    private JsonObject store(String empId, List<String[]> list, String done) {
        Map<String, String> customer = server.accounts.byEmpId(empId);
        if (customer == null) {
            return DriveServer.row(false, "Account not found");
        }
        if (list.size() > MAX) {
            return DriveServer.row(false, "You can add up to " + MAX + " contacts");
        }
        List<String> numbers = new ArrayList<>();
        for (String[] contact : list) {
            if (contact[0].isEmpty() || contact[1].length() < 10) {
                return DriveServer.row(false, "Enter a name and a 10 digit mobile number");
            }
            if (contact[1].equals(customer.get("PhoneNo"))) {
                return DriveServer.row(false, "Login number cannot be an emergency contact number");
            }
            if (numbers.contains(contact[1])) {
                return DriveServer.row(false, "MobileNo Already Exists");
            }
            numbers.add(contact[1]);
        }
        byEmpId.put(empId, list);
        return DriveServer.row(true, done);
    }
}
