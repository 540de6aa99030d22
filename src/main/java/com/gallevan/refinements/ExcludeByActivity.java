/*
 * Shows two things on one screen: a two-row single-choice list that picks the exclude mode kept in
 * RefinementScreen.selExcludeType, and a RecyclerView of firms fetched through
 * Firm.excludeFirmFromJobList. onCreate requests the firm list with this activity as the
 * ResponseListener. onCompleteListener then parses the "result" array into Firm objects with
 * Jackson and installs an ExcludeFeedAdapter. Tapping a row rebuilds every row map so that only
 * the tapped label is checked, and writes that label into the static field shared with
 * RefinementScreen. The Go button and the back key both close the screen.
 */
package com.gallevan.refinements;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.gallevan.Model.Firm;
import com.gallevan.R;
import com.gallevan.Utils.AppUtils;
import com.gallevan.Utils.ResponseListener;
import com.gallevan.adapter.ExcludeFeedAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExcludeByActivity extends AppCompatActivity implements ResponseListener {

    ListView listView;
    /**
     * One map per row, with keys "Name" and "Check". Only "yes" counts as checked: rows start as
     * "yes"/"no", and after a click the unselected rows hold "false".
     */
    public ArrayList<HashMap<String, String>> arrList = new ArrayList<HashMap<String, String>>();
    Context context = this;
    TextView headerTitle;
    FrameLayout goButton;
    RecyclerView recyclerView;
    ExcludeFeedAdapter feedAdapter;

    /**
     * Row labels. The selected label itself is stored in RefinementScreen.selExcludeType and later
     * compared by equals, so editing this text changes which stored value matches.
     */
    public String[] listValue = {"Search with excluded firms", "Search without excluded firms"};

    private void setupHeader() {
        headerTitle = findViewById(R.id.header_txtTitle);
        headerTitle.setText("Exclude By");
        headerTitle.setTypeface(AppUtils.custom_font_MontserratRegular);

        goButton = findViewById(R.id.linear_go);
        goButton.setVisibility(View.VISIBLE);
        goButton.setOnClickListener(new FinishOnClickListener());

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Reacts only when the url is "myexcludelist/" and the response flag is "yes". Any other
     * callback is ignored, and any parse error is only printed, which leaves the firm list without
     * an adapter.
     */
    @Override
    public void onCompleteListener(String response, Object obj, String url) {

        try {
            if (url.equalsIgnoreCase("myexcludelist/") && response.equalsIgnoreCase("yes")) {
                JSONObject rootObjJSON = new JSONObject(obj.toString());
                JSONArray jobJSONArrayJSON = rootObjJSON.getJSONArray("result");
                ObjectMapper objectMapper = new ObjectMapper();
                // Turning off FAIL_ON_UNKNOWN_PROPERTIES lets firm JSON carry fields that Firm
                // lacks without aborting the whole list.
                objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                // The TypeReference subclass keeps the generic type ArrayList<Firm>, so Jackson
                // builds Firm objects rather than plain maps.
                ArrayList<Firm> firmArrayList = objectMapper.readValue(jobJSONArrayJSON.toString(),new FirmListTypeReference());
                feedAdapter = new ExcludeFeedAdapter(context, firmArrayList, recyclerView);
                recyclerView.setAdapter(feedAdapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exclude_by);

        setupHeader();

        listView = (ListView) findViewById(R.id.list);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        // The layout manager is set up front; the adapter only arrives later in
        // onCompleteListener.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));

        Firm firm = new Firm();
        // Requests the exclude list with action "list" and no firm value; the answer comes back
        // through onCompleteListener on this activity.
        firm.excludeFirmFromJobList(context, "", "list", this);
        for (int i = 0; i < listValue.length; i++) {
            HashMap<String, String> obj = new HashMap<String, String>();
            obj.put("Name", listValue[i]);
            // A row starts checked when its label equals the saved type. For example, if
            // selExcludeType is "Search without excluded firms", row 1 gets "yes" and row 0 gets
            // "no". If it is null, equals is false and both rows get "no".
            obj.put("Check", listValue[i].equals(RefinementScreen.selExcludeType) ? "yes" : "no");
            arrList.add(obj);
        }
        listView.setAdapter(new CustomAdapter(this, arrList));
    }


    public class CustomAdapter extends BaseAdapter {
        Context context;
        ArrayList<HashMap<String, String>> items;
        private LayoutInflater inflater = null;

        /**
         * items is the activity's arrList reference itself, so the click handler's replacements
         * also change the activity's list.
         */
        public CustomAdapter(ExcludeByActivity mainActivity, ArrayList<HashMap<String, String>> prgmNameList) {
            items = prgmNameList;
            context = mainActivity;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the row map; callers that need the data must index items.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Holder holder = new Holder();
            View rowView = inflater.inflate(R.layout.popup_exclide, null);

            holder.nameText = (TextView) rowView.findViewById(R.id.datesortby);
            holder.checkIcon = (ImageView) rowView.findViewById(R.id.checked_date);
            holder.nameText.setTypeface(AppUtils.custom_font_MontserratRegular);
            holder.nameText.setText(items.get(position).get("Name"));

            // Any value other than "yes" hides the icon, which covers both "no" and "false".
            if (items.get(position).get("Check").equals("yes")) {
                holder.checkIcon.setVisibility(View.VISIBLE);
                holder.checkIcon.setImageResource(R.drawable.icon_checked);
            } else {
                holder.checkIcon.setVisibility(View.GONE);
            }

            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Selection is matched by label rather than by index, so two rows with the
                    // same label would both be checked. Each map is replaced, not mutated, and
                    // notifyDataSetChanged redraws the rows with the new marks.
                    String selId = items.get(position).get("Name");
                    HashMap<String, String> obj;
                    for (int i = 0; i < items.size(); i++) {
                        obj = new HashMap<String, String>();
                        obj.put("Name", items.get(i).get("Name"));
                        if (items.get(i).get("Name").equals(selId)) {
                            obj.put("Check", "yes");
                            RefinementScreen.selExcludeType = items.get(i).get("Name");
                        } else {
                            obj.put("Check", "false");
                        }
                        items.set(i, obj);
                    }
                    notifyDataSetChanged();
                }
            });

            return rowView;
        }

        public class Holder {
            TextView nameText;
            ImageView checkIcon;
        }
    }

    class FirmListTypeReference extends TypeReference<ArrayList<Firm>> {
    }

    class FinishOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }
}
