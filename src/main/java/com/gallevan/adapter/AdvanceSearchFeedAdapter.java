/*
 * Backs a list of checkable rows, each a HashMap whose "Type" selects one of four kinds and whose
 * matching id key identifies the row. getView shows the row's "count" text and a checked or
 * unchecked icon. It also re-marks a row as checked when its id appears in the static
 * advance_jobId selection list. A tap flips the row's "Check" flag by replacing its map and adds
 * it to, or removes it from, a static list on the class that matches the row's Type. It then calls
 * notifyDataSetChanged so getView redraws every visible icon.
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
import com.gallevan.advance_search.EmployerScreenActivity;
import com.gallevan.advance_search.JobTypeActivity;
import com.gallevan.advance_search.LegalStaffActivity;
import com.gallevan.refinements.RefinePrectiseAeraScreen;

import java.util.ArrayList;
import java.util.HashMap;

public class AdvanceSearchFeedAdapter extends BaseAdapter {
    LayoutInflater inflater;
    Context context;
    /**
     * Holds the caller's own list, not a copy, so set, add and clear here change that list too.
     * Each map needs "count", "Check", "Type" and the id key for its Type, because getView calls
     * toString or equals on them with no null checks.
     */
    ArrayList<HashMap<String, String>> items;
    /**
     * Both icons are reloaded on every getView call. The click listener reads these fields at
     * click time, so it uses the icons from the latest bind.
     */
    Drawable   checkedIcon;
    Drawable  uncheckedIcon;
    /**
     * Static, so one selection list is shared by every instance, and each constructor call
     * replaces it with the list passed as arrayListOfCountValue1. getView adds checked rows to it
     * and matches rows against it by id; the click handler never removes anything from it.
     */
    static public ArrayList<HashMap<String, String>> advance_jobId = new ArrayList<>();

    /**
     * Keeps references to both lists; the given context supplies the inflater and is later used to
     * load the icons.
     */
    public AdvanceSearchFeedAdapter(Activity activity, Context context, ArrayList<HashMap<String, String>> jobTypeNames, ArrayList<HashMap<String, String>> arrayListOfCountValue1, String value) {
        this.context = context;
        items = jobTypeNames;
        advance_jobId = arrayListOfCountValue1;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // The position doubles as the id, so ids shift whenever rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder checkHolder;
        // Child views are looked up and the custom font is applied only for a new row. A recycled
        // view already carries its ViewHolder in its tag and keeps the font set at inflation.
        if (view == null) {
            // Inflating with a null parent means the layout root's own layout parameters are not
            // applied.
            view = inflater.inflate(R.layout.employer_type, null);
            checkHolder = new ViewHolder();
            checkHolder.checkBox = (ImageView) view.findViewById(R.id.cbBox);
            checkHolder.countText = (TextView) view.findViewById(R.id.name);
            checkHolder.countText.setTypeface(AppUtils.custom_font_MontserratRegular);
            view.setTag(checkHolder);

        } else {
            checkHolder = (ViewHolder) view.getTag();

        }
        checkHolder.countText.setText(items.get(position).get("count").toString());
        checkedIcon = ContextCompat.getDrawable(context, R.drawable.icon_checked);
        uncheckedIcon = ContextCompat.getDrawable(context, R.drawable.icon_unchecked);

        // A row already flagged "true" is recorded in advance_jobId. contains compares maps by
        // content, so an equal map added earlier is not added twice.
        if (items.get(position).get("Check").toString().equals("true")) {
            checkHolder.checkBox.setImageDrawable(checkedIcon);
            if (!advance_jobId.contains(items.get(position))) {
                advance_jobId.add(items.get(position));
            }
        } else {
            checkHolder.checkBox.setImageDrawable(uncheckedIcon);
        }
        // Mark the row as checked when its id is already among the selected entries
        if (advance_jobId.size() > 0) {
            // The comparison key depends on the row's Type: employerid, practice_area_id,
            // legalstaff_id or job_id. A selected entry missing that key yields null and never
            // matches. On a match, the row map is replaced by one holding only the id, count, Type
            // and Check "true", so other keys are dropped. Example: a Job Type row with job_id "7"
            // is drawn checked when any entry has job_id "7", even if its Check was "false". Rows
            // of any other Type keep the icon chosen above.
            for (int i = 0; i < advance_jobId.size(); i++) {

                if (items.get(position).get("Type").toString().equals("EmployerType")) {

                    if (!(items.get(position).get("employerid").equals(advance_jobId.get(i).get("employerid")))) {

                    } else {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("employerid", items.get(position).get("employerid"));
                        map.put("count", items.get(position).get("count"));
                        map.put("Type", "EmployerType");
                        map.put("Check", "true");
                        items.set(position, map);
                        checkHolder.checkBox.setImageDrawable(checkedIcon);
                        AppLog.LogI("Job Type Name :", items.get(position).get("count"));
                    }
                } else if (items.get(position).get("Type").toString().equals("Practice Area")) {

                    if (!(items.get(position).get("practice_area_id").equals(advance_jobId.get(i).get("practice_area_id")))) {

                    } else {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("practice_area_id", items.get(position).get("practice_area_id"));
                        map.put("count", items.get(position).get("count"));
                        map.put("Type", "Practice Area");
                        map.put("Check", "true");
                        items.set(position, map);
                        checkHolder.checkBox.setImageDrawable(checkedIcon);
                    }
                } else if (items.get(position).get("Type").toString().equals("Legal Staff")) {

                    if (!(items.get(position).get("legalstaff_id").equals(advance_jobId.get(i).get("legalstaff_id")))) {

                    } else {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("legalstaff_id", items.get(position).get("legalstaff_id"));
                        map.put("count", items.get(position).get("count"));
                        map.put("Type", "Legal Staff");
                        map.put("Check", "true");
                        items.set(position, map);
                        checkHolder.checkBox.setImageDrawable(checkedIcon);
                    }
                } else if (items.get(position).get("Type").toString().equals("Job Type")) {

                    if (!(items.get(position).get("job_id").equals(advance_jobId.get(i).get("job_id")))) {

                    } else {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("job_id", items.get(position).get("job_id"));
                        map.put("count", items.get(position).get("count"));
                        map.put("Type", "Job Type");
                        map.put("Check", "true");
                        items.set(position, map);
                        checkHolder.checkBox.setImageDrawable(checkedIcon);

                    }

                }


            }
        }
        // A new listener is attached on every bind, replacing the one from the view's previous
        // position; the captured final position is the row it acts on.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact string "false" takes the select branch; any other Check value is
                // treated as checked and goes to deselection.
                if (items.get(position).get("Check").toString().equals("false")) {
                    // The icon is not swapped here. The new map has Check "true", so
                    // notifyDataSetChanged below redraws the row checked, and that bind also adds
                    // the map to advance_jobId.
                    checkHolder.checkBox.setVisibility(View.VISIBLE);
                    // If Type matches none of the four strings, no map is replaced and no list
                    // changes.
                    if (items.get(position).get("Type").toString().equals("EmployerType")) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("employerid", items.get(position).get("employerid"));
                        map.put("count", items.get(position).get("count"));
                        map.put("Type", "EmployerType");
                        map.put("Check", "true");
                        items.set(position, map);
                        // The map added to the static list is the same object now stored in items.
                        EmployerScreenActivity.advanceemployerIds.add(items.get(position));

                    } else if (items.get(position).get("Type").toString().equals("Practice Area")) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("practice_area_id", items.get(position).get("practice_area_id"));
                        map.put("count", items.get(position).get("count"));
                        map.put("Type", "Practice Area");
                        map.put("Check", "true");
                        items.set(position, map);
                        RefinePrectiseAeraScreen.advanceprectiseareaIds.add(items.get(position));

                    } else if (items.get(position).get("Type").toString().equals("Legal Staff")) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("legalstaff_id", items.get(position).get("legalstaff_id"));
                        map.put("count", items.get(position).get("count"));
                        map.put("Type", "Legal Staff");
                        map.put("Check", "true");
                        items.set(position, map);
                        LegalStaffActivity.advancelegalstaffIds.add(items.get(position));

                    } else if (items.get(position).get("Type").toString().equals("Job Type")) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("job_id", items.get(position).get("job_id"));
                        map.put("count", items.get(position).get("count"));
                        map.put("Type", "Job Type");
                        map.put("Check", "true");
                        items.set(position, map);
                        JobTypeActivity.advancejobIds.add(items.get(position));
                    }
                } else {
                    // Deselecting swaps the icon at once and writes a map with Check "false".
                    checkHolder.checkBox.setImageDrawable(uncheckedIcon);
                    if (items.get(position).get("Type").toString().equals("EmployerType")) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("employerid", items.get(position).get("employerid"));
                        map.put("count", items.get(position).get("count"));
                        map.put("Type", "EmployerType");
                        map.put("Check", "false");
                        items.set(position, map);
                        // Entries are matched by Type and id value, not by map identity, so an
                        // entry added from an earlier map with the same id is also removed.
                        for (int i = 0; i < EmployerScreenActivity.advanceemployerIds.size(); i++) {
                            if (EmployerScreenActivity.advanceemployerIds.get(i).get("Type").toString().equals("EmployerType")) {
                                if ((EmployerScreenActivity.advanceemployerIds.get(i).get("employerid").equals(items.get(position).get("employerid")))) {
                                    AppLog.LogI("Job Type Name Remove :", EmployerScreenActivity.advanceemployerIds.get(i).get("count"));
                                    EmployerScreenActivity.advanceemployerIds.remove(i);

                                }
                            }
                        }

                    } else if (items.get(position).get("Type").toString().equals("Practice Area")) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("practice_area_id", items.get(position).get("practice_area_id"));
                        map.put("count", items.get(position).get("count"));
                        map.put("Type", "Practice Area");
                        map.put("Check", "false");
                        items.set(position, map);
                        for (int i = 0; i < RefinePrectiseAeraScreen.advanceprectiseareaIds.size(); i++) {
                            if (RefinePrectiseAeraScreen.advanceprectiseareaIds.get(i).get("Type").toString().equals("Practice Area")) {
                                if ((RefinePrectiseAeraScreen.advanceprectiseareaIds.get(i).get("practice_area_id").equals(items.get(position).get("practice_area_id")))) {
                                    AppLog.LogI("Job Type Name Remove :", RefinePrectiseAeraScreen.advanceprectiseareaIds.get(i).get("count"));
                                    RefinePrectiseAeraScreen.advanceprectiseareaIds.remove(i);

                                }
                            }
                        }

                    } else if (items.get(position).get("Type").toString().equals("Legal Staff")) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("legalstaff_id", items.get(position).get("legalstaff_id"));
                        map.put("count", items.get(position).get("count"));
                        map.put("Type", "Legal Staff");
                        map.put("Check", "false");
                        items.set(position, map);
                        for (int i = 0; i < LegalStaffActivity.advancelegalstaffIds.size(); i++) {
                            if (LegalStaffActivity.advancelegalstaffIds.get(i).get("Type").toString().equals("Legal Staff")) {
                                if ((LegalStaffActivity.advancelegalstaffIds.get(i).get("legalstaff_id").equals(items.get(position).get("legalstaff_id")))) {
                                    AppLog.LogI("Job Type Name Remove :", LegalStaffActivity.advancelegalstaffIds.get(i).get("count"));
                                    LegalStaffActivity.advancelegalstaffIds.remove(i);

                                }
                            }
                        }


                    } else if (items.get(position).get("Type").toString().equals("Job Type")) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("job_id", items.get(position).get("job_id"));
                        map.put("count", items.get(position).get("count"));
                        map.put("Type", "Job Type");
                        map.put("Check", "false");
                        items.set(position, map);
                        // The same removal applies to the job type list; entries of any other Type
                        // in that list are left alone.
                        for (int i = 0; i < JobTypeActivity.advancejobIds.size(); i++) {
                            if (JobTypeActivity.advancejobIds.get(i).get("Type").toString().equals("Job Type")) {
                                if ((JobTypeActivity.advancejobIds.get(i).get("job_id").equals(items.get(position).get("job_id")))) {
                                    AppLog.LogI("Job Type Name Remove :", JobTypeActivity.advancejobIds.get(i).get("count"));
                                    JobTypeActivity.advancejobIds.remove(i);

                                }
                            }
                        }
                    }

                }
                // Redraws the visible rows so each icon reflects the updated Check flags and the
                // advance_jobId matching in getView.
                notifyDataSetChanged();


            }
        });

        return view;
    }

    /**
     * Appends without notifying, so the new row appears only after notifyDataSetChanged or a later
     * redraw.
     */
    public void add(HashMap<String, String> object) {
        items.add(object);
    }

    /**
     * Replaces the list reference instead of appending. The adapter then shares the passed list
     * and stops touching the constructor's list, and no change notification is sent.
     */
    public void addAll(ArrayList<HashMap<String, String>> arrayList) {
        items = arrayList;
    }

    /**
     * Empties the shared list in place, so the list passed to the constructor is emptied too;
     * advance_jobId is untouched.
     */
    public void clear() {
        items.clear();
    }

    /**
     * Holds the row's icon and label so findViewById runs once per inflated view rather than on
     * every bind.
     */
    private class ViewHolder {
        ImageView checkBox;
        TextView countText;

    }
}
