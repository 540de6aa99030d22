/*
 * Shows SchoolName entries in a spinner, using one school_spinner_item layout for both the closed
 * spinner and its drop-down list, with each row displaying getLawschoolname().
 */
package com.gallevan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gallevan.Model.SchoolName;
import com.gallevan.R;

import java.util.ArrayList;

public class SpinnerAdapter extends ArrayAdapter<SchoolName> {
    public SpinnerAdapter(Context context, ArrayList<SchoolName> countryList) {
        // Resource id 0 is passed because buildView inflates its own layout, so ArrayAdapter's
        // default view creation is not used by either overridden method.
        super(context, 0, countryList);
    }


    private View buildView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.school_spinner_item, parent, false
            );
        }
        TextView textViewName = convertView.findViewById(R.id.text_view);
        SchoolName currentItem = getItem(position);
        // A null item leaves the text view as inflated or as it was last set.
        if (currentItem != null) {
            textViewName.setText(currentItem.getLawschoolname());
        }
        return convertView;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return buildView(position, convertView, parent);
    }

    @Override
    public @NonNull
    View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return buildView(position, convertView, parent);
    }
}
