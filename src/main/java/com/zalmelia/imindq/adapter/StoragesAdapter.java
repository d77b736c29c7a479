/*
 * Lists every StorageType constant as a row that shows its title string and its image. Positions
 * map directly to the enum's declaration order, so getItem, getItemId and getView all index
 * StorageType.values().
 */
package com.zalmelia.imindq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmelia.imindq.R;
import com.zalmelia.imindq.model.business.StorageType;

import java.util.ArrayList;
import java.util.List;

public class StoragesAdapter extends BaseAdapter {

    private final Context context;
    private List<StorageType> storageTypeList = new ArrayList<StorageType>();

    public StoragesAdapter(Context context) {
        this.context = context;
        storageTypeList.add(StorageType.MYMAPS);
    }

    public int getCount() {
        // The row count follows the number of StorageType constants, so adding a constant adds a
        // row.
        return StorageType.values().length;
    }

    public long getItemId(int position) {
        // Always equal to position, because the ordinal of values()[i] is i.
        return StorageType.values()[position].ordinal();
    }

    public StorageType getItem(int position) {
        return StorageType.values()[position];
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.storage_item, parent, false);

        rowView.setBackgroundResource(R.drawable.storages_selector);

        TextView titleView = (TextView) rowView.findViewById(R.id.item_title);
        // getValueId is passed to getString, so it must be a string resource id.
        titleView.setText(context.getString(StorageType.values()[position].getValueId()));

        ImageView imageView = (ImageView) rowView.findViewById(R.id.item_image);
        imageView.setImageResource(StorageType.values()[position].getImageId());

        return rowView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row can be selected.
        return true;
    }

}
