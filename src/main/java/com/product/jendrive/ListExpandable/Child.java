package com.product.jendrive.ListExpandable;

/**
 * One row under a Group: a model description or the text of a tariff.
 */
public class Child {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
