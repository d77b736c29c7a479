/*
 * Backs a list view of maps with a case-insensitive name filter. The constructor keeps the given
 * list both as the displayed list and as the source the filter searches. It then sorts that list
 * in place with IMindQMapInfo.DateOfCreationComparator, so the caller's own list is reordered.
 * getFilter swaps in the matching maps and notifies the view. getView builds each row from
 * whatever list is currently displayed, with alternating backgrounds and a relative date.
 */
package com.zalmelia.imindq.adapter;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmelia.imindq.R;
import com.zalmelia.imindq.model.business.IMindQMapInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MapAdapter extends BaseAdapter {

    private List<IMindQMapInfo> fileMapList = new ArrayList<IMindQMapInfo>();
    /**
     * Source for filtering; it is the same list object as fileMapList until a filter result
     * replaces the displayed list.
     */
    private List<IMindQMapInfo> fileMapOriginalList = new ArrayList<IMindQMapInfo>();
    private Context context;

    public MapAdapter(Context context, List<IMindQMapInfo> fileMapList) {
        this.context = context;
        this.fileMapList = fileMapList;
        fileMapOriginalList = fileMapList;
        sortMapList();
    }

    @Override
    public int getCount() {
        return fileMapList.size();
    }

    @Override
    public IMindQMapInfo getItem(int position) {
        return fileMapList.get(position);
    }

    /**
     * Removes from whichever list is currently displayed; while no filter has run, that is also
     * the list the filter searches.
     */
    public void removeItem(IMindQMapInfo map) {
        fileMapList.remove(map);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IMindQMapInfo fileMap = fileMapList.get(position);
        LayoutInflater inflater = (LayoutInflater) LayoutInflater.from(context);

        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.map_list_item, parent, false);
        // Rows alternate backgrounds by position: 0, 2, 4 get the even selector and 1, 3, 5 get
        // the odd one.
        if (position % 2 == 0) {
            linearLayout.setBackgroundResource(R.drawable.map_selector_even);
        } else {
            linearLayout.setBackgroundResource(R.drawable.map_selector_odd);
        }

        TextView tvUser = (TextView) linearLayout.findViewById(R.id.item_text);
        tvUser.setText(fileMap.getName());

        TextView tvLastChangeDate = (TextView) linearLayout.findViewById(R.id.item_last_change_date);
        // Shows the creation time relative to now in abbreviated form; a minimum resolution of 0
        // lets spans shorter than a minute be shown at that precision.
        CharSequence dateValue = DateUtils.getRelativeTimeSpanString(fileMap.getDateOfCreation(), System.currentTimeMillis(), 0L, DateUtils.FORMAT_ABBREV_ALL);
        tvLastChangeDate.setText(dateValue);

        return linearLayout;
    }


    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Filter runs this off the UI thread; it reads only fileMapOriginalList, never the
                // displayed list.
                List<IMindQMapInfo> filteredResult = getFilteredResults(charSequence);
                FilterResults results = new FilterResults();
                results.values = filteredResult;
                results.count = filteredResult.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Filter runs this on the UI thread; from here on getCount, getItem and getView
                // read the filtered list.
                fileMapList = (ArrayList<IMindQMapInfo>) filterResults.values;
                notifyDataSetChanged();
            }

            private List<IMindQMapInfo> getFilteredResults(CharSequence constraint) {
                List listResult;
                // An empty query returns the source list itself rather than a copy, which brings
                // back the full list.
                if (constraint.length() == 0) {
                    listResult = fileMapOriginalList;
                } else {
                    listResult = new ArrayList<IMindQMapInfo>();
                    for (IMindQMapInfo map : fileMapOriginalList) {
                        // Case-insensitive substring match: the query "plan" matches "Project
                        // Plan" but not "Plain".
                        if (map.getName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                            listResult.add(map);
                        }
                    }
                }
                return listResult;
            }
        };
    }

    private void sortMapList() {
        Collections.sort(fileMapList, new IMindQMapInfo.DateOfCreationComparator());
    }
}
