/*
 * Binds DrawerItem objects to the rows of the navigation drawer list. The constructor keeps the
 * row layout id. getView reuses the row the list passes in, or inflates a new one, and then fills
 * its icon and name from the item at that position.
 */
package com.brateno.noradiation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Shows each DrawerItem's icon and name in the row layout it is given.
 */
public class CustomDrawerAdapter extends ArrayAdapter<DrawerItem> {

    /**
     * Layout inflated for each new row; the same id is also handed to ArrayAdapter.
     */
    int layoutResID;

    public CustomDrawerAdapter(Context context, int layoutResourceID, List<DrawerItem> listItems) {
        super(context, layoutResourceID, listItems);
        this.layoutResID = layoutResourceID;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // convertView is a recycled row, so inflating only when it is null avoids a new view for
        // every position. attachToRoot is false because the ListView adds the row itself.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(layoutResID, parent, false);
        }
        DrawerItem dItem = getItem(position);
        ((ImageView) view.findViewById(R.id.drawer_icon)).setImageResource(dItem.getImgResID());
        ((TextView) view.findViewById(R.id.drawer_itemName)).setText(dItem.getItemName());
        return view;
    }
}
