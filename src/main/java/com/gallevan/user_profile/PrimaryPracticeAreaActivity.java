/*
 * Lets the user pick practice areas from a checkable tree and writes the result back into static
 * fields of SignupUserDetailActivity. onCreate builds top-level nodes from the static listValues
 * and nests their children from the JSON in SignupUserDetailActivity.childrenForIDs, then showTree
 * puts an AndroidTreeView into containerLayout; a search re-shows a root that holds only the
 * matching top-level nodes. Each checkbox change, handled in MyHolder, cascades to the node's
 * descendants, unchecks its ancestors and keeps the static advanceId and advanceprectiseareaIds
 * lists in step, and those lists restore the checks on later launches. The Go button and Back both
 * run applySelection, which merges the selections from every tree view shown, formats them, and
 * finishes; RESET ALL clears the stored choices and restarts the activity.
 */
package com.gallevan.user_profile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gallevan.R;
import com.gallevan.Utils.AppLog;
import com.gallevan.Utils.AppUtils;
import com.gallevan.advance_search.CustomTreeNode;
import com.gallevan.lawcrossing.Connection;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PrimaryPracticeAreaActivity extends AppCompatActivity {
    LinearLayout containerLayout;
    AndroidTreeView tView;
    TextView countTitle, resetAll;
    LinearLayout buttonLayout;
    private LinearLayout searchLayout;
    FrameLayout buttonGo;
    TreeNode treeRoot;
    /**
     * Read by onCreate; each map must give the shown text under "count" and the id under
     * "practice_area_id".
     */
    public static ArrayList<HashMap<String, String>> listValues = new ArrayList<HashMap<String, String>>();
    /**
     * Kept parallel to advanceId: index i in both lists refers to the same checked item, so
     * removals must use one shared index.
     */
    public static ArrayList<HashMap<String, String>> advanceprectiseareaIds = new ArrayList<HashMap<String, String>>();
    /**
     * Holds the ids of checked nodes; because it is static it outlives the activity, and
     * createNodeView uses it to re-check nodes.
     */
    public static ArrayList<String> advanceId = new ArrayList<String>();

    TreeNode rootNode;
    public String message;

    SearchView searchView;
    /**
     * Collects the nodes selected in every tree view shown, because a search replaces the view and
     * would otherwise lose the earlier selections; applySelection prunes the entries that are no
     * longer selected.
     */
    public List<TreeNode> finalSelectedList = new ArrayList<TreeNode>();
    /**
     * The full set of top-level nodes, built once in onCreate; each search filters this list and
     * never the tree currently shown.
     */
    private List<CustomTreeNode> topLevelNodes = new ArrayList<>();
    private List<CustomTreeNode> filteredNodes = new ArrayList<>();

    /**
     * The value carried by every tree node: the text shown and the id reported back to the signup
     * screen.
     */
    public class IconTreeItem {
        public String id;
        public String text;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // applySelection also calls finish, so going back stores the current selection instead of
        // discarding it.
        applySelection();
    }

    /**
     * Keeps only filtered nodes whose text matches, case-insensitively, some top-level child of
     * rootNode. They are shown under a fresh root; an empty query rebuilds rootNode from
     * topLevelNodes.
     */
    private void showFilteredNodes(List<CustomTreeNode> filteredNodes) {
        try {
            TreeNode tempTreeRoot = TreeNode.root();
            boolean product = false;

            for (int i = 0; i < filteredNodes.size(); i++) {
                com.unnamed.b.atv.model.TreeNode child = (com.unnamed.b.atv.model.TreeNode) filteredNodes.get(i);
                IconTreeItem item = (IconTreeItem) child.getValue();
                for (int i1 = 0; i1 < rootNode.getChildren().size(); i1++) {

                    com.unnamed.b.atv.model.TreeNode childchildn = (com.unnamed.b.atv.model.TreeNode) rootNode.getChildren().get(i1);
                    IconTreeItem item1 = (IconTreeItem) childchildn.getValue();

                    if (item.text.equalsIgnoreCase(item1.text)) {
                        product = true;
                        break;
                    }
                }

                if (product == false) {
                    AppLog.LogE("Delete Node:", i + "---");
                } else {
                    tempTreeRoot.addChild(filteredNodes.get(i));
                }

            }
            // showTree replaces the shown tree view and first saves the old view's selections into
            // finalSelectedList.
            showTree(tempTreeRoot);

        } catch (Exception eDE) {
            eDE.printStackTrace();
        }
    }

    /**
     * A case-insensitive substring test on each top-level node's text, e.g. the query "tax" keeps
     * "Corporate Tax"; only top-level nodes are tested, so a child's text alone never matches.
     */
    private List<CustomTreeNode> filterNodesByText(String query, List<CustomTreeNode> topLevelNodes) {
        List<CustomTreeNode> filteredNodes = new ArrayList<>();

        try {
            for (int i = 0; i < topLevelNodes.size(); i++) {
                com.unnamed.b.atv.model.TreeNode child = (com.unnamed.b.atv.model.TreeNode) topLevelNodes.get(i);
                IconTreeItem item = (IconTreeItem) child.getValue();
                if (item.text.toLowerCase().contains(query.toLowerCase())) {
                    filteredNodes.add(topLevelNodes.get(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return filteredNodes;
    }

    /**
     * Both submitting and typing land here, so the tree is refiltered on every keystroke.
     */
    private void searchNodes(String query) {
        try {
            AppLog.LogE("onQueryTextSubmit", "---");
            /*Find Nodes from TopLevel Node List*/
            filteredNodes = filterNodesByText(query, topLevelNodes);
            showFilteredNodes(filteredNodes);
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    private void setupSearchView() {

        searchView = findViewById(R.id.simpleSearchView);

        // Looks up the platform SearchView's inner text field by its framework id so its font,
        // colours and size can be styled.
        int searchEditId = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);

        TextView searchEdit = searchView.findViewById(searchEditId);

        searchEdit.setTypeface(AppUtils.custom_font_MontserratRegular);
        searchEdit.setTextColor(getResources().getColor(R.color.black));
        searchEdit.setHintTextColor(getResources().getColor(R.color.grey));
        searchEdit.setTextSize(14);
        // Expands the search field at once instead of showing only the search icon.
        searchView.setIconified(false);
        searchView.setFocusable(false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchNodes(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // An empty query cannot go through the filter path; it rebuilds a full root
                // instead.
                if (newText.length() > 0) {
                    searchNodes(newText);
                } else {
                    // empty query restores the full tree, with its top-level nodes parented to it again
                    rootNode = TreeNode.root();
                    for (CustomTreeNode topNode : topLevelNodes) {
                        rootNode.addChild(topNode);
                    }
                    showTree(rootNode);
                }
                return false;
            }
        });
        searchView.clearFocus();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_primari_practice_area);

        ConnectivityManager cm;
        cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        Connection cd = new Connection();

        countTitle = (TextView) findViewById(R.id.header_txtTitle);

        countTitle.setText("Practice area(s)");
        countTitle.setTypeface(AppUtils.custom_font_MontserratRegular);

        buttonLayout = (LinearLayout) findViewById(R.id.linear_hotlist);

        resetAll = (TextView) findViewById(R.id.header_txthotlist);
        resetAll.setVisibility(View.VISIBLE);
        buttonLayout.setVisibility(View.VISIBLE);

        resetAll.setText("RESET ALL");
        resetAll.setTypeface(AppUtils.custom_font_MontserratRegular);

        buttonGo = (FrameLayout) findViewById(R.id.linear_go);

        buttonGo.setVisibility(View.VISIBLE);

        searchLayout = (LinearLayout) findViewById(R.id.llSearchViewLayout);
        searchLayout.setVisibility(View.VISIBLE);

        treeRoot = TreeNode.root();
        treeRoot.getLevel();
        setupSearchView();
        // Go and Back share applySelection, so both store the selection and close the screen.
        buttonGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                /* Select Node*/
                applySelection();
            }
        });

        buttonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<TreeNode> l = tView.getSelected();
                // Clearing both static lists means that nodes in the restarted activity are
                // created unchecked.
                advanceId.clear();
                advanceprectiseareaIds.clear();

                SignupUserDetailActivity.type2.setVisibility(View.GONE);
                SignupUserDetailActivity.strAdvanceType2 ="";
                SignupUserDetailActivity.buttonToggle.setVisibility(View.GONE);
                // Relaunches this activity with its own intent and no animation, so the tree is
                // rebuilt from scratch with nothing selected.
                Intent i = getIntent();
                PrimaryPracticeAreaActivity.this.overridePendingTransition(0, 0);
                i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                finish();
                PrimaryPracticeAreaActivity.this.overridePendingTransition(0, 0);
                startActivity(i);
            }
        });

        HashMap<String, String> addHashMap = new HashMap<String, String>();

        LinearLayout list = (LinearLayout) findViewById(R.id.list);

        topLevelNodes.clear();

        for (int i = 0; i <listValues.size() ; i++) {
            addHashMap = (HashMap<String, String>) listValues.get(i);

            // The "count" value becomes the node's shown text and "practice_area_id" its id.
            CustomTreeNode newNode = createNode(addHashMap.get("count"), addHashMap.get("practice_area_id"));
            // Entries whose children object prints as "null" get no children.
            if(!SignupUserDetailActivity.childrenForIDs.get(addHashMap.get("practice_area_id")).toString().equals("null"))
                addChildNodes(addHashMap.get("count"),newNode, SignupUserDetailActivity.childrenForIDs.get(addHashMap.get("practice_area_id")));

            topLevelNodes.add(newNode);
            treeRoot.addChild(newNode);
        }

        containerLayout = (LinearLayout) findViewById(R.id.container_layout);

        showTree(treeRoot);
        // rootNode remembers the full tree; a search compares against it, and an empty query
        // replaces it.
        rootNode = treeRoot;


    }

    /**
     * Collects the selected nodes and writes two results: an indented text for
     * SignupUserDetailActivity.type2 and a comma-separated id string in advanceprectiseareaIds.
     * finish runs even if building the text throws.
     */
    private void applySelection() {
        try {
            List<TreeNode> l = new ArrayList<TreeNode>();
            // Adds the current view's selections to those saved from earlier views, then drops any
            // node that has since been unchecked.
            collectSelected(tView.getSelected());
            for (Iterator<TreeNode> it = finalSelectedList.iterator(); it.hasNext(); ) {
                if (!it.next().isSelected()) {
                    it.remove();
                }
            }
            l.addAll(finalSelectedList);
            final List<TreeNode> advList = new ArrayList<TreeNode>();
            String selectedIds = "";

            if (l.size() > 0) {
                String StringRegion = "";
                for (int i = 0; i < l.size(); i++) {
                    com.unnamed.b.atv.model.TreeNode childs = (com.unnamed.b.atv.model.TreeNode) l.get(i);
                    IconTreeItem item = (IconTreeItem) childs.getValue();
                    com.unnamed.b.atv.model.TreeNode parent = l.get(i).getParent();
                    // A node's parent is written once as a "(name)" heading, and only when the
                    // parent is a real node that is not itself selected; e.g. "Tax" selected under
                    // an unselected "Corporate" gives "\n(Corporate)\n" followed by the tabs and
                    // "Tax".
                    if (parent != null && parent != treeRoot && parent.getValue() != null && !l.contains(parent) && !advList.contains(parent)) {
                        IconTreeItem parentItem = (IconTreeItem) parent.getValue();
                        StringRegion = StringRegion + "\n" + "(" + parentItem.text + ")";
                        advList.add(parent);
                    }

                    StringRegion = StringRegion + "\n";
                    AppLog.LogI("```PATH:```` ", l.get(i).getPath() + "");
                    AppLog.LogI("```PATH PARENT:```` ", l.get(i).getParent() + "");

                    // Adds getLevel() tabs before the text, so deeper nodes are indented further.
                    for (int in = 0; in < l.get(i).getLevel(); in++) {
                        StringRegion = StringRegion + "\t";
                    }
                    StringRegion = StringRegion + item.text;

                    // Every id is prefixed with a comma, so the string starts with one; e.g. ids
                    // 12 and 345 give ",12,345".
                    selectedIds = selectedIds + "," + item.id;
                }

                // The length tested still includes the leading comma, so ",12,345" counts as 7
                // characters; only strings longer than 16 show the toggle button.
                if (selectedIds.length() > 16) {
                    SignupUserDetailActivity.buttonToggle.setVisibility(View.VISIBLE);
                }
                else
                {
                    SignupUserDetailActivity.buttonToggle.setVisibility(View.GONE);
                }

                SignupUserDetailActivity.type2.setVisibility(View.VISIBLE);
                SignupUserDetailActivity.strType2 = StringRegion;
                SignupUserDetailActivity.type2.setText(StringRegion);
                if (selectedIds.startsWith(",")) {
                    selectedIds = selectedIds.substring(1);
                }
            } else {
                SignupUserDetailActivity.type2.setVisibility(View.GONE);
                SignupUserDetailActivity.buttonToggle.setVisibility(View.GONE);
                SignupUserDetailActivity.strType2 = "";
                SignupUserDetailActivity.type2.setText("");
            }
            // This is "" when nothing is selected.
            SignupUserDetailActivity.advanceprectiseareaIds = selectedIds;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Finishing happens even after a caught exception, so the screen always closes.
        finish();
    }

    /**
     * Appends without duplicates, so calling it each time a view is replaced keeps a single entry
     * per node.
     */
    private void collectSelected(List<TreeNode> l) {
        for (int p = 0; p < l.size(); p++) {
            if (!finalSelectedList.contains(l.get(p)))
                finalSelectedList.add(l.get(p));
        }
    }

    CustomTreeNode createNode(String text, String id) {
        IconTreeItem itemDummy = new IconTreeItem();
        itemDummy.text = text;
        itemDummy.id = id;

        CustomTreeNode ctn = new CustomTreeNode(itemDummy);
        // Each node gets its own MyHolder, so the checkbox handling below applies to every node.
        ctn.setViewHolder(new PrimaryPracticeAreaActivity.MyHolder(PrimaryPracticeAreaActivity.this));
        return ctn;
    }

    /**
     * treeRoot is reassigned to whichever root is shown, so the parent checks in applySelection
     * and MyHolder compare against the root currently on screen, which may be a filtered one.
     */
    private void showTree(com.unnamed.b.atv.model.TreeNode root) {
        try {
            // remove the previously shown tree view, if any
            if (((ViewGroup) containerLayout.getChildAt(3)) != null && ((ViewGroup) containerLayout.getChildAt(3)).getChildCount() > 0) {
                ((ViewGroup) ((ViewGroup) containerLayout.getChildAt(3)).getChildAt(0)).removeAllViewsInLayout();
                ((ViewGroup) containerLayout.getChildAt(3)).removeAllViews();
                // The child at index 3 of containerLayout is treated as the current tree view and
                // is removed before a new one is added.
                containerLayout.removeView(containerLayout.getChildAt(3));
            }
            treeRoot = root;
            if (treeRoot.isRoot()) {
                if(tView!=null)
                {
                    // Saves the outgoing view's selections before it is replaced; a new
                    // AndroidTreeView starts with none.
                    collectSelected(tView.getSelected());
                }
                tView = new AndroidTreeView(PrimaryPracticeAreaActivity.this, treeRoot);
                tView.setDefaultAnimation(true);
                tView.setDefaultContainerStyle(R.style.TreeNodeStyle);
                tView.setDefaultViewHolder(MyHolder.class);
                tView.setSelectionModeEnabled(true);
                containerLayout.addView(tView.getView());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks a JSON object whose values each hold "name", "id" and "child"; a non-"null" child is a
     * nested object of the same shape and is handled recursively, so the depth follows the data.
     */
    void addChildNodes(String name,CustomTreeNode parent, Object additionalLevelsObject){
        try{
            JSONObject additionalLevels = (JSONObject) additionalLevelsObject;
            Iterator<String> keys = additionalLevels.keys();
            String key;

            while(keys.hasNext()){
                key = keys.next();

                // A JSONException skips only that entry; the remaining keys are still added.
                try {
                    JSONObject valueJSON = (JSONObject) additionalLevels.get(key);

                    CustomTreeNode newNode = createNode(valueJSON.getString("name"), valueJSON.getString("id"));
                    if(!valueJSON.getString("child").equals("null"))
                        addChildNodes(valueJSON.getString("name"),newNode, valueJSON.getJSONObject("child"));
                    // The new node gets its whole subtree before it is attached to its parent.
                    parent.addChild(newNode);

                }catch(JSONException e){

                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Builds each node's row and keeps checkbox state, the node's selection and the static id
     * lists in step.
     */
    public class MyHolder extends com.unnamed.b.atv.model.TreeNode.BaseNodeViewHolder<PrimaryPracticeAreaActivity.IconTreeItem> {
        TextView nodeText, expandIcon;
        CheckBox selectorBox;

        MyHolder(Context context) {
            super(context);
            this.context = context;
        }

        /**
         * Depth first: a node's descendants are handled before the node itself. The descent stops
         * at any node whose notifying flag is off, which is how deselectParents blocks the
         * cascade.
         */
        void selectChildren(com.unnamed.b.atv.model.TreeNode node, boolean selected) {
            if (node.getChildren() != null && ((CustomTreeNode) node).isNotifyingToChild()) {
                for (com.unnamed.b.atv.model.TreeNode n : node.getChildren()) {
                    selectChildren(n, selected);
                    getTreeView().selectNode(n, selected);
                    getTreeView().getSelected();
                }
            }
        }

        /**
         * Walks up from the node, unselecting each ancestor until it reaches the root currently
         * shown.
         */
        void deselectParents(com.unnamed.b.atv.model.TreeNode node) {
            com.unnamed.b.atv.model.TreeNode parent = node.getParent();

            if (parent != null && parent != treeRoot) {
                CustomTreeNode p = (CustomTreeNode) parent;
                // Turning notification off while the parent is unselected means the parent's own
                // checkbox listener, if it fires, does not spread the deselection down to this
                // node's siblings.
                p.setNotifyingToChild(false);
                parent.setSelected(false);
                getTreeView().selectNode(parent, false);
                p.setNotifyingToChild(true);
            }

            if (parent != treeRoot) {
                deselectParents(parent);
            }
        }

        @Override
        public View createNodeView(final com.unnamed.b.atv.model.TreeNode node, final PrimaryPracticeAreaActivity.IconTreeItem value) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.layout_profile_node, null, false);
            nodeText = (TextView) view.findViewById(R.id.node_text);

            nodeText.setText(value.text);
            nodeText.setTextColor(Color.BLACK);
            nodeText.setTypeface(AppUtils.custom_font_MontserratRegular);

            LinearLayout sublayout = (LinearLayout) view.findViewById(R.id.sublayout);

            expandIcon = (TextView) view.findViewById(R.id.expand);

            // Leaves have nothing to expand; INVISIBLE rather than GONE keeps the leaf rows
            // aligned with the others.
            if (node.isLeaf()) {
                expandIcon.setVisibility(View.INVISIBLE);
            }

            selectorBox = (CheckBox) view.findViewById(R.id.node_selector);

            // Checking a node selects its descendants; unchecking also unchecks its ancestors,
            // because a parent cannot stay selected without all of its children.
            selectorBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    node.setSelected(isChecked);

                    AppLog.LogI("getid :", node.getId() + "");
                    AppLog.LogI("getid Selected:", node.getPath() + "");

                    selectChildren(node, isChecked);

                    final PrimaryPracticeAreaActivity.IconTreeItem itemCustom = (PrimaryPracticeAreaActivity.IconTreeItem) node.getValue();

                    if (!isChecked) {
                        deselectParents(node);


                            String selectedAdvance_id = itemCustom.id;

                            // The index from advanceId is used for both removals, which keeps the
                            // two parallel lists aligned.
                            if (advanceId.contains(selectedAdvance_id)) {
                                int pos = advanceId.indexOf(selectedAdvance_id);
                                AppLog.LogI("Job Type Name Remove :", itemCustom.text);
                                advanceprectiseareaIds.remove(pos);
                                advanceId.remove(pos);
                            }


                    } else {

                            HashMap<String, String> addHashMap = new HashMap<String, String>();

                            addHashMap.put("id", itemCustom.id);
                            addHashMap.put("name", itemCustom.text);

                            // The advanceId check stops duplicate entries when a cascade or a
                            // redrawn row checks the same node again.
                            if (!advanceId.contains(itemCustom.id)) {

                                advanceId.add(itemCustom.id);
                                advanceprectiseareaIds.add(addHashMap);
                            }

                    }

                    System.out.println("This SELECTED id is : "+ itemCustom.id);
                    System.out.println("This SELECTED name is : "+itemCustom.text);
                }
            });

            // Re-checks nodes chosen earlier, including choices from earlier launches, since
            // advanceId is static.
            if (advanceId.contains(value.id)) {

                node.setSelected(true);
            }

            return view;
        }

        @Override
        public void toggle(boolean active) {
            super.toggle(active);
            // Shows "-" while the node is expanded and "+" while it is collapsed.
            expandIcon.setText(active ? "-" : "+");
        }

        @Override
        public void toggleSelectionMode(boolean editModeEnabled) {
            selectorBox.setVisibility(editModeEnabled ? View.VISIBLE : View.GONE);
            // Brings the checkbox in line with the node; if this changes the box's state, the
            // change listener above runs as well.
            selectorBox.setChecked(mNode.isSelected());
        }
    }
}
