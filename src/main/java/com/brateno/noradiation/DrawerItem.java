/*
 * Holds a plain pair read by CustomDrawerAdapter.getView, which puts the name in the row's text
 * and imgResID in its ImageView.
 */
package com.brateno.noradiation;

/**
 * One row of the navigation drawer: its name and the drawable of its icon.
 */
public class DrawerItem {

    String itemName;
    int imgResID;

    public DrawerItem(String itemName, int imgResID) {
        this.itemName = itemName;
        this.imgResID = imgResID;
    }

    public String getItemName() {
        return itemName;
    }

    public int getImgResID() {
        return imgResID;
    }
}
