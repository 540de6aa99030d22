/*
 * Renders a single-choice list of filter strings, showing the checked icon only on the item that
 * equals selectedType, ignoring case. The initial choice comes from the constructor's last
 * argument and is read back through getSelType. Tapping a row whose icon matches the unchecked
 * drawable makes that row's text the new selectedType. notifyDataSetChanged then redraws the
 * visible rows so that only the match appears checked. The count view of the shared layout is
 * always hidden.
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

public class NotificationFiltrAdapter extends BaseAdapter {
    /**
     * Current choice, compared case-insensitively with each item on every bind and changed only by
     * row clicks.
     */
    String selectedType;
    public String strResponse;
    public String response;

    Context context;
    ArrayList<String> items;
    LayoutInflater inflater;
    Drawable checkedIcon;
    Drawable uncheckedIcon;

    public NotificationFiltrAdapter(Activity activity, Context context, ArrayList<String> icdResultValue, String cusSalStartTime) {
        super();
        this.context = context;
        this.items = icdResultValue;

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.selectedType = cusSalStartTime;
    }

    public void add(String object) {
        items.add(object);
    }

    public void addAll(ArrayList<String> object) {
        // Replaces the list reference; later add and clear act on the given list.
        items = object;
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
    public long getItemId(int j) {
        return j;
    }

    /**
     * Returns the item text that was last tapped into selection, or the constructor's value if no
     * row has been chosen.
     */
    public String getSelType() {
        return selectedType;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.refinement_item, null);
            holder = new ViewHolder();
            holder.description = (TextView) convertView
                    .findViewById(R.id.tvDescr);
            holder.count = (TextView) convertView.findViewById(R.id.count);
            holder.checkBox = (ImageView) convertView.findViewById(R.id.cbBox);

            holder.description.setTypeface(AppUtils.custom_font_MontserratRegular);
            holder.count.setTypeface(AppUtils.custom_font);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.description.setText(items.get(position));
        // The cast requires tvDescr to sit directly inside a LinearLayout. The 20-pixel margins
        // are applied again on every bind.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.description.getLayoutParams();
        params.setMargins(20, 20, 20, 20);
        holder.description.setLayoutParams(params);

        holder.count.setVisibility(View.GONE);

        // Both icons are fetched again on each bind, and the click handler compares against the
        // uncheckedIcon fetched most recently.
        checkedIcon = ContextCompat.getDrawable(context, R.drawable.icon_checked);
        uncheckedIcon = ContextCompat.getDrawable(context, R.drawable.icon_unchecked);

        // Example: with selectedType "Jobs", an item "jobs" is shown checked and "Articles"
        // unchecked.
        if (items.get(position).equalsIgnoreCase(selectedType))
            holder.checkBox.setImageDrawable(checkedIcon);
        else
            holder.checkBox.setImageDrawable(uncheckedIcon);


        // A final copy is needed because the anonymous listener must capture the holder.
        final ViewHolder holder1 = holder;
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When AppUtils.checkDrawableEqual reports that the row's icon matches
                // uncheckedIcon, that row's text becomes the selection.
                if (AppUtils.checkDrawableEqual(context, holder1.checkBox, uncheckedIcon)) {

                    selectedType = items.get(position);
                    holder1.checkBox.setImageDrawable(checkedIcon);
                }  else {
                        holder1.checkBox.setImageDrawable(uncheckedIcon);
                }

                // The redraw re-runs getView for the visible rows, which moves the checkmark off
                // the previously selected item.
                notifyDataSetChanged();
            }
        });

        return convertView;

    }

    private class ViewHolder {
        TextView description;
        TextView count;
        ImageView checkBox;
    }

}
