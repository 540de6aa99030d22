/*
 * Fetches the filter options for law firm searches from the server and shows them as a three-group
 * expandable list: popular practice areas, top cities and states. When a row or the top-firms
 * label is tapped, it records the choice in public static fields and closes. onCreate binds the
 * views and then calls loadFilterData. onCompleteListener parses the reply into parallel name,
 * count and slug lists and then attaches the adapter. expandableList must be bound before the
 * reply arrives, because the handler calls setAdapter on it. The static strings and flags hand the
 * choice to CompanySerachFragment, which reads them in onResume after this activity finishes.
 */
package com.gallevan.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.gallevan.R;
import com.gallevan.Utils.ApiHelper;
import com.gallevan.Utils.AppUtils;
import com.gallevan.Utils.ResponseListener;
import com.gallevan.adapter.ExpandableComapnyListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompanyRefineActivity extends FragmentActivity implements ResponseListener {

    /**
     * Set to the activity itself in the constructor; loadFilterData passes it as the call context.
     */
    private Context context;
    ExpandableListView expandableList;
    ExpandableComapnyListAdapter adapter;
    /**
     * The order is fixed when built: index 0 is practice areas, 1 is cities and 2 is states. The
     * child click handler relies on group 0 being practice areas.
     */
    List<String> groupTitles;
    TextView topFirmLabel,headerTitle;
    /**
     * All three maps are keyed by group title. childValues holds the value handed on when a row is
     * tapped, childDisplayValues the text shown and childCounts the count strings. For a given
     * group, the lists in all three maps line up by index.
     */
    HashMap<String, List<String>> childValues,childDisplayValues,childCounts;
    /**
     * paNames, paCounts and paSlugs are parallel: addPracticeArea appends to all three or to none,
     * so index i of each describes the same practice area.
     */
    List<String> paNames = new ArrayList<>();
    List<String> paCounts = new ArrayList<>();
    List<String> paSlugs = new ArrayList<>();
    /**
     * Each map holds a "names" and a "counts" list. practiceAreaData also holds "slug_pa". The
     * lists are built in onCompleteListener and read back when the group maps are assembled.
     */
    HashMap<String, List<String>> cityData = new HashMap<>();
    HashMap<String, List<String>> stateData = new HashMap<>();
    HashMap<String, List<String>> practiceAreaData = new HashMap<>();
    /**
     * Each parsed row is kept here as a map of its JSON fields, separate from the per-column
     * lists.
     */
    private ArrayList<HashMap<String, String>> cityItems;
    private ArrayList<HashMap<String, String>> stateItems;
    private ArrayList<HashMap<String, String>> practiceAreaItems;
    FrameLayout goLayout;
    /**
     * These are static so they outlive this activity. The fragment reads them in onResume after
     * finish() returns control to it.
     */
    public static String strLocation="",strpracticearea="",strprecticeAreaDsplay="";
    /**
     * isRefine marks that a choice was made. isTopFirm, isStrLocation and isPractice tell which
     * kind. The fragment tests isTopFirm first, so it wins over the other two.
     */
    public static boolean isStrLocation = false,isPractice = false,isRefine=false,isTopFirm=false;

    public CompanyRefineActivity() {
        this.cityItems = new ArrayList<HashMap<String, String>>();
        this.stateItems = new ArrayList<HashMap<String, String>>();
        this.practiceAreaItems= new ArrayList<HashMap<String, String>>();
        this.context = this;
    }

    /**
     * Requests the filter data with tag "getlawfirmpastatecity/" and this activity as the
     * ResponseListener, so the reply is handled by onCompleteListener under the same tag. Any
     * exception from building the call is only logged.
     */
    private void loadFilterData() {
        try {
            new ApiHelper().callApi(this.context, 1,
                    "https://server.example/slim/",
                    "getlawfirmpastatecity/",
                    "getlawfirmpastatecity/", null, this, true,
                    2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All three getString calls run before anything is added. A row missing count, pa_name or
     * slug_pa throws at that point and is skipped whole, which keeps the three parallel lists the
     * same length.
     */
    private void addPracticeArea(JSONObject item){
        try {
            HashMap<String, String> cityItem = new HashMap<>();
            cityItem.put("count", item.getString("count"));
            cityItem.put("pa_name", item.getString("pa_name"));
            cityItem.put("slug_pa", item.getString("slug_pa"));
            this.practiceAreaItems.add(cityItem);
            paNames.add(item.getString("pa_name"));
            paCounts.add(item.getString("count"));
            paSlugs.add(item.getString("slug_pa"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the "getlawfirmpastatecity/" tag is handled. A reply that is not valid JSON shows a
     * toast and returns before any adapter is built. Otherwise the city, state and practice-area
     * lists are filled, and the list is populated only when success is "Yes".
     */
    @Override
    public void onCompleteListener(String apiName, Object successResponse,
                                   String tag) {
        String success ="";
        try {
            if (tag.equalsIgnoreCase("getlawfirmpastatecity/")) {
                if (AppUtils.isJSONValid(successResponse.toString())) {

                    try {


                        JSONObject jsonObject = new JSONObject(successResponse.toString());
                        success = jsonObject.getString("success");
                        // "result" is read before the success check, so a reply without it throws
                        // a JSONException, which the catch below logs.
                        JSONObject results = (jsonObject.getJSONObject("result"));
                        if (success.equals("Yes")) {

                            // top cities

                            JSONArray cityArray = new JSONArray(results.getString("toplawfirmcitesarr"));
                            // The array is read with getString and parsed again, which accepts
                            // either a nested JSON array or a string that holds array JSON.
                            List<String> cityCounts = new ArrayList<String>();
                            List<String> cityNames = new ArrayList<String>();

                            for (int i = 0; i < cityArray.length(); i++) {

                                JSONObject item = cityArray.getJSONObject(i);

                                HashMap<String, String> cityItem = new HashMap<String, String>();
                                cityItem.put("count", item.getString("count"));
                                cityItem.put("cityname", item.getString("cityname"));
                                cityItem.put("stateshortname", item.getString("stateshortname"));
                                CompanyRefineActivity.this.cityItems.add(cityItem);
                                // The display text joins city and state code. For example,
                                // "Austin" and "TX" give "Austin, TX". The same list also becomes
                                // the click value, so this exact string is what reaches
                                // strLocation.
                                cityNames.add(item.getString("cityname")+", "+item.getString("stateshortname"));
                                cityCounts.add(item.getString("count"));
                            }
                            // cityCounts and cityNames are filled in the same loop, so index i in
                            // each refers to the same city.
                            cityData.put("counts", cityCounts);
                            cityData.put("names", cityNames);


                            //state

                            List<String> stateNames = new ArrayList<String>();
                            List<String> stateCounts = new ArrayList<String>();
                            JSONArray stateArray = new JSONArray(results.getString("toplawfirmstatesarr"));

                            for (int i = 0; i < stateArray.length(); i++) {

                                JSONObject item = stateArray.getJSONObject(i);
                                HashMap<String, String> stateItem = new HashMap<String, String>();
                                stateItem.put("count", item.getString("count"));
                                stateItem.put("statename", item.getString("statename"));
                                CompanyRefineActivity.this.stateItems.add(stateItem);
                                stateNames.add(item.getString("statename"));
                                stateCounts.add(item.getString("count"));
                            }
                            stateData.put("counts", stateCounts);
                            stateData.put("names", stateNames);

                            // Practice area
                            JSONObject paObject = results.getJSONObject("toplawfirmpaarr");

                            try {

                                Iterator<String> paIterator = paObject.keys();
                                while (paIterator.hasNext()) {
                                    String currentKey = paIterator.next();
                                    // The cast fails for a value that is not an object. The catch
                                    // below then ends the loop: practice areas already added stay,
                                    // and the rest are dropped.
                                    JSONObject currentValue = (JSONObject) paObject.get(currentKey);

                                    addPracticeArea(currentValue);

                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        // The paSlugs list is stored under "slug_pa" so that childValues can hand
                        // slugs on while the display uses names.
                        practiceAreaData.put("counts", paCounts);
                        practiceAreaData.put("names", paNames);
                        practiceAreaData.put("slug_pa", paSlugs);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                } else {
                    // Returning here skips the adapter step, so the list stays empty.
                    Toast.makeText(CompanyRefineActivity.this,"Something went wrong.Please try again later.",Toast.LENGTH_LONG).show();
                    return;
                }
                try {

                    // success stays an empty string if parsing failed before it was set, so the
                    // adapter is built only after a reply that said "Yes".
                    if (AppUtils.isValidString(success) && success.equals("Yes")) {
                        groupTitles = new ArrayList<String>();
                        groupTitles.add("Popular Practice Areas");
                        groupTitles.add("Top Cities");
                        groupTitles.add("State");

                        childValues = new HashMap<String, List<String>>();
                        childValues.put("Top Cities", cityData.get("names"));
                        childValues.put("State", stateData.get("names"));
                        // For practice areas the tapped value is the slug and the shown text is
                        // the name. Cities and states use one list for both.
                        childValues.put("Popular Practice Areas", practiceAreaData.get("slug_pa"));

                        childDisplayValues = new HashMap<>();
                        childDisplayValues.put("Top Cities", cityData.get("names"));
                        childDisplayValues.put("State", stateData.get("names"));
                        childDisplayValues.put("Popular Practice Areas", practiceAreaData.get("names"));

                        childCounts = new HashMap<>();
                        childCounts.put("Top Cities", cityData.get("counts"));
                        childCounts.put("State", stateData.get("counts"));
                        childCounts.put("Popular Practice Areas", practiceAreaData.get("counts"));

                        // The adapter receives only the display text and the counts. childValues
                        // is read only in the click handler.
                        adapter = new ExpandableComapnyListAdapter(getApplicationContext(), groupTitles, childDisplayValues, childCounts);


                        expandableList.setAdapter(adapter);
                    }

                }   catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.expandable_list);
        expandableList = (ExpandableListView) findViewById(R.id.expandablelist);
        topFirmLabel = findViewById(R.id.lbl200lawfirm);
        topFirmLabel.setTypeface(AppUtils.custom_font_MontserratMedium);
        // The tap sets isRefine and isTopFirm but leaves isStrLocation and isPractice unchanged.
        // The fragment checks isTopFirm first, so the top-firms choice takes effect.
        topFirmLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isRefine = true;
                isTopFirm = true;
                CompanyRefineActivity.this.finish();
            }
        });
        headerTitle = findViewById(R.id.header_txtTitle);
        headerTitle.setText("Law Firms By");
        headerTitle.setTypeface(AppUtils.custom_font_MontserratMedium);
        goLayout = findViewById(R.id.linear_go);
        // The screen closes without touching any hand-off field, so the caller sees whatever was
        // set before. The fragment's refine button already sets isRefine to true before opening
        // this screen.
        goLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CompanyRefineActivity.this.finish();
            }
        });
        loadFilterData();
        expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                isRefine = true;
                // The latest pick is the one used.
                isTopFirm = false;
                // Group 0 is practice areas. For example, tapping child 2 there sets
                // strpracticearea to the third slug and strprecticeAreaDsplay to the third name.
                if(groupPosition == 0) {
                    isPractice = true;
                    isStrLocation = false;
                    strpracticearea = childValues.get(groupTitles.get(groupPosition)).get(childPosition);
                    strprecticeAreaDsplay = childDisplayValues.get(groupTitles.get(groupPosition)).get(childPosition);
                }else{
                    isStrLocation = true;
                    isPractice = false;
                    // Cities and states both write strLocation: a city as "City, ST", a state as
                    // its plain name.
                    strLocation = childValues.get(groupTitles.get(groupPosition)).get(childPosition) ;
                }
                CompanyRefineActivity.this.finish();
                // Returning true marks the click as handled.
                return true;
            }
        });

    }

}
