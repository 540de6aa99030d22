/*
 * Shows saved files as rows of a title and a readable type label, reusing row views through a
 * ViewHolder kept in each view's tag. Each bind sets a new click listener, so a tap passes the
 * current position and map to the OnClickItem given to the constructor, which decides what happens
 * next.
 */
package com.gallevan.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallevan.R;
import com.gallevan.Utils.AppUtils;
import com.gallevan.Utils.OnClickItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * ListView adapter for SavedFilesScreenActivity. Each row is a map with "jobdesc" (the file title,
 * or the text of a signature) and "type" ("resume", "supp", "sign" or another document type).
 * A tap is handed to the OnClickItem with the row's position and map.
 */
public class SavedFilesAdapter extends BaseAdapter {

    ArrayList<HashMap<String, String>> fileList;
    Context context;
    Activity activity;
    OnClickItem clickListener;

    public SavedFilesAdapter(Activity activity, Context context, ArrayList<HashMap<String, String>> fileList, OnClickItem clickListener) {
        this.activity = activity;
        this.context = context;
        this.fileList = fileList;
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        return this.fileList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.fileList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated, and its two TextViews are looked up and given their fonts, only
        // when there is no recycled row; a recycled row takes its holder back from the tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_saved_file, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.fileTitle = convertView.findViewById(R.id.file_title);
            viewHolder.fileType = convertView.findViewById(R.id.file_type);
            viewHolder.fileTitle.setTypeface(AppUtils.custom_font_MontserratRegular);
            viewHolder.fileType.setTypeface(AppUtils.custom_font);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final HashMap<String, String> item = fileList.get(position);
        viewHolder.fileTitle.setText(item.get("jobdesc"));
        // The raw "type" value goes through typeLabel, so only the three known codes are renamed.
        viewHolder.fileType.setText(typeLabel(item.get("type")));

        // The listener is replaced on every bind, because a recycled row would otherwise report
        // the position and map it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no OnClickItem given, a tap does nothing.
                if (clickListener != null) {
                    clickListener.onClick(position, item);
                }
            }
        });
        return convertView;
    }

    /**
     * "resume" shows Resume, "supp" Supplementary document, "sign" Signature; any other type is
     * shown as it came.
     */
    private String typeLabel(String type) {
        // Comparing from the literal lets a null type fall through without an exception; it is
        // then returned as null.
        if ("resume".equals(type)) {
            return "Resume";
        } else if ("supp".equals(type)) {
            return "Supplementary document";
        } else if ("sign".equals(type)) {
            return "Signature";
        }
        // An unknown type, e.g. "cover", is shown exactly as stored.
        return type;
    }

    private class ViewHolder {
        TextView fileTitle, fileType;
    }
}
