/*
 * Lists files from maps keyed "Name" and "Path", showing only the name text. A tap copies that
 * file's path and name into UploadResumeScreen's static fields, sets its download flag and
 * finishes the host activity. The chosen file therefore reaches the upload screen through shared
 * static state, not through a result Intent.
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
import com.gallevan.lawcrossing.UploadResumeScreen;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adapter to show Dropbox files
 */
public class DropboxFilesAdapter extends BaseAdapter {
    ArrayList<HashMap<String, String>> items;
    Context context;
    LayoutInflater inflater;

    Activity activity;

    /**
     * The activity is the one finished on a tap. The context is used only to get the inflater.
     */
    public DropboxFilesAdapter(Activity activity, Context context, ArrayList<HashMap<String, String>> items) {
        this.context = context;
        this.items = items;
        this.activity = activity;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * This is used to clear the list.
     */
    public void clear() {
        items.clear();
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {

        return items.get(position);
    }

    public long getItemId(int position) {
        // Uses the list position as the row id.
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Views are looked up once per new row. The link, read-more and title views are hidden
        // here, so recycled rows stay hidden too; the path is set on the hidden title view, and
        // only the name shows.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.offer_item_screen, null);
            holder = new ViewHolder();
            holder.numberView = (TextView) convertView.findViewById(R.id.offerno);
            holder.titleView = (TextView) convertView.findViewById(R.id.offertitle);
            holder.linkView = (TextView) convertView.findViewById(R.id.offerlink);
            holder.readMoreView = (TextView) convertView.findViewById(R.id.readmore);
            View viewdevider = (View) convertView.findViewById(R.id.viewdevider);

            holder.linkView.setVisibility(View.GONE);
            holder.readMoreView.setVisibility(View.GONE);
            holder.titleView.setVisibility(View.GONE);
            holder.numberView.setTypeface(AppUtils.custom_font_MontserratRegular);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        holder.numberView.setText(items.get(position).get("Name"));
        holder.titleView.setText(items.get(position).get("Path"));
        // The listener is replaced on each getView, so it uses the position this row now shows.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The static fields are set before finish so that UploadResumeScreen finds them
                // already filled.
                UploadResumeScreen.isDropDownload = true;
                UploadResumeScreen.mDropFilePath = items.get(position).get("Path");
                UploadResumeScreen.mDropFileName = items.get(position).get("Name");
                activity.finish();
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView titleView, linkView, numberView, readMoreView;
    }
}
