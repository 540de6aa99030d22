/*
 * Backs a single-choice list of date-range labels, drawing a checked or unchecked icon on each
 * row. The constructor turns a day-count code into the label that starts selected. Tapping a row
 * records its label in the instance and in the static selJobType. notifyDataSetChanged then
 * redraws all rows, so the checkmark follows selectedType.
 */
package com.gallevan.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.gallevan.R;
import com.gallevan.Utils.AppUtils;

import java.util.ArrayList;

public class JobPostedAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    ArrayList<String> items;
    public String response;
    public String strResponse;
    Drawable checkedIcon, uncheckedIcon;
    String selectedType;
    /**
     * Shared by every instance of the adapter; it is set to the label of the last row tapped while
     * showing the unchecked icon.
     */
    public static String selJobType = "";

    public JobPostedAdapter(Activity applyJobs, Context contex, ArrayList<String> _items, String _selectedType) {
        context = contex;
        this.items = _items;
        inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        // "1", "7" and "30" map to Today, This week and This month, and any other non-empty code
        // maps to All. An empty code leaves selectedType null, so no row starts checked.
        if(!_selectedType.isEmpty()){

            if(_selectedType.equalsIgnoreCase("1"))
                selectedType = "Today";
            else if(_selectedType.equalsIgnoreCase("7"))
                selectedType = "This week";
            else if(_selectedType.equalsIgnoreCase("30"))
                selectedType = "This month";
            else
                selectedType = "All";
        }
    }

    public void add(String item) {
        items.add(item);
    }

    public void addAll(ArrayList<String> items) {
        this.items = items;
    }

    public void clear() {
        items.clear();
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {

        ViewHolder holder;
        // A new row is inflated only when none is recycled; reused rows get their holder back from
        // the tag.
        if (v == null) {
            v = inflater.inflate(R.layout.refinement_item, null);
            holder = new ViewHolder();

            holder.descrView = (TextView) v.findViewById(R.id.tvDescr);
            holder.countView = (TextView) v.findViewById(R.id.count);
            holder.checkBox = (ImageView) v.findViewById(R.id.cbBox);

            holder.descrView.setTypeface(AppUtils.custom_font_MontserratRegular);
            holder.countView.setTypeface(AppUtils.custom_font);

            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        final ViewHolder holderRef = holder;
        holder.descrView.setText(items.get(position));
        // Margins of 20 on each side are applied on every bind, whether the row is new or
        // recycled.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.descrView.getLayoutParams();
        params.setMargins(20,20,20,20);
        holder.descrView.setLayoutParams(params);

        holder.countView.setVisibility(View.GONE);

        // Both icons are loaded again on every bind; the click listener compares against
        // uncheckedIcon from the latest bind.
        checkedIcon = ContextCompat.getDrawable(context, R.drawable.icon_checked);
        uncheckedIcon = ContextCompat.getDrawable(context, R.drawable.icon_unchecked);

        // A row is checked when its text equals selectedType ignoring case; for example, code "7"
        // checks the row reading This week.
        if (items.get(position).equalsIgnoreCase(selectedType)) {
            holder.checkBox.setImageDrawable(checkedIcon);
        } else {
            holder.checkBox.setImageDrawable(uncheckedIcon);
        }

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When AppUtils.checkDrawableEqual reports a match with the unchecked icon, the
                // tapped label becomes the selection. Otherwise only this row's icon changes, and
                // selectedType stays as it was.
                if (AppUtils.checkDrawableEqual(context, holderRef.checkBox, uncheckedIcon)) {
                    selectedType = items.get(position);
                    selJobType = items.get(position);
                    holderRef.checkBox.setImageDrawable(checkedIcon);
                } else {
                    holderRef.checkBox.setImageDrawable(uncheckedIcon);
                }

                // Rebinding redraws every row from selectedType, so the icon set just above is
                // replaced by that result.
                notifyDataSetChanged();
            }
        });


        return v;
    }

    private class ViewHolder {

        TextView descrView;
        TextView countView;
        ImageView checkBox;

    }
}
