/*
 * Shows practice areas as a checkable tree built from the static listValues and the child JSON in
 * SignupUserDetailActivity.childrenForIDs2. The user can narrow the top level with a search query,
 * and the chosen areas are written back into SignupUserDetailActivity's static fields when the
 * screen closes. onCreate builds one complete tree, kept in fullRoot. A search builds a new root
 * that holds only the matching top-level nodes, and showTree swaps in a fresh AndroidTreeView for
 * whichever root is shown. Each swap would lose the old view's selection, so showTree first folds
 * it into finalSelectedList, which saveAndFinish later turns into an indented summary text and a
 * comma-separated id string.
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

public class SecondaryPracticeAreaActivity extends AppCompatActivity {

    /**
     * Top-level rows: the "count" key gives the display text and the "practice_area_id" key gives
     * the node id and the child lookup key; it must be filled before this activity starts.
     */
    public static ArrayList<HashMap<String, String>> listValues = new ArrayList<>();
    /**
     * Parallel to advanceId: entry i is the id/name map of the area whose id is advanceId.get(i),
     * so both lists must be added to and removed from together.
     */
    public static ArrayList<HashMap<String, String>> advanceprectiseareaIds = new ArrayList<>();
    /**
     * Ids of checked areas, kept static so they outlive this activity and let createNodeView
     * re-check nodes when the tree is rebuilt or reopened.
     */
    public static ArrayList<String> advanceId = new ArrayList<>();
    SearchView searchView;
    /**
     * The complete tree built in onCreate; an empty query shows it again.
     */
    TreeNode fullRoot;
    /**
     * Root of the tree currently on screen, either fullRoot or a search result root.
     */
    TreeNode displayedRoot;
    AndroidTreeView treeView;
    TextView titleText;
    TextView resetText;
    FrameLayout goLayout;
    LinearLayout resetLayout;
    LinearLayout container;
    public String message;
    private LinearLayout searchLayout;
    /**
     * Top-level nodes only; searches match against these and never against deeper levels.
     */
    private List<CustomTreeNode> rootNodes = new ArrayList<>();
    private List<CustomTreeNode> filteredNodes = new ArrayList<>();
    /**
     * Selection gathered across tree rebuilds, since each new AndroidTreeView reports only what is
     * selected in itself.
     */
    public List<TreeNode> finalSelectedList = new ArrayList<>();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        saveAndFinish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secondary_practice_area);

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        Connection conn = new Connection();

        titleText = (TextView) findViewById(R.id.header_txtTitle);
        titleText.setText("Practice area(s)");
        titleText.setTypeface(AppUtils.custom_font_MontserratRegular);

        resetLayout = (LinearLayout) findViewById(R.id.linear_hotlist);
        resetText = (TextView) findViewById(R.id.header_txthotlist);

        resetText.setVisibility(View.VISIBLE);
        resetLayout.setVisibility(View.VISIBLE);
        resetText.setText("RESET ALL");
        resetText.setTypeface(AppUtils.custom_font_MontserratRegular);

        goLayout = (FrameLayout) findViewById(R.id.linear_go);
        goLayout.setVisibility(View.VISIBLE);
        searchLayout = (LinearLayout) findViewById(R.id.llSearchViewLayout);
        searchLayout.setVisibility(View.VISIBLE);

        // Invisible root that every top-level node is attached to; it becomes fullRoot once the
        // first tree is shown.
        displayedRoot = TreeNode.root();

        int level = displayedRoot.getLevel();
        setupSearchView();

        goLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveAndFinish();
            }
        });

        resetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                List<TreeNode> selected = treeView.getSelected();
                // Reset clears the shared selection and the summary views, then relaunches this
                // activity with its own intent. The fresh instance rebuilds the tree with nothing
                // checked, because createNodeView finds no ids left in advanceId to re-check.
                advanceId.clear();
                advanceprectiseareaIds.clear();
                SignupUserDetailActivity.type3.setVisibility(View.GONE);
                SignupUserDetailActivity.strAdvanceType22 = "";
                SignupUserDetailActivity.buttonToggle3.setVisibility(View.GONE);

                // Restart this activity without animation to clear the selection
                Intent intent = getIntent();
                overridePendingTransition(0, 0);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                finish();

                overridePendingTransition(0, 0);
                startActivity(intent);
            }
        });

        final LinearLayout list = (LinearLayout) findViewById(R.id.list);
        HashMap<String, String> data;
        CustomTreeNode root;
        data = new HashMap<>();
        rootNodes.clear();

        for (int i = 0; i < listValues.size(); i++) {
            data = listValues.get(i);
            // The "count" value becomes the node's text and "practice_area_id" its id, matching
            // the order of createNode(title, count).
            root = createNode(data.get("count"), data.get("practice_area_id"));

            // A child entry whose string form is "null" means the area has no sub-areas; any other
            // entry is expanded into child nodes.
            if (!(SignupUserDetailActivity.childrenForIDs2.get(data.get("practice_area_id")).toString()).equals("null")) {
                addChildNodes(data.get("count"), root, (SignupUserDetailActivity.childrenForIDs2.get(data.get("practice_area_id"))));
            }

            rootNodes.add(root);
            displayedRoot.addChild(root);
        }

        container = (LinearLayout) findViewById(R.id.container_layout);
        showTree(displayedRoot);
        // Captured after showTree, so fullRoot is the same root the first tree view was built on.
        fullRoot = displayedRoot;
    }

    /**
     * Wraps a text/id pair in an IconTreeItem and binds it to a MyHolder; title becomes the shown
     * text and count becomes the id, whatever the caller passes.
     */
    CustomTreeNode createNode(String title, String count) {
        IconTreeItem iconTreeItem = new IconTreeItem();
        iconTreeItem.text = title;
        iconTreeItem.id = count;

        CustomTreeNode root = (CustomTreeNode) new CustomTreeNode(iconTreeItem).setViewHolder(new MyHolder(
                SecondaryPracticeAreaActivity.this));
        return root;
    }

    /**
     * Expects child to be a JSONObject whose values each carry "name", "id" and "child". Every
     * value becomes a node under root, and recursion follows nested "child" objects to any depth.
     * The title parameter is not read.
     */
    void addChildNodes(String title, CustomTreeNode root, Object child) {
        try {
            JSONObject jsonobjectMailchild2 = ((JSONObject) child);
            for (Iterator<String> iter = jsonobjectMailchild2.keys(); iter.hasNext(); ) {
                String key = iter.next();
                // A malformed entry throws JSONException here and is skipped on its own, leaving
                // its siblings in place; a child that is not a JSONObject fails the outer cast and
                // adds nothing.
                try {
                    JSONObject value = (JSONObject) jsonobjectMailchild2.get(key);

                    CustomTreeNode grandChild = createNode(value.getString("name"), value.getString("id"));

                    // A "child" whose string form is "null" marks a leaf; anything else must be a
                    // JSONObject of the same shape.
                    if (!(value.getString("child")).equals("null")) {
                        Object object = (value.getJSONObject("child"));
                        addChildNodes(value.getString("name"), grandChild, object);
                    }
                    // The child is attached only after its own subtree is built.
                    root.addChild(grandChild);
                } catch (JSONException e) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupSearchView() {
        searchView = findViewById(R.id.simpleSearchView);

        // The SearchView's inner text field has no public accessor, so it is looked up by its
        // platform id name to restyle its font, colours and size.
        int searchTextViewId = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView searchTextView = (TextView) searchView.findViewById(searchTextViewId);
        searchTextView.setTypeface(AppUtils.custom_font_MontserratRegular);
        searchTextView.setTextColor(getResources().getColor(R.color.black));
        searchTextView.setHintTextColor(getResources().getColor(R.color.grey));
        searchTextView.setTextSize(14);

        // Opened but not focused, so the field shows expanded without raising the keyboard on
        // entry.
        searchView.setIconified(false);
        searchView.setFocusable(false);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                searchNodes(s);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Clearing the query restores the complete tree; any non-empty text re-filters on
                // each keystroke.
                if (s.length() <= 0) {
                    showTree(fullRoot);
                } else {
                    searchNodes(s);
                }
                return false;
            }
        });
        searchView.clearFocus();
    }

    /**
     * Runs the top-level filter and shows its result; any failure is only logged and the current
     * tree stays on screen.
     */
    private void searchNodes(String s) {
        try {
            AppLog.LogE("onQueryTextSubmit", "---");
            filteredNodes = filterNodes(s, rootNodes);
            applyFilter(filteredNodes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each filtered node comes from rootNodes, which are fullRoot's own children, so the text
     * check finds it there and the node is added under a new invisible root that is then shown. An
     * empty list yields an empty tree.
     */
    private void applyFilter(List<CustomTreeNode> filteredNodes) {
        try {
            TreeNode deleteTreeNode = TreeNode.root();
            boolean flag = false;
            for (int i = 0; i < filteredNodes.size(); i++) {
                IconTreeItem ic = (IconTreeItem) filteredNodes.get(i).getValue();
                for (int j = 0; j < fullRoot.getChildren().size(); j++) {
                    IconTreeItem ic1 = (IconTreeItem) fullRoot.getChildren().get(j).getValue();
                    if (ic.text.equalsIgnoreCase(ic1.text)) {
                        flag = true;
                        break;
                    }
                }

                if (!flag) {
                    AppLog.LogE("Delete Node:", i + "---");
                } else {
                    deleteTreeNode.addChild(filteredNodes.get(i));
                }
            }

            showTree(deleteTreeNode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Case-insensitive substring match on each top-level node's text, e.g. "tax" matches "Estate
     * Tax". Children are not searched, a hit keeps its whole subtree, and the result keeps the
     * order of rootNodes.
     */
    private List<CustomTreeNode> filterNodes(String query, List<CustomTreeNode> rootNodes2) {
        List<CustomTreeNode> filteredNodes = new ArrayList<>();
        try {
            for (int i = 0; i < rootNodes2.size(); i++) {
                IconTreeItem ic = (IconTreeItem) rootNodes2.get(i).getValue();
                if (ic.text.toLowerCase().contains(query.toLowerCase())) {
                    filteredNodes.add(rootNodes2.get(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filteredNodes;
    }

    /**
     * Merges the current tree view's selection into finalSelectedList, then writes a readable
     * summary and an id list into SignupUserDetailActivity and closes; finish() runs even if
     * building them fails.
     */
    private void saveAndFinish() {
        try {
            List<TreeNode> advanceSelectedList = new ArrayList<>();
            addToSelected(treeView.getSelected());
            advanceSelectedList.addAll(finalSelectedList);

            List<TreeNode> hasChild = new ArrayList<>();
            String selectedIds = "";
            if (advanceSelectedList.size() > 0) {
                String advanceName = "";
                for (int i = 0; i < advanceSelectedList.size(); i++) {
                    IconTreeItem ic = (IconTreeItem) advanceSelectedList.get(i).getValue();

                    TreeNode currParent = advanceSelectedList.get(i).getParent();
                    // A selected node whose real parent is not itself selected gets that parent's
                    // text written once in brackets before it, so a lone sub-area still shows its
                    // context; hasChild stops the heading repeating for siblings.
                    if (currParent != null && currParent != displayedRoot && currParent.getValue() != null) {
                        if (!advanceSelectedList.contains(currParent) && !hasChild.contains(currParent)) {
                            advanceName = advanceName + "\n(" + ((IconTreeItem) currParent.getValue()).text + ")";
                            hasChild.add(currParent);
                        }
                    }
                    advanceName += "\n";

                    AppLog.LogI("```PATH:```` ", "" + advanceSelectedList.get(i).getPath());
                    AppLog.LogI("```PATH PARENT:```` ", "" + advanceSelectedList.get(i).getParent());

                    // One tab per tree level; e.g. a node at level 2 named "Tax" under an
                    // unselected "Corporate" adds "\n(Corporate)\n\t\tTax".
                    for (int l = 0; l < advanceSelectedList.get(i).getLevel(); l++) {
                        advanceName = advanceName + "\t";
                    }
                    advanceName += ic.text;
                    // Every id gets a leading comma, e.g. ids 12 and 345 give ",12,345", which is
                    // stripped below to "12,345".
                    selectedIds = selectedIds + "," + ic.id;
                }
                // Measured before the leading comma is removed, so ",12,345" counts 7 and keeps
                // the toggle hidden, while five 3-digit ids (20 characters) show it.
                if (selectedIds.length() > 16) {
                    SignupUserDetailActivity.buttonToggle3.setVisibility(View.VISIBLE);
                } else {
                    SignupUserDetailActivity.buttonToggle3.setVisibility(View.GONE);
                }

                SignupUserDetailActivity.type3.setVisibility(View.VISIBLE);
                SignupUserDetailActivity.strType22 = advanceName;
                SignupUserDetailActivity.type3.setText(advanceName);

                if (selectedIds.startsWith(",")) {
                    selectedIds = selectedIds.substring(1);
                }
            } else {
                // With nothing selected, the summary is hidden and emptied, and an empty id string
                // is published.
                SignupUserDetailActivity.type3.setVisibility(View.GONE);
                SignupUserDetailActivity.buttonToggle3.setVisibility(View.GONE);
                SignupUserDetailActivity.strType22 = "";
                SignupUserDetailActivity.type3.setText("");
            }
            // Written in both branches, so an empty selection clears any earlier ids.
            SignupUserDetailActivity.advanceprectiseareaIds2 = selectedIds;
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    /**
     * Drops entries that are no longer selected, walking backwards so a removal never shifts an
     * unvisited index. It then appends newly selected nodes once each, so duplicates never enter.
     */
    private void addToSelected(List<TreeNode> selected) {
        for (int i = finalSelectedList.size() - 1; i >= 0; i--) {
            if (!finalSelectedList.get(i).isSelected()) {
                finalSelectedList.remove(i);
            }
        }
        for (int i = 0; i < selected.size(); i++) {
            if (!finalSelectedList.contains(selected.get(i))) {
                finalSelectedList.add(selected.get(i));
            }
        }
    }

    private void showTree(TreeNode rootNode) {
        try {
            // Remove the previously shown tree view before adding a new one
            if(((ViewGroup) container.getChildAt(3))!=null){
                // Only the child at index 3 is removed, and only when it exists and holds
                // children.
                if(((ViewGroup) container.getChildAt(3)).getChildCount()>0){
                    ((ViewGroup) ((ViewGroup) container.getChildAt(3)).getChildAt(0)).removeAllViewsInLayout();
                    ((ViewGroup) container.getChildAt(3)).removeAllViews();
                    container.removeView(container.getChildAt(3));
                }
            }

            displayedRoot = rootNode;
            // Only a root gets a new view; a non-root argument just becomes displayedRoot without
            // being drawn.
            if (displayedRoot.isRoot()) {
                // Before the old view is replaced, its selection is saved into finalSelectedList,
                // since the new view will report only its own.
                if (treeView != null) {
                    addToSelected(treeView.getSelected());
                }
                treeView = new AndroidTreeView(SecondaryPracticeAreaActivity.this, displayedRoot);
                treeView.setDefaultAnimation(true);
                treeView.setDefaultContainerStyle(R.style.TreeNodeStyle);
                treeView.setDefaultViewHolder(MyHolder.class);
                treeView.setSelectionModeEnabled(true);
                container.addView(treeView.getView());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws one row per node and carries the checkbox logic that spreads a change down to
     * descendants and up to ancestors.
     */
    public class MyHolder extends TreeNode.BaseNodeViewHolder<IconTreeItem> {

        CheckBox checkBox;
        TextView nodeText;
        TextView expandText;

        MyHolder(Context context) {
            super(context);
            this.context = context;
        }

        /**
         * Depth-first: each child's subtree is updated before the child itself is selected through
         * the tree view. A node whose notifying flag is off leaves its children untouched.
         */
        void selectChildren(TreeNode node, boolean isSelected) {

            if (node.getChildren() != null && ((CustomTreeNode) node).isNotifyingToChild()) {
                for (TreeNode tempNode : node.getChildren()) {

                    selectChildren(tempNode, isSelected);
                    getTreeView().selectNode(tempNode, isSelected);
                    List<TreeNode> tea = getTreeView().getSelected();
                }
            }
        }

        /**
         * Unchecking a node unchecks every ancestor up to, but excluding, the invisible root.
         * Notifying is switched off around each parent update, so if the parent's own listener
         * fires, selectChildren does not uncheck the siblings; it is then switched back on.
         */
        void deselectParents(TreeNode node) {

            TreeNode parent = node.getParent();
            if (parent != null && !parent.isRoot()) {
                ((CustomTreeNode) parent).setNotifyingToChild(false);
                parent.setSelected(false);
                getTreeView().selectNode(parent, false);
                ((CustomTreeNode) parent).setNotifyingToChild(true);
            }

            // Walks upward one level per call and stops at a root, so the invisible root
            // itself is never deselected.
            if (parent != null && !parent.isRoot()) {
                deselectParents(parent);
            }
        }

        @Override
        public View createNodeView(final TreeNode node, final IconTreeItem value) {
            // Inflated without a parent; the tree view attaches it.
            final View view = LayoutInflater.from(context).inflate(R.layout.layout_profile_node, null, false);
            nodeText = (TextView) view.findViewById(R.id.node_text);
            nodeText.setText(value.text);
            nodeText.setTextColor(Color.BLACK);
            nodeText.setTypeface(AppUtils.custom_font_MontserratRegular);

            LinearLayout subLayout = (LinearLayout) view.findViewById(R.id.sublayout);

            expandText = (TextView) view.findViewById(R.id.expand);
            // Leaves keep the marker's space but hide it, so row text stays aligned.
            if (node.isLeaf()) {
                expandText.setVisibility(View.INVISIBLE);
            }
            checkBox = (CheckBox) view.findViewById(R.id.node_selector);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean bChecked) {
                    // The node is set first, then its descendants follow, and on uncheck the
                    // ancestors are cleared.
                    node.setSelected(bChecked);

                    AppLog.LogI("getid :", "" + node.getId());
                    AppLog.LogI("getid Selected:", "" + node.getPath());
                    selectChildren(node, bChecked);
                    IconTreeItem ic = (IconTreeItem) node.getValue();

                    if (!bChecked) {
                        deselectParents(node);
                        // Removal uses one index for both static lists to keep them parallel.
                        if (advanceId.contains(ic.id)) {
                            int index = advanceId.indexOf(ic.id);
                            AppLog.LogI("Job Type Name Remove :", ic.text);
                            advanceprectiseareaIds.remove(index);
                            advanceId.remove(index);
                        }
                    } else {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("id", ic.id);
                        map.put("name", ic.text);
                        // Guards against a duplicate when a node is checked again, e.g. when its
                        // row is re-checked after a search rebuild.
                        if (!advanceId.contains(ic.id)) {
                            advanceId.add(ic.id);
                            advanceprectiseareaIds.add(map);
                        }
                    }
                    System.out.println("This SELECTED id is : " + ic.id);
                    System.out.println("This SELECTED name is : " + ic.text);
                }
            });
            // Re-checks areas chosen earlier, since every rebuild creates new rows;
            // toggleSelectionMode later copies this state onto the checkbox.
            if (advanceId.contains(value.id)) {
                node.setSelected(true);
            }
            return view;
        }

        @Override
        public void toggle(boolean active) {
            super.toggle(active);
            // "-" shows an open node, "+" a closed one.
            if (active) {
                expandText.setText("-");
            } else {
                expandText.setText("+");
            }
        }

        @Override
        public void toggleSelectionMode(boolean editModeEnabled) {
            // Hidden outside selection mode; the box is synced with the node's state whenever the
            // mode is applied.
            checkBox.setVisibility(editModeEnabled ? View.VISIBLE : View.GONE);
            checkBox.setChecked(mNode.isSelected());
        }
    }

    /**
     * Value carried by each node: text is the row label and the summary text, and id is what goes
     * into advanceId and the published comma list.
     */
    public class IconTreeItem {
        public String text;
        public String id;
    }
}
