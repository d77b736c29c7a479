/*
 * Shows at most five maps from a list, ordered by IMindQMapInfo.DateOfCreationComparator. The
 * caller's list is not reordered: the constructor and sortMapList rebuild a sorted copy, and every
 * read goes through that copy. After the source list changes, call sortMapList and then notify the
 * view.
 */
package com.zalmelia.imindq.adapter;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmelia.imindq.R;
import com.zalmelia.imindq.model.business.IMindQMapInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MapRecentAdapter extends BaseAdapter {

    private static final int MAX_SIZE = 5;

    private List<IMindQMapInfo> fileMapList = new ArrayList<IMindQMapInfo>();
    private List<IMindQMapInfo> sortedFileMapList = new ArrayList<IMindQMapInfo>();
    private Context context;

    public MapRecentAdapter(Context context, List<IMindQMapInfo> fileMapList){
        this.context = context;
        this.fileMapList = fileMapList;
        sortMapList();
    }

    @Override
    public int getCount() {
        // Caps the row count at MAX_SIZE: 8 maps give 5 rows, while 3 maps give 3.
        return sortedFileMapList.size() < MAX_SIZE ? sortedFileMapList.size() : MAX_SIZE;
    }

    @Override
    public IMindQMapInfo getItem(int position) {
        return sortedFileMapList.get(position);
    }

    /**
     * Only the sorted copy changes. The next sortMapList rebuilds the copy from fileMapList, so
     * the map comes back if it is still in that list.
     */
    public void removeItem(IMindQMapInfo map){
        sortedFileMapList.remove(map);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IMindQMapInfo fileMap = sortedFileMapList.get(position);
        LayoutInflater inflater = (LayoutInflater) LayoutInflater.from(context);

        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.map_recent_list_item, parent, false);
        linearLayout.setBackgroundResource(R.drawable.map_recent_selector);

        TextView tvUser = (TextView) linearLayout.findViewById(R.id.item_text);
        tvUser.setText(fileMap.getName());

        TextView tvLastChangeDate = (TextView) linearLayout.findViewById(R.id.item_last_change_date);
        CharSequence dateValue = DateUtils.getRelativeTimeSpanString(fileMap.getDateOfCreation(), System.currentTimeMillis(), 0L, DateUtils.FORMAT_ABBREV_ALL);
        tvLastChangeDate.setText(dateValue);

        return linearLayout;
    }

    public void sortMapList() {
        // Clearing first keeps repeated calls from adding the same entries twice.
        sortedFileMapList.clear();
        sortedFileMapList.addAll(fileMapList);
        Collections.sort(sortedFileMapList, new IMindQMapInfo.DateOfCreationComparator());
    }
}
