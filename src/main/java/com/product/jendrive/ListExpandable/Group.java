package com.product.jendrive.ListExpandable;

import java.util.ArrayList;

/**
 * A heading of an expandable list (a vehicle model or a tariff) with the rows shown under it.
 */
public class Group {

    private String name;
    private ArrayList<Child> items = new ArrayList<Child>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<Child> getItems() {
        return items;
    }

    public void setItems(ArrayList<Child> items) {
        this.items = items;
    }
}
