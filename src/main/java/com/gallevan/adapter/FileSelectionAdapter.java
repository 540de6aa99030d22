/*
 * Lists a user's documents as rows with a checked or unchecked icon and lets several be picked at
 * once. Each item map carries a "Check" flag of "true" or "false". getView draws the icon from
 * that flag and forces it to "true" for any item whose "rcid" appears in the static selectedArray.
 * A click flips the flag by storing a rebuilt map in items, then adds that map to, or removes
 * matching entries from, a static list on SelectResumeScreen, SelectCoverLetterScreen or
 * SelectSupplymentaryScreen, chosen by the type string. notifyDataSetChanged then redraws the rows
 * from the updated flags.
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
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.gallevan.R;
import com.gallevan.Utils.AppLog;
import com.gallevan.Utils.AppUtils;
import com.gallevan.apply_job.SelectCoverLetterScreen;
import com.gallevan.apply_job.SelectResumeScreen;
import com.gallevan.apply_job.SelectSupplymentaryScreen;

import java.util.ArrayList;
import java.util.HashMap;

public class FileSelectionAdapter extends BaseAdapter {

    Context context;
    ArrayList<HashMap<String, String>> items;
    LayoutInflater inflater;
    /**
     * Chooses the destination list: "Type Resume", "Type Cover", or any other value for the
     * supplementary screen.
     */
    String type;
    /**
     * Static and shared across instances; the constructor replaces it with the list passed in.
     * getView reads it to pre-check items by rcid.
     */
    public static ArrayList<HashMap<String, String>> selectedArray = new ArrayList<>();
    /**
     * Reloaded in every getView call; the click listeners read these fields at the moment they
     * run.
     */
    Drawable checkedIcon, uncheckedIcon;

    public FileSelectionAdapter(Activity activity, Context context, ArrayList<HashMap<String, String>> items, ArrayList<HashMap<String, String>> selectedArray, String type) {
        this.context = context;
        this.items = items;
        this.selectedArray = selectedArray;
        this.type = type;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    //Add a specific element to end of the list
    public void add(HashMap<String, String> press) {
        this.items.add(press);
    }

    //Add all the given payload to existing list
    public void addAll(ArrayList<HashMap<String, String>> items) {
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

            convertView = inflater.inflate(R.layout.employer_type, null);

            holder = new ViewHolder();
            holder.checkBox = (ImageView) convertView.findViewById(R.id.cbBox);
            holder.title = (TextView) convertView.findViewById(R.id.name);

            holder.title.setTypeface(AppUtils.custom_font_MontserratRegular);

            convertView.setTag(holder);

        } else {
            // view already defined, retrieve view holder
            holder = (ViewHolder) convertView.getTag();
        }
        // Each item needs non-null "rcid", "title" and "Check" values, or toString throws
        // NullPointerException.
        final String docId = items.get(position).get("rcid").toString();
        holder.title.setText(items.get(position).get("title").toString());

        checkedIcon = ContextCompat.getDrawable(context, R.drawable.icon_checked);
        uncheckedIcon = ContextCompat.getDrawable(context, R.drawable.icon_unchecked);

        // Only the exact string "true" draws the checked icon here.
        if (items.get(position).get("Check").toString().equals("true")) {
            holder.checkBox.setImageDrawable(checkedIcon);
        } else {
            holder.checkBox.setImageDrawable(uncheckedIcon);
        }

        // Overrides the flag. A row whose rcid matches an entry of selectedArray with a valid rcid
        // is drawn checked, and its map is replaced with one whose Check is "true". Because of
        // that rewrite, the first click on such a row takes the unselect branch. Example: with
        // selectedArray holding rcid "41" and this row's rcid "41", the row shows checked, and a
        // tap removes rcid "41" from the screen's list.
        if (selectedArray.size() > 0) {
            for (int i = 0; i < selectedArray.size(); i++) {
                if (selectedArray.get(i).containsKey("rcid") && AppUtils.isValidString(selectedArray.get(i).get("rcid").toString())) {
                    if (selectedArray.get(i).get("rcid").equals(items.get(position).get("rcid").toString())) {
                        holder.checkBox.setImageDrawable(checkedIcon);
                        // The rebuilt map keeps only title, rcid, res_url and imageurl from the
                        // old item, plus the new Check; any other key of the item is dropped.
                        HashMap<String, String> resume = new HashMap<>();
                        resume.put("title", items.get(position).get("title"));
                        resume.put("rcid", items.get(position).get("rcid"));
                        resume.put("res_url", items.get(position).get("res_url"));
                        resume.put("imageurl", items.get(position).get("imageurl"));
                        resume.put("Check", "true");
                        items.set(position, resume);
                    }
                }
            }
        }

        final ViewHolder viewHolder = holder;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Any value other than exactly "false" counts as selected and takes the unselect
                // branch.
                if (items.get(position).get("Check").toString().equals("false")) {
                    viewHolder.checkBox.setImageDrawable(checkedIcon);
                    HashMap<String, String> resume = new HashMap<>();
                    resume.put("title", items.get(position).get("title"));
                    resume.put("rcid", items.get(position).get("rcid"));
                    resume.put("res_url", items.get(position).get("res_url"));
                    resume.put("imageurl", items.get(position).get("imageurl"));
                    resume.put("Check", "true");
                    items.set(position, resume);


                    // The map added here is the same object now stored in items at this position.
                    if (type.equals("Type Resume")) {

                        SelectResumeScreen.resumeIds.add(items.get(position));

                    } else if (type.equals("Type Cover")) {

                        SelectCoverLetterScreen.resumeType.add(items.get(position));

                    } else {

                        SelectSupplymentaryScreen.resumeType.add(items.get(position));
                    }
                } else {
                    viewHolder.checkBox.setImageDrawable(uncheckedIcon);
                    HashMap<String, String> resume = new HashMap<>();
                    resume.put("title", items.get(position).get("title"));
                    resume.put("rcid", items.get(position).get("rcid"));
                    resume.put("res_url", items.get(position).get("res_url"));
                    resume.put("imageurl", items.get(position).get("imageurl"));
                    resume.put("Check", "false");
                    items.set(position, resume);

                    // Deselecting matches by rcid rather than by object, because the map added on
                    // selection has just been replaced in items.
                    if (type.equals("Type Resume")) {
                        for (int i = 0; i < SelectResumeScreen.resumeIds.size(); i++) {
                            if (SelectResumeScreen.resumeIds.get(i).get("rcid").equals(items.get(position).get("rcid"))) {
                                AppLog.LogI("Job Type Name Remove :", SelectResumeScreen.resumeIds.get(i).get("title"));
                                SelectResumeScreen.resumeIds.remove(i);

                            }
                        }
                    } else if (type.equals("Type Cover")) {
                        for (int i = 0; i < SelectCoverLetterScreen.resumeType.size(); i++) {
                            if (SelectCoverLetterScreen.resumeType.get(i).get("rcid").equals(items.get(position).get("rcid"))) {
                                AppLog.LogI("Job Type Name Remove :", SelectCoverLetterScreen.resumeType.get(i).get("title"));
                                SelectCoverLetterScreen.resumeType.remove(i);
                            }
                        }
                    } else {
                        for (int i = 0; i < SelectSupplymentaryScreen.resumeType.size(); i++) {
                            if (SelectSupplymentaryScreen.resumeType.get(i).get("rcid").equals(items.get(position).get("rcid"))) {
                                AppLog.LogI("Job Type Name Remove :", SelectSupplymentaryScreen.resumeType.get(i).get("title"));
                                SelectSupplymentaryScreen.resumeType.remove(i);
                            }
                        }
                    }
                }
                // Redraws the rows, and getView draws each icon from the updated Check value.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView title;
        ImageView checkBox;
    }
}
