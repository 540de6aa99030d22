/*
 * Lets the user pick an article group from a tree showing per-group counts, then closes with that
 * choice. onCreate sets up the header and back button and requests the group data, then creates
 * the root node that the reply handler fills. onCompleteListener sorts the top-level groups by
 * name and builds their nodes through addNode and addChildNodes. It then attaches an
 * AndroidTreeView to the container. Tapping a row's name stores the selection in static fields and
 * finishes the activity.
 */
package com.gallevan.Fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.gallevan.R;
import com.gallevan.Utils.ApiHelper;
import com.gallevan.Utils.AppUtils;
import com.gallevan.Utils.ResponseListener;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleCatagoryFragmentActivity extends AppCompatActivity implements ResponseListener {

    LinearLayout container;
    TextView titleText, hiddenText;
    AndroidTreeView treeView;
    TreeNode rootNode;
    public String response, message, jobtitle, count, strResponse;
    /**
     * Selection written by the row tap handler; being static, these values stay set after the
     * activity finishes, and isRefine marks that a choice was made.
     */
    public static String mArticleText = "";
    public static String mId = "";
    public static String mType = "";
    public static Boolean isRefine = false;
    public int responseCode = 0;

    FrameLayout backButton;

    /**
     * Posts an empty body to the getarticlegroupdetails/ command; the reply comes back to
     * onCompleteListener.
     */
    private void loadArticleGroups() {
        JSONObject postData = new JSONObject();
        try {
            new ApiHelper().callApi(this, 2, "https://api.example/slim/", "getarticlegroupdetails/", "getarticlegroupdetails/",
                    postData, this, true, 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCompleteListener(String cmd, Object jsonObject, String status) {

        try {

            if (AppUtils.isJSONValid(jsonObject.toString())) {
                JSONObject jObj = new JSONObject(jsonObject.toString());
                // A "No" reply only records the message; the tree below is still built, with no
                // groups in it.
                if (jObj.getString("success").equals("No")) {
                    message = jObj.getString("message");
                } else {
                    JSONObject jsonobject1 = jObj.getJSONObject("articlegrouparr");
                    JSONArray articlegrouparr = new JSONArray();
                    JSONArray articlegrouparrMain = new JSONArray();

                    try {
                        // Groups arrive as the values of one object; values that are not JSON
                        // objects are skipped silently.
                        Iterator<String> iterator = jsonobject1.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            try {
                                JSONObject value = (JSONObject) jsonobject1.get(key);
                                articlegrouparr.put(value);
                            } catch (JSONException e) {
                                // Something went wrong!
                            }
                        }

                        List<JSONObject> jsonValues = new ArrayList<JSONObject>();
                        for (int i = 0; i < articlegrouparr.length(); i++) {
                            jsonValues.add(articlegrouparr.getJSONObject(i));
                        }

                        // Sorting uses String.compareTo, so it is case-sensitive: "Tax" comes
                        // before "labor" because 'T' sorts before 'l'.
                        Collections.sort(jsonValues, new Comparator<JSONObject>() {
                            @Override
                            public int compare(JSONObject a, JSONObject b) {
                                String valA = new String();
                                String valB = new String();

                                try {
                                    valA = (String) a.get("name");
                                    valB = (String) b.get("name");

                                } catch (JSONException e) {
                                }
                                return valA.compareTo(valB);
                            }
                        });

                        for (int i = 0; i < articlegrouparr.length(); i++) {
                            articlegrouparrMain.put(jsonValues.get(i));
                        }

                        // Top-level groups are added in sorted order, while child nodes follow the
                        // key order of each child object.
                        for (int i = 0; i < articlegrouparrMain.length(); i++) {

                            JSONObject parentvalue = articlegrouparrMain.getJSONObject(i);
                            addNode(parentvalue);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Toast.makeText(this, "Something went wrong.Please try again later.", Toast.LENGTH_LONG).show();
            }
            // Reached after an invalid-JSON toast as well, which leaves an empty tree in the
            // container.
            treeView = new AndroidTreeView(this, rootNode);
            treeView.setDefaultAnimation(true);
            treeView.setDefaultContainerStyle(R.style.TreeNodeStyle);
            treeView.setDefaultViewHolder(MyHolder.class);
            treeView.setSelectionModeEnabled(true);
            // Each reply appends another tree view to the container.
            container.addView(treeView.getView());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        hiddenText = (TextView) findViewById(R.id.textwahat);
        hiddenText.setVisibility(View.GONE);
        container = (LinearLayout) findViewById(R.id.container_layout);
        titleText = (TextView) findViewById(R.id.header_txtTitle);
        titleText.setText("Article Group");
        titleText.setTypeface(AppUtils.custom_font_MontserratMedium);

        backButton = (FrameLayout) findViewById(R.id.linear_go);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        loadArticleGroups();
        rootNode = TreeNode.root();
    }

    /**
     * Draws one tree row: the name followed by its count, with a light grey background on level 2
     * rows and a darker grey on level 3 rows.
     */
    public class MyHolder extends TreeNode.BaseNodeViewHolder<IconTreeItem> {
        TextView nameText;
        TextView expandIcon;

        MyHolder(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public View createNodeView(final TreeNode node, final IconTreeItem treeItem) {
            final LayoutInflater inflater = LayoutInflater.from(context);
            final View view = inflater.inflate(R.layout.layout_profile_node_article, null, false);
            LinearLayout cell = view.findViewById(R.id.cell);
            View view_line = view.findViewById(R.id.view_line);
            nameText = (TextView) view.findViewById(R.id.node_text);
            nameText.setTypeface(AppUtils.custom_font_MontserratMedium);
            // Example: text "Tax" with count "12" shows as "Tax (12)", with the count part in
            // black.
            nameText.setText(Html.fromHtml(treeItem.text + "<font color =#000> (" + treeItem.count + ")</font>"));
            String level1 = String.valueOf(node.getLevel());
            if (level1.equals("2")) {
                cell.setBackgroundColor(Color.parseColor("#efefef"));
                view_line.setBackgroundColor(Color.WHITE);
            }
            if (level1.equals("3")) {
                cell.setBackgroundColor(Color.parseColor("#d2d2d2"));
                view_line.setBackgroundColor(Color.WHITE);
            }
            // Only the name text reacts to taps; choosing any node, parent or leaf, records it and
            // closes the activity.
            nameText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    isRefine = true;
                    mArticleText = treeItem.text;
                    mType = treeItem.type;
                    mId = treeItem.id;
                    finish();
                }
            });

            expandIcon = (TextView) view.findViewById(R.id.expand);

            // Leaves keep their layout space but show no expand sign.
            if (node.isLeaf()) {
                expandIcon.setVisibility(View.INVISIBLE);
            }

            return view;
        }

        @Override
        public void toggleSelectionMode(boolean mSelectionModeEnabled) {
        }

        /**
         * Shows "-" while the node is open and "+" while it is closed.
         */
        @Override
        public void toggle(boolean active) {
            super.toggle(active);
            expandIcon.setText(active ? "-" : "+");
        }
    }

    public class IconTreeItem {
        public String text, id, count, type;
    }

    /**
     * Skips a group whose count is "0"; otherwise it creates the node, fills in its children
     * unless "child" reads as the string "null" (how getString renders JSON null), and adds it
     * under the root.
     */
    void addNode(JSONObject jsonValues) {

        try {
            if (!jsonValues.getString("count").equals("0")) {
                final CustomTreeNode node = createNode(jsonValues.getString("name"), jsonValues.getString("id"), jsonValues.getString("count"), jsonValues.getString("type"));
                if (jsonValues.getString("child").equals("null") || jsonValues.getString("count").equals("0")) {

                } else {
                    addChildNodes(jsonValues.getString("name"), node, jsonValues.getJSONObject("child"));
                }
                rootNode.addChild(node);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the fields in an IconTreeItem and gives the node its own MyHolder bound to this
     * activity.
     */
    CustomTreeNode createNode(String text, String id, String count, String type) {
        IconTreeItem treeitem = new IconTreeItem();
        treeitem.text = text;
        treeitem.id = id;
        treeitem.count = count;
        treeitem.type = type;
        return (CustomTreeNode) new CustomTreeNode(treeitem).setViewHolder(new MyHolder(this));
    }

    /**
     * Recursive: each child with a non-zero count becomes a node under node, after its own
     * children have been added. A child that fails to parse is skipped without stopping its
     * siblings.
     */
    void addChildNodes(String name, CustomTreeNode node, JSONObject value) {
        try {
            Iterator<?> keys = value.keys();

            while (keys.hasNext()) {
                String strJObject = keys
                        .next().toString();
                try {
                    JSONObject jsonObject2 = (JSONObject) value.get(strJObject);
                    if (!jsonObject2.getString("count").equals("0")) {
                        final CustomTreeNode selectedNode = createNode(jsonObject2.getString("name"), jsonObject2.getString("id"), jsonObject2.getString("count"), jsonObject2.getString("type"));
                        if (jsonObject2.getString("child").equals("null") || jsonObject2.getString("count").equals("0")) {

                        } else {
                            addChildNodes(jsonObject2.getString("name"), selectedNode, jsonObject2.getJSONObject("child"));
                        }
                        node.addChild(selectedNode);
                    }

                } catch (JSONException e) {
                    // Something went wrong!
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
