/*
 * Shows a checkable, searchable tree of practice areas and writes the user's choice back into
 * static fields of AdvanceSearchActivity. onCreate builds top-level nodes from the static
 * listValues and nests children parsed from AdvanceSearchActivity.childrenForIDs. It keeps that
 * first root in fullRoot. Typing in the search box filters the top-level nodes and swaps in a
 * rebuilt tree, and clearing the box shows fullRoot again. Check changes are mirrored into the
 * static advanceId and advanceprectiseareaIds lists, and selections are gathered in
 * finalSelectedList across tree swaps. Pressing Go or Back runs submitSelection, which formats the
 * selected names and a comma-separated id string for AdvanceSearchActivity and finishes.
 */
package com.gallevan.advance_search;

import android.app.Activity;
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

import com.gallevan.R;
import com.gallevan.Utils.AppLog;
import com.gallevan.Utils.AppUtils;
import com.gallevan.lawcrossing.Connection;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PrectiseAreaActivity extends Activity {

	LinearLayout containerLayout;
	/**
	 * Static, so rows filled in before this activity starts are read here. Each map needs a
	 * "count" key, used as the display text, and a "practice_area_id" key.
	 */
	public static ArrayList<HashMap<String, String>> listValues = new ArrayList<HashMap<String, String>>();
	/**
	 * Kept index-aligned with advanceId: entry n holds the id and name map for advanceId entry n,
	 * so both lists are removed at the same index. Being static, both outlive this activity, and
	 * createNodeView reads advanceId to re-check nodes when the screen opens again.
	 */
	public static ArrayList<HashMap<String, String>> advanceprectiseareaIds = new ArrayList<HashMap<String, String>>();
	public static ArrayList<String> advanceId = new ArrayList<>();
	public String message;
	TreeNode rootNode;

	/**
	 * Holds the first, unfiltered root, while rootNode is reassigned to each root passed to
	 * showTree.
	 */
	TreeNode fullRoot;
	TextView headerTitle, headerHotlist;
	FrameLayout goLayout;
	LinearLayout hotlistLayout;
	AndroidTreeView treeView;
	SearchView searchView;

	private LinearLayout searchViewLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		new Connection();

		headerTitle = findViewById(R.id.header_txtTitle);
		headerTitle.setText("Practice area(s)");
		headerTitle.setTypeface(AppUtils.custom_font_MontserratRegular);


		/*
		 *
		 * For show reset all button  ... //
		 */
		hotlistLayout = findViewById(R.id.linear_hotlist);
		headerHotlist = findViewById(R.id.header_txthotlist);
		headerHotlist.setVisibility(View.VISIBLE);
		hotlistLayout.setVisibility(View.VISIBLE);
		headerHotlist.setText("RESET ALL");
		headerHotlist.setTypeface(AppUtils.custom_font_MontserratRegular);

		goLayout = findViewById(R.id.linear_go);
		goLayout.setVisibility(View.VISIBLE);

		searchViewLayout = findViewById(R.id.llSearchViewLayout);
		searchViewLayout.setVisibility(View.VISIBLE);


		rootNode = TreeNode.root();
		rootNode.getLevel();

		setupSearchView();
		/*
		 * Now Implementing Action listeners here.
		 */
		goLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				submitSelection();
			}

		});

		hotlistLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				treeView.getSelected();

				// Clears the shared selection lists before restarting, so createNodeView finds no
				// ids to re-check. The summary views on AdvanceSearchActivity are hidden as well.
				PrectiseAreaActivity.advanceId.clear();
				PrectiseAreaActivity.advanceprectiseareaIds.clear();

				AdvanceSearchActivity.type2.setVisibility(View.GONE);
				AdvanceSearchActivity.strAdvanceType2 = "";
				AdvanceSearchActivity.buttonToggle.setVisibility(View.GONE);

				// Restarts this activity with its own intent and no transition, so the tree is
				// rebuilt from listValues with every box unchecked.
				Intent intent = getIntent();
				overridePendingTransition(0, 0);
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				finish();
				overridePendingTransition(0, 0);
				startActivity(intent);
			}

		});

		LinearLayout inboxLL = findViewById(R.id.list);

		/*
		 *
		 * Creating the tree of practice areas.
		 */

		new HashMap<>();
		// allNodes holds only the top-level nodes, so searching matches top-level names only.
		allNodes.clear();
		for (int i = 0; i < listValues.size(); i++) {
			HashMap<String, String> localListValues = listValues.get(i);

			CustomTreeNode rootDocumentNodes;

			rootDocumentNodes = createNode(localListValues.get("count"),
					localListValues.get("practice_area_id"));
			// The children lookup is keyed by practice_area_id. A value whose string form is
			// "null" marks an area with no sub-areas; any other value is parsed as a JSON object
			// of child entries.
			if (!AdvanceSearchActivity.childrenForIDs
					.get(localListValues.get("practice_area_id")).toString()
					.equals("null")) {
				addChildrenFromJson(localListValues.get("count"),
						rootDocumentNodes,
						AdvanceSearchActivity.childrenForIDs
								.get(localListValues.get("practice_area_id")));
			}
			allNodes.add(rootDocumentNodes);
			rootNode.addChild(rootDocumentNodes);
		}

		containerLayout = findViewById(R.id.container_layout);

		//---default view for tree---//
		showTree(rootNode);

		fullRoot = rootNode;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		submitSelection();

	}

	/**
	 * Filters nodes whose text contains the query, ignoring case.
	 */
	private List<CustomTreeNode> filterNodes(String queryText,
											 List<CustomTreeNode> nodesToFilter) {
		List<CustomTreeNode> filteredList = new ArrayList<>();

		try {
			for (int i = 0; i < nodesToFilter.size(); i++) {
				// Each node's value is an IconTreeItem made by createNode. If an exception is
				// thrown part way, it is caught below and the matches found so far are returned.
				IconTreeItem item = (IconTreeItem) nodesToFilter.get(i).getValue();
				if (item.text.toLowerCase().contains(queryText.toLowerCase())) {
					filteredList.add(nodesToFilter.get(i));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return filteredList;
	}

	/**
	 * Collects newly selected nodes and updates AdvanceSearchActivity fields.
	 */
	private void submitSelection() {
		try {
			List<TreeNode> newSelected = new ArrayList<>();

			// Merges the live tree's selection into finalSelectedList, so nodes checked before a
			// search swapped the tree are still included.
			collectSelected(treeView.getSelected());

			newSelected.addAll(finalSelectedList);

			List<TreeNode> parentList = new ArrayList<>();

			String ids = "";

			if (newSelected.size() > 0) {
				String nameDemo = "";

				int SelectedPos = 0;

				// Example: a selected node at level 2 whose parent is not itself selected adds
				// "\n(Parent)" once, then "\n\t\tChild" with one tab per level. ids gains ",<id>"
				// for each node. SelectedPos advances in step with i.
				for (int i = 0; i < newSelected.size(); i++) {
					IconTreeItem PracticeAreaNodeCure = (IconTreeItem) newSelected
							.get(SelectedPos).getValue();

					TreeNode parentNode = newSelected.get(SelectedPos)
							.getParent();

					SelectedPos++;
					// parentList stops a parent label from being printed twice when several of its
					// children are selected.
					if (parentNode != null && parentNode != rootNode
							&& parentNode.getValue() != null
							&& !newSelected.contains(parentNode)
							&& !parentList.contains(parentNode)) {
						IconTreeItem PracticeAreaParent = (IconTreeItem) parentNode.getValue();
						nameDemo = nameDemo + "\n("
								+ PracticeAreaParent.text + ")";
						parentList.add(parentNode);
					}
					nameDemo = nameDemo + "\n";
					AppLog.LogI("```PATH:```` ", newSelected.get(i).getPath() + "");
					AppLog.LogI("```PATH PARENT:```` ", newSelected.get(i).getParent() + "");

					for (int multiSelect = 0; multiSelect < newSelected.get(i)
							.getLevel(); multiSelect++) {
						nameDemo = nameDemo + "\t";
					}
					nameDemo = nameDemo + PracticeAreaNodeCure.text;

					ids = ids + "," + PracticeAreaNodeCure.id;
				}

				// The length test runs before the leading comma is stripped. For example, ids 5
				// and 9 give ",5,9", of length 4, so the toggle stays hidden and "5,9" is stored.
				if (ids.length() > 16) {
					AdvanceSearchActivity.buttonToggle
							.setVisibility(View.VISIBLE);
				} else {
					AdvanceSearchActivity.buttonToggle.setVisibility(View.GONE);
				}

				AdvanceSearchActivity.type2.setVisibility(View.VISIBLE);

				AdvanceSearchActivity.strType2 = nameDemo;

				AdvanceSearchActivity.type2.setText(nameDemo);

				if (ids.startsWith(",")) {

					ids = ids.substring(1);


				}
			} else {
				// With nothing selected the summary is hidden and ids stays empty, so an empty id
				// string is stored.
				AdvanceSearchActivity.type2.setVisibility(View.GONE);
				AdvanceSearchActivity.buttonToggle.setVisibility(View.GONE);
				AdvanceSearchActivity.strType2 = "";
				AdvanceSearchActivity.type2.setText("");

			}
			AdvanceSearchActivity.advanceprectiseareaIds = ids;
		} catch (Exception e) {
			e.printStackTrace();
		}
		finish();
	}

	private void searchNodes(String query) {
		try {
			AppLog.LogE("onQueryTextSubmit", "---");

			filteredNodes = filterNodes(query, allNodes);

			rebuildTree(filteredNodes);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Selection carried across tree rebuilds; only collectSelected changes it.
	 */
	public List<TreeNode> finalSelectedList = new ArrayList<>();

	private void collectSelected(List<TreeNode> selected) {
		// Walks backwards so removing an entry does not shift the indices still to be checked.
		// Unselected entries are dropped first, then new selections are appended without
		// duplicates.
		for (int s = finalSelectedList.size() - 1; s >= 0; s--) {
			if (!finalSelectedList.get(s).isSelected()) {
				finalSelectedList.remove(s);
			}
		}
		for (int s = 0; s < selected.size(); s++) {
			if (!finalSelectedList.contains(selected.get(s))) {
				finalSelectedList.add(selected.get(s));
			}
		}
	}

	private void showTree(TreeNode mainNode) {
		try {
			// The tree view sits at index 3 of containerLayout. It is emptied and removed before a
			// new tree view is added, so only one tree is shown at a time.
			ViewGroup viewGrp1 = (ViewGroup) containerLayout.getChildAt(3);
			if (viewGrp1 != null) {
				int countChild = viewGrp1.getChildCount();

				if (countChild > 0) {
					ViewGroup viewGrp = (ViewGroup) viewGrp1.getChildAt(0);
					viewGrp.removeAllViewsInLayout();
					viewGrp1.removeAllViews();
					containerLayout.removeView(containerLayout.getChildAt(3));
				}
			}
			rootNode = mainNode;
			// Only a root node gets a new tree view. The old view's selection is saved into
			// finalSelectedList before treeView is replaced.
			if (rootNode.isRoot()) {
				if (treeView != null) {
					collectSelected(treeView.getSelected());
				}
				treeView = new AndroidTreeView(this, rootNode);
				treeView.setDefaultAnimation(true);
				treeView.setDefaultContainerStyle(R.style.TreeNodeStyle);
				treeView.setDefaultViewHolder(MyHolder.class);
				treeView.setSelectionModeEnabled(true);

				containerLayout.addView(treeView.getView());

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private List<CustomTreeNode> allNodes = new ArrayList<>();
	private List<CustomTreeNode> filteredNodes = new ArrayList<>();

	/**
	 * Rebuilds the tree from the filtered nodes found among the top-level nodes of the full tree.
	 */
	private void rebuildTree(List<CustomTreeNode> filteredNodes) {

		try {
			// A fresh root makes the displayed tree hold only the filtered nodes. This local
			// shadows the field, and showTree then assigns it to the field.
			final TreeNode rootNode = TreeNode.root();
			boolean check = false;

			for (int i = 0; i < filteredNodes.size(); i++) {
				IconTreeItem filteredItem = (IconTreeItem) filteredNodes.get(i).getValue();

				// Each filtered node's text is compared, ignoring case, with the texts of
				// fullRoot's top-level children. Nodes that do not pass the check are only logged.
				for (int j = 0; j < fullRoot.getChildren().size(); j++) {
					IconTreeItem rootItem = (IconTreeItem) fullRoot.getChildren().get(j).getValue();
					if (filteredItem.text.equalsIgnoreCase(rootItem.text)) {
						check = true;
						break;
					}
				}

				if (!check) {
					AppLog.LogE("Delete Node:", i + "---");
				} else {
					rootNode.addChild(filteredNodes.get(i));
				}
			}

			showTree(rootNode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets up the SearchView with custom styling and listeners.
	 */
	private void setupSearchView() {
		searchView = findViewById(R.id.simpleSearchView);
		// The SearchView's inner text field is found by the platform id
		// "android:id/search_src_text", so its font, colours and size can be set.
		int id = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
		TextView textView = searchView.findViewById(id);

		textView.setTypeface(AppUtils.custom_font_MontserratRegular);

		textView.setTextColor(getResources().getColor(R.color.black));

		textView.setHintTextColor(getResources().getColor(R.color.grey));

		textView.setTextSize(14.0f);

		// Keeps the search field expanded, while setFocusable(false) and clearFocus keep it from
		// taking focus when the screen opens.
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
				// An empty query shows fullRoot again instead of filtering. Returning false leaves
				// the default SearchView handling in place.
				if (newText.length() <= 0) {
					showTree(fullRoot);
				} else {
					searchNodes(newText);
				}
				return false;
			}
		});

		searchView.clearFocus();
	}


	/**
	 * One holder per node, attached in createNode. It inflates a row with a label, an expand
	 * marker and a checkbox, spreads checks down to children and clears ancestors on uncheck.
	 */
	public class MyHolder extends
			TreeNode.BaseNodeViewHolder<PrectiseAreaActivity.IconTreeItem> {
		TextView nodeText, expandIcon;
		CheckBox nodeSelector;

		MyHolder(Context context) {
			super(context);
			this.context = context;
		}

		/**
		 * Recursively selects or deselects every descendant, but only below nodes whose notifying
		 * flag is on. updateParentSelection switches that flag off while it unchecks a parent, so
		 * this method does not clear the parent's other children.
		 */
		void selectChildren(TreeNode node, boolean isSelected) {
			List<TreeNode> childList = node.getChildren();
			if (childList != null) {
				CustomTreeNode thisnode = (CustomTreeNode) node;
				if (thisnode.isNotifyingToChild()) {
					for (TreeNode treeNode : childList) {

						selectChildren(treeNode, isSelected);
						getTreeView().selectNode(treeNode, isSelected);
						getTreeView().getSelected();
					}
				}
			}
		}

		/**
		 * Unchecks each ancestor below the tree root, one level per recursive call. The parent's
		 * notifying flag is off during the change and restored afterwards.
		 */
		void updateParentSelection(TreeNode node) {

			TreeNode nodeParent = node.getParent();
			if (nodeParent != null && !nodeParent.isRoot()) {
				CustomTreeNode parent = (CustomTreeNode) nodeParent;
				parent.setNotifyingToChild(false);
				nodeParent.setSelected(false);
				getTreeView().selectNode(nodeParent, false);
				parent.setNotifyingToChild(true);
			}
			// Walks up through every ancestor until a tree root is reached.
			if (!nodeParent.isRoot()) {
				updateParentSelection(nodeParent);
			}
		}

		@Override
		public View createNodeView(final TreeNode node,
								   final PrectiseAreaActivity.IconTreeItem item) {

			final LayoutInflater inflater = LayoutInflater.from(context);
			final View view = inflater.inflate(
					R.layout.layout_profile_node, null, false);
			nodeText = view.findViewById(R.id.node_text);
			nodeText.setText(item.text);
			nodeText.setTextColor(Color.BLACK);
			nodeText.setTypeface(AppUtils.custom_font_MontserratRegular);
			LinearLayout sub = view.findViewById(R.id.sublayout);

			expandIcon = view.findViewById(R.id.expand);
			if (node.isLeaf()) {
				expandIcon.setVisibility(View.INVISIBLE);
			}
			nodeSelector = view.findViewById(R.id.node_selector);

			nodeSelector
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
													 boolean isChecked) {
							// A check change updates the node and spreads to all descendants; an
							// uncheck also clears the ancestors.
							node.setSelected(isChecked);

							AppLog.LogI("getid :", node.getId() + "");
							AppLog.LogI("getid Selected:", node.getPath() + "");

							selectChildren(node, isChecked);

							IconTreeItem practiceAreaNodeCure = (IconTreeItem) node
									.getValue();

							// advanceId is searched by id, so each id is added only once. Removing
							// at that id's index keeps advanceprectiseareaIds aligned.
							if (!isChecked) {

								updateParentSelection(node);
								if (advanceId.contains(practiceAreaNodeCure.id)) {
									int poaa = advanceId.indexOf(practiceAreaNodeCure.id);
									AppLog.LogI("Job Type Name Remove :", practiceAreaNodeCure.text);
									advanceprectiseareaIds.remove(poaa);
									advanceId.remove(poaa);
								}
							} else {
								HashMap<String, String> hashMap = new HashMap<>();
								hashMap.put("id", practiceAreaNodeCure.id);
								hashMap.put("name", practiceAreaNodeCure.text);

								if (!advanceId.contains(practiceAreaNodeCure.id)) {
									advanceId.add(practiceAreaNodeCure.id);


									advanceprectiseareaIds.add(hashMap);

								}
							}
							System.out.println("This SELECTED id is : " + practiceAreaNodeCure.id);
							System.out.println("This SELECTED name is : " + practiceAreaNodeCure.text);
						}


					});
			// Ids remembered in the static advanceId re-select nodes as their views are created,
			// for example after a search rebuilds the tree or the screen is reopened.
			// toggleSelectionMode then copies that flag to the checkbox.
			if (advanceId.contains(item.id)) {
				node.setSelected(true);
			}

			return view;
		}

		@Override
		public void toggle(boolean active) {
			super.toggle(active);
			// "-" marks an expanded node and "+" a collapsed one; createNodeView hides the marker
			// on leaves.
			expandIcon.setText(active ? "-" : "+");
		}

		@Override
		public void toggleSelectionMode(boolean editModeEnabled) {
			nodeSelector.setVisibility(editModeEnabled ? View.VISIBLE
					: View.GONE);
			nodeSelector.setChecked(mNode.isSelected());
		}
	}

	/**
	 * Every node in this tree is built here, which is why the holder can cast nodes to
	 * CustomTreeNode and values to IconTreeItem.
	 */
	CustomTreeNode createNode(String string, String id) {
		PrectiseAreaActivity.IconTreeItem treeNode = new PrectiseAreaActivity.IconTreeItem();

		treeNode.text = string;

		treeNode.id = id;

		CustomTreeNode t1 = new CustomTreeNode(treeNode);

		t1.setViewHolder(new MyHolder(this));

		return t1;
	}

	void addChildrenFromJson(String parentPA, CustomTreeNode nodes, Object obj) {
		try {

			// Each value under a key should be an object with "name", "id" and "child". A "child"
			// whose string is "null" ends the recursion; otherwise the nested object is parsed the
			// same way. A JSONException on one entry skips only that entry.
			JSONObject jsonObject = (JSONObject) obj;
			Iterator<String> keys = jsonObject.keys();
			while (keys.hasNext()) {
				String key = (String) keys.next();
				JSONObject rObj = null;
				try {

					rObj = (JSONObject) jsonObject.get(key);
					CustomTreeNode rnode = createNode(rObj.getString("name"), rObj.getString("id"));
					if (!rObj.getString("child").equals("null")) {

						addChildrenFromJson(rObj.getString("name"), rnode,
								rObj.getJSONObject("child"));

					}
					nodes.addChild(rnode);
				} catch (JSONException e) {

				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Value held by each node: id goes into the submitted id string, and text is the label shown
	 * and matched by search.
	 */
	public class IconTreeItem {
		public String id;
		public String text;

	}
}
