/*
 * Feeds an ExpandableListView from a list of group titles and two maps keyed by those titles, one
 * with child names and one with optional counts. The title at a group position selects its list in
 * both maps, so a title missing from childValues just has no rows, and a missing or short count
 * list only drops the bracketed count. Group and child rows are inflated only when there is no
 * recycled view, and their text and font are set again on every bind.
 */
package com.gallevan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.gallevan.R;
import com.gallevan.Utils.AppUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Groups of CompanyRefineActivity (practice areas, cities, states) with their children. Both maps
 * are keyed by group title; a child shows its name from childValues and, when present, the count
 * at the same index of childCounts, e.g. "Boston, MA (12)". A group without a list has no
 * children.
 */
public class ExpandableComapnyListAdapter extends BaseExpandableListAdapter {

    Context context;
    List<String> groupTitles;
    HashMap<String, List<String>> childValues;
    HashMap<String, List<String>> childCounts;

    public ExpandableComapnyListAdapter(Context context, List<String> groupTitles, HashMap<String, List<String>> childValues, HashMap<String, List<String>> childCounts) {
        this.context = context;
        this.groupTitles = groupTitles;
        this.childValues = childValues;
        this.childCounts = childCounts;
    }

    @Override
    public int getGroupCount() {
        return groupTitles.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A title with no entry in childValues counts as zero children, so the group is still
        // listed but has no rows.
        List<String> children = childValues.get(groupTitles.get(groupPosition));
        return children == null ? 0 : children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupTitles.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childValues.get(groupTitles.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id is only its index within the group, so the same id appears in every group;
        // with hasStableIds false the list does not depend on these ids.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_company_refine_group, parent, false);
        }
        TextView groupText = convertView.findViewById(R.id.group_title);
        groupText.setTypeface(AppUtils.custom_font_MontserratMedium);
        groupText.setText(groupTitles.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_company_refine_child, parent, false);
        }
        TextView childText = convertView.findViewById(R.id.child_title);
        childText.setTypeface(AppUtils.custom_font_MontserratRegular);
        String title = groupTitles.get(groupPosition);
        String text = childValues.get(title).get(childPosition);
        // childCounts may be null as a whole or have no list for this title; either way the name
        // is shown without a count.
        List<String> counts = childCounts == null ? null : childCounts.get(title);
        // The size check covers a count list shorter than the names: with names ["Boston, MA",
        // "Austin, TX"] and counts ["12"], child 0 reads "Boston, MA (12)" and child 1 just
        // "Austin, TX".
        if (counts != null && childPosition < counts.size() && AppUtils.isValidString(counts.get(childPosition))) {
            text = text + " (" + counts.get(childPosition) + ")";
        }
        childText.setText(text);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
