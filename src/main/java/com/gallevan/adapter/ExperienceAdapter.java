/*
 * Shows experience-level refinements as checkbox rows where at most one row is checked at a time.
 * Clicking a row or its checkbox toggles that row. When a row becomes checked it notifies the
 * hosting activity through setonchildselection and makes the chosen item the only element of
 * RefinementExperienceScreen.expIds; unchecking empties that list. selectedPosition holds the
 * current choice, and getView redraws every row from it. The static expIds list supplies a
 * preselected value, matched by textStr against its first entry.
 */
package com.gallevan.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.gallevan.R;
import com.gallevan.Utils.AppUtils;
import com.gallevan.refinements.RefinementExperienceScreen;

import java.util.ArrayList;
import java.util.HashMap;

public class ExperienceAdapter extends BaseAdapter {

    Context context;
    ArrayList<HashMap<String, String>> items;
    LayoutInflater inflater;
    Activity activity;
    /**
     * Static, so it is shared by every instance; the constructor replaces it with the list passed
     * in. Only its first entry is read, as the default selection in getView.
     */
    public static ArrayList<HashMap<String, String>> expIds = new ArrayList<>();

    public ExperienceAdapter(Activity activity, Context context, ArrayList<HashMap<String, String>> items, ArrayList<HashMap<String, String>> expIds, String type) {
        this.context = context;
        this.items = items;
        this.expIds = expIds;
        this.activity = activity;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The activity must implement setonchildselection, otherwise this cast throws
        // ClassCastException when the adapter is built.
        childSelectionListener = (setonchildselection) this.activity;
    }

    setonchildselection childSelectionListener;

    public interface setonchildselection {
        void onChildSelectionClick();
    }

    /**
     * Index of the checked row, or -1 when no row is checked.
     */
    private int selectedPosition = -1;

    private View.OnClickListener createCheckListener(final CheckBox checkBox, final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The CheckBox has already toggled itself before onClick runs, so isChecked is the
                // new state. Checking replaces the whole selection list with this one item, which
                // keeps a single choice.
                if (checkBox.isChecked()) {
                    if (childSelectionListener != null) {
                        childSelectionListener.onChildSelectionClick();
                    }
                    RefinementExperienceScreen.expIds.clear();
                    RefinementExperienceScreen.expIds.add(items.get(position));
                    selectedPosition = position;
                } else {
                    RefinementExperienceScreen.expIds.clear();
                    selectedPosition = -1;
                }
                // Redraws all rows so the row that was checked before is unchecked by getView.
                notifyDataSetChanged();
            }
        };
    }

    public void setSelectedItem(int selectedItem) {

        this.selectedPosition = selectedItem;
        notifyDataSetChanged();

    }

    public int getSelectedItem() {

        return this.selectedPosition;

    }

    //Add a specific element to end of the list
    public void add(HashMap<String, String> press) {
        this.items.add(press);
    }

    //Add all the given payload to existing list
    public void addAll(ArrayList<HashMap<String, String>> items) {
        // Replaces the backing list reference instead of appending, and does not call
        // notifyDataSetChanged, so the caller does that.
        this.items = items;
    }

    //Clear all the items in list
    public void clear() {
        this.items.clear();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.item_listview, null);

            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.count = (TextView) convertView.findViewById(R.id.count);
            holder.check = (CheckBox) convertView.findViewById(R.id.check);

            holder.name.setTypeface(AppUtils.custom_font_MontserratRegular);
            holder.count.setTypeface(AppUtils.custom_font);
            convertView.setTag(holder);
        } else {
            // view already defined, retrieve view holder
            holder = (ViewHolder) convertView.getTag();
        }

        holder.check.setTag(position);

        // Each item needs non-null "textStr", "count" and "Type" values, or toString throws
        // NullPointerException. A count of "12" shows as "(12 jobs)".
        holder.name.setText(items.get(position).get("textStr").toString());
        holder.count.setText("(" + items.get(position).get("count").toString() + " jobs)");
        holder.check.setActivated(true);

        // Refined selected by user
        if (position == selectedPosition) {
            holder.check.setChecked(true);
        } else {
            holder.check.setChecked(false);
        }
        holder.check.setOnClickListener(createCheckListener(holder.check, position));

        // Refine default selected
        if (expIds != null && expIds.size() > 0 && items.get(position).get("Type").toString().equals("ExperienceType") && items.get(position).get("textStr").equals(expIds.get(0).get("textStr")) && !holder.check.isChecked()) {
            holder.check.setChecked(true);
            selectedPosition = position;
        }

        final ViewHolder viewHolder = holder;

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // v is convertView, whose tag is this row's holder, so holder and viewHolder are
                // the same object. A row click does not toggle the checkbox by itself, so the
                // state is flipped by hand first.
                final ViewHolder holder = (ViewHolder) v.getTag();

                if (holder.check.isChecked()) {
                    holder.check.setChecked(false);
                } else {
                    holder.check.setChecked(true);
                    if (childSelectionListener != null) {
                        childSelectionListener.onChildSelectionClick();
                    }
                }
                if (viewHolder.check.isChecked()) {
                    RefinementExperienceScreen.expIds.clear();
                    RefinementExperienceScreen.expIds.add(items.get(position));
                    selectedPosition = position;
                } else {
                    selectedPosition = -1;
                    RefinementExperienceScreen.expIds.clear();
                }
                notifyDataSetChanged();
            }
        });


        return convertView;

    }

    private class ViewHolder {
        TextView name, count;
        CheckBox check;
    }
}
