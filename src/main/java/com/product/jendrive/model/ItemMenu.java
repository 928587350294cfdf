/*
 * Pairs a title string with an int icon value in public fields.
 */
package com.product.jendrive.model;

public class ItemMenu {

    public String title;
    public int iconRes;

    public ItemMenu(String title, int iconRes) {
        this.title = title;
        this.iconRes = iconRes;

    }


}
