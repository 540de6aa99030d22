/*
 * Shows a checkable, searchable tree of practice areas and writes the chosen ones back to
 * RefinementScreen. onCreate copies the static refinementValues into top-level nodes and adds
 * nested children parsed from the JSON in JobFragment.childrenForIDs. showTree mounts a new
 * AndroidTreeView into containerLayout. Each MyHolder checkbox adds or removes its id in the
 * static advanceId and advanceprectiseareaIds lists, cascading down to children and clearing
 * ancestors on uncheck. Searching rebuilds the tree from matching top-level nodes. On back or Go,
 * applyRefinementAndFinish turns every selected node into an indented summary and a comma-joined
 * id string.
 */
package com.gallevan.refinements;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.gallevan.Fragments.JobFragment;
import com.gallevan.R;
import com.gallevan.Utils.AppLog;
import com.gallevan.Utils.AppUtils;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RefinePrectiseAeraScreen extends Activity {

	public String Name;
	public String message;
	public String id;
	LinearLayout containerLayout;

	TextView titleView;
	FrameLayout goLayout;
	TextView resetButton;
	LinearLayout hotlistLayout;
	TextView hiddenTextView;
	LinearLayout searchViewLayout;
	SearchView searchView;
	/**
	 * Top-level nodes built by populateTree. Search matches only against these, so a child's text
	 * alone never brings it into the results.
	 */
	private List<CustomTreeNode> allNodes = new ArrayList<CustomTreeNode>();

	/**
	 * Root built in onCreate; showTree returns to it when the search query is emptied.
	 */
	TreeNode originalRoot;
	/**
	 * Root of the tree now on screen; showTree replaces it on every rebuild.
	 */
	TreeNode currentRoot;
	AndroidTreeView treeView;
    private List<CustomTreeNode> filteredNodes = new ArrayList<CustomTreeNode>();
    /**
     * Static input rows with keys title, practice_area_id and count, read once in onCreate to
     * build the top level.
     */
    public static ArrayList<HashMap<String, String>> refinementValues = new ArrayList<HashMap<String, String>>();
    /**
     * Maps of id, name and count for each checked node, appended and removed together with
     * advanceId so both lists share the same index order.
     */
    public static  ArrayList<HashMap<String, String>> advanceprectiseareaIds = new ArrayList<HashMap<String, String>>();
    ArrayList<HashMap<String, String>> refinementValueCopy = new ArrayList<HashMap<String, String>>();
    /**
     * Ids of the checked nodes. Being static, they outlive this activity and decide which nodes
     * start checked when it reopens.
     */
    public static  ArrayList<String> advanceId = new ArrayList<>();
    public static  String type = "";

	/**
	 * Set when an unchecked node's id is removed from the tracked lists.
	 */
	boolean selectionChanged;
	/**
	 * Selections kept across tree rebuilds. Each search makes a new AndroidTreeView, and
	 * treeView.getSelected only knows the current one.
	 */
	public List<TreeNode> finalSelectedList = new ArrayList<>();
	public static List<TreeNode> selectedList;
	public static List<TreeNode> dummyParents;
	public static  ArrayList<HashMap<String, String>> searchValues = new ArrayList<HashMap<String, String>>();

	/**
	 * Merges the live selection into finalSelectedList first, so nodes picked before a search are
	 * counted too. Then one text line is built per node, with its unselected parent shown once as
	 * a header.
	 */
	private void applyRefinementAndFinish() {
		try {
			List<TreeNode> selectedListAll = new ArrayList<TreeNode>();
			addToFinalSelection(treeView.getSelected());
			selectedListAll.addAll(finalSelectedList);
			List<TreeNode> checkList = new ArrayList<TreeNode>();
			String practiceIds = "";

			// With no selection at all, the practice area row on RefinementScreen is hidden and
			// the id string is cleared to "".
			if (selectedListAll.size() > 0) {
				String practiceNames = "";
				if (advanceprectiseareaIds != null) {
					// If the static id list is empty, the loop is skipped, but the fields below
					// are still set, using empty strings.
					if (advanceprectiseareaIds.size() > 0) {
						for (int i = 0; i < selectedListAll.size(); i++) {
							IconTreeItem itemData = (IconTreeItem) selectedListAll
									.get(i).getValue();
							
							TreeNode node = (TreeNode) selectedListAll.get(i)
									.getParent();

							// A parent header is written only for a real parent that is not itself
							// selected and not already written (checkList). Several selected
							// siblings therefore share one header.
							if (node != null && node.getValue() != null&&node != currentRoot) {
								if (!selectedListAll.contains(node)
										&& !checkList.contains(node)) {
									
									practiceNames = practiceNames
											+ "\n"
											+ ((IconTreeItem) node.getValue()).text
											+ "( " + ((IconTreeItem) node.getValue()).count + " jobs )";
									checkList.add(node);
								}
							}

							practiceNames = practiceNames + "\n";
							AppLog.LogI("```PATH:```` ",
									String.valueOf(selectedListAll.get(i)
											.getPath()));
							AppLog.LogI(
									"```PATH PARENT:```` ",
									String.valueOf(selectedListAll.get(i)
											.getParent()));

							// Indents by one tab per level that getLevel reports, so a node at
							// level 2 gets "\t\t" before "Tax ( 5 jobs )".
							for (int j = 0; j < selectedListAll.get(i)
									.getLevel(); j++) {
								practiceNames = practiceNames + "\t";
							}

							practiceNames = practiceNames + itemData.text + " ( "
									+ itemData.count + " jobs )";
							
							// Joins ids with commas and no leading comma: ids 12 then 34 give
							// "12,34".
							if (practiceIds.equals("")) {
								practiceIds = itemData.id;
								
							} else {
								practiceIds = practiceIds + "," + itemData.id;
							}
						}
					}

					// The toggle button appears only past 16 characters. "101,202,303,404" (15)
					// hides it; appending ",505" (19) shows it.
					if (practiceIds.length()>16) {
						RefinementScreen.buttonToggle.setVisibility(View.VISIBLE);
					} else{
						RefinementScreen.buttonToggle.setVisibility(View.GONE);	
						}
					 
					RefinementScreen.linear_prectiseArea_catagory.setVisibility(View.VISIBLE);
					RefinementScreen.type2.setVisibility(View.VISIBLE);
					RefinementScreen.strType2 = practiceNames;
					RefinementScreen.type2.setText(practiceNames);
					RefinementScreen.advanceprectiseareaIds = practiceIds;

				}
				
			} else {
				RefinementScreen.linear_prectiseArea_catagory.setVisibility(View.GONE);
				RefinementScreen.type2.setVisibility(View.GONE);
				RefinementScreen.strType2 = "";
				RefinementScreen.type2.setText("");
				RefinementScreen.advanceprectiseareaIds = practiceIds;
			}

			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Search tree nodes by text
	 * 
	 * @param text
	 *            Text to search
	 */
	private void searchNodes(String text) {
		// Filters the top-level nodes by text and rebuilds the tree from the matches.
		try {
			List<CustomTreeNode> filteredResults = new ArrayList<CustomTreeNode>();
			AppLog.LogE("onQueryTextSubmit", "---");

			filteredResults = filterNodesByText(text, allNodes);

			filteredNodes = filteredResults;
			retainNodesInOriginal(filteredNodes);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Builds a fresh root holding only the filtered nodes whose text equals, ignoring case, that
	 * of some top-level child of originalRoot. showTree then displays that root.
	 */
	private void retainNodesInOriginal(List<CustomTreeNode> filteredResults) {
		try {
			boolean flag = false;// use to see, retained node available in original
			TreeNode newRoot = TreeNode.root();
			for (int j = 0; j < filteredResults.size(); j++) {
				IconTreeItem filteredNodeText = ((IconTreeItem) filteredResults
						.get(j).getValue());
				for (int jj = 0; jj < originalRoot.getChildren().size(); jj++) {
					IconTreeItem OriginalNodeText = ((IconTreeItem) originalRoot
							.getChildren().get(jj).getValue());
					if (filteredNodeText.text
							.equalsIgnoreCase(OriginalNodeText.text)) {
						flag = true;
						break;
					}
				}
				if (flag == false) {
					AppLog.LogE("Delete Node:", j + "---");
				} else
					newRoot.addChild(filteredResults.get(j));

			}
			showTree(newRoot);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Drops entries that are no longer selected before appending, then adds only nodes not already
	 * present. The list therefore keeps no duplicates and forgets unchecked nodes.
	 */
	private void addToFinalSelection(List<TreeNode> selectedList2) {
		for (Iterator<TreeNode> it = finalSelectedList.iterator(); it.hasNext();) {
			if (!it.next().isSelected()) {
				it.remove();
			}
		}
		for (int i = 0; i < selectedList2.size(); i++) {
			if (!finalSelectedList.contains(selectedList2.get(i))) {
				finalSelectedList.add(selectedList2.get(i));

			}
		}
	}

	/**
	 * Filter nodes of given tree by text
	 * 
	 * @param text
	 *            Text to search
	 * @param nodes
	 *            Nodes to search from
	 * @return nodes containing required text
	 */
	private List<CustomTreeNode> filterNodesByText(String text,
			List<CustomTreeNode> nodes) {
		// Case-insensitive substring match: "tax" matches "Corporate Tax". An empty text matches
		// every node.
		List<CustomTreeNode> filteredResult = new ArrayList<CustomTreeNode>();
		try {
			for (int j = 0; j < nodes.size(); j++) {
				IconTreeItem itemData = (IconTreeItem) nodes.get(j).getValue();
				if (itemData.text.toLowerCase().contains(text.toLowerCase())) {
					filteredResult.add(nodes.get(j));

				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return filteredResult;
	}

	/**
	 * Clears allNodes and starts a new currentRoot, so calling it again replaces rather than
	 * appends.
	 */
	private void populateTree(ArrayList<HashMap<String, String>> subScreenList) {

		HashMap<String, String> childHash = new HashMap<String, String>();
		allNodes.clear();
		CustomTreeNode parent;
		currentRoot = TreeNode.root();

		for (int i = 0; i < subScreenList.size(); i++) {

			childHash = subScreenList.get(i);

			parent = createNode(childHash.get("title"),
					childHash.get("practice_area_id"), childHash.get("count"),
					true);

			// The JSON entry for the id is rendered as text. The string "null" marks a top-level
			// area with no children.
			if (!JobFragment.childrenForIDs
					.get(childHash.get("practice_area_id")).toString()
					.equals("null")) {
				addChildNodes(childHash.get("title"), parent, JobFragment.childrenForIDs
						.get(childHash.get("practice_area_id")));
			}
			allNodes.add(parent);
			currentRoot.addChild(parent);

		}

		showTree(currentRoot);

	}

	/**
	 * True only when the tracked id list is non-null, non-empty and contains tree_id.
	 */
	private boolean isAdvanceSelected(String tree_id) {

		if (advanceId != null && advanceId.size() > 0) {
			if (advanceId.contains(tree_id))
				return true;
			else
				return false;
		} else
			return false;
	}

	/**
	 * Data behind each tree node. count is a string and is shown exactly as given.
	 */
	public class IconTreeItem {

		public boolean isSelect = false;
		public String id;
		public String text;
		public String count;

	}

	/**
	 * Builds each node's row and keeps its checkbox in step with the shared selection lists.
	 */
	public class MyHolder extends TreeNode.BaseNodeViewHolder<IconTreeItem> {
		CheckBox nodeSelector;
		TextView nodeText;
		TextView expandIcon;

		MyHolder(Context context) {
			super(context);
			this.context = context;

		}

		/**
		 * Applies the same checked state to every descendant, depth first. A node whose notifying
		 * flag is off passes nothing down.
		 */
		void selectChildren2(TreeNode node, boolean selected) {
			if (node.getChildren() != null
					&& ((CustomTreeNode) node).isNotifyingToChild()) {

				for (TreeNode n : node.getChildren()) {
					selectChildren2(n, selected);
					getTreeView().selectNode(n, selected);
					AppLog.LogE("selectChildren()",
							getTreeView().getSelected().size() + "");
				}

			}
		}

		/**
		 * Unchecking a node unchecks every ancestor up to the tree's root.
		 */
		void updateParentSelection(TreeNode node) {

			// Deselects each ancestor in turn up to the root. The parent's notifying flag is off
			// while it is deselected, so selectChildren2 on that parent does nothing and its other
			// children keep their state.
			TreeNode parent = node.getParent();

			if (parent != null && !parent.isRoot()) {
				((CustomTreeNode) parent).setNotifyingToChild(false);
				parent.setSelected(false);
				getTreeView().selectNode(parent, false);
				((CustomTreeNode) parent).setNotifyingToChild(true);
			}

			if (parent != null && !parent.isRoot())
				updateParentSelection(parent);
		}

		@Override
		public View createNodeView(final TreeNode node, final IconTreeItem value) {
			final LayoutInflater inflater = LayoutInflater.from(context);
			final View view = inflater.inflate(
					R.layout.layout_profile_node, null, false);
			nodeText = (TextView) view.findViewById(R.id.node_text);
			// Shows the title with the job count on a second line in HTML.
			nodeText.setText(Html.fromHtml(value.text
					+ "  <br><font color =#00000>(" + value.count + " jobs)</font>"));
			nodeText.setTypeface(AppUtils.custom_font_MontserratRegular);
			expandIcon = (TextView) view.findViewById(R.id.expand);
			// Leaves hide the expand marker but keep its space (INVISIBLE, not GONE), so rows stay
			// aligned.
			if (node.isLeaf())
				expandIcon.setVisibility(View.INVISIBLE);
			nodeSelector = (CheckBox) view.findViewById(R.id.node_selector);

			nodeSelector
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {

							try {
								node.setSelected(isChecked);

								AppLog.LogI("getid :", node.getId()
										+ "Checked:" + isChecked);
								AppLog.LogI("getid Selected:", node.getPath()
										+ "");
								// Cascades to children before touching ancestors or the tracked id
								// lists.
								selectChildren2(node, isChecked);
								IconTreeItem valuey = (IconTreeItem) node
										.getValue();
								if (!isChecked) {

									updateParentSelection(node);	

									if (advanceId.contains(valuey.id)) {

										// One index serves both lists because ids and maps are
										// always added as a pair.
										int position = advanceId
												.indexOf(valuey.id);

										AppLog.LogI("Practice Name Remove :",
												valuey.text);

										advanceprectiseareaIds
												.remove(position);
										advanceId.remove(position);

										selectionChanged = true;

									}

								} else {
									// The containment check keeps an id from being tracked twice
									// when a node is checked again.
									if (!advanceId.contains(valuey.id)) {
										HashMap<String, String> map = new HashMap<String, String>();
										map.put("id", valuey.id);
										map.put("name", valuey.text);
										map.put("count",valuey.count);

										advanceprectiseareaIds.add(map);
										advanceId.add(valuey.id);
									}
									
									System.out.println("This SELECTED id is : "+valuey.id);
									 
									 System.out.println("This SELECTED name is : "+valuey.text);
									AppLog.LogE("selected ids: :", advanceId
											.toString());

								}

							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					});

			// Restores the checked state from advanceId, so earlier picks show as checked after a
			// reopen or a search rebuild.
			if (advanceId.contains(value.id)) {
				node.setSelected(true);
			}

			return view;
		}

		@Override
		public void toggle(boolean active) {
			super.toggle(active);
			// Shows "-" while expanded and "+" while collapsed.
			expandIcon.setText(active ? "-" : "+");
		}

		@Override
		public void toggleSelectionMode(boolean editModeEnabled) {
			nodeSelector.setVisibility(editModeEnabled ? View.VISIBLE
					: View.GONE);
			// Syncs the checkbox with the node's stored state when selection mode turns on.
			nodeSelector.setChecked(mNode.isSelected());
		}
	}

	/** Called when the activity is first created. */
	/**
	 * Set Fonts and set Tree Values
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// populateTree must run before originalRoot is captured at the end, or the search reset
		// would show nothing.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		titleView = (TextView) findViewById(R.id.header_txtTitle);
		titleView.setText("Refine By Practice Area(s)");
		titleView
				.setTypeface(AppUtils.custom_font_MontserratRegular);
		goLayout = (FrameLayout) findViewById(R.id.linear_go);
		goLayout.setVisibility(View.VISIBLE);
		hiddenTextView = (TextView) findViewById(R.id.textwahat);
		hiddenTextView.setVisibility(View.GONE);
		hotlistLayout = (LinearLayout) findViewById(R.id.linear_hotlist);
		resetButton = (TextView) findViewById(R.id.header_txthotlist);
		resetButton.setVisibility(View.VISIBLE);
		resetButton.setBackground(null);
		resetButton.setTypeface(AppUtils.custom_font);
		hotlistLayout.setVisibility(View.VISIBLE);
		resetButton.setText("RESET ALL");

		searchViewLayout = (LinearLayout) findViewById(R.id.llSearchViewLayout);
		searchViewLayout.setVisibility(View.VISIBLE);
		setupSearchView();
		goLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// RESET ALL clears both static lists and restarts this activity with its own intent and no
		// animation. The tree is then rebuilt with nothing checked.
		hotlistLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				advanceId.clear();
				advanceprectiseareaIds.clear();
				Intent intent = getIntent();
				overridePendingTransition(0, 0);
				intent.setFlags(
						Intent.FLAG_ACTIVITY_NO_ANIMATION);
				finish();
				overridePendingTransition(0, 0);
				startActivity(intent);
			}
		});

		LinearLayout listView = (LinearLayout) findViewById(R.id.list);

		refinementValueCopy.addAll(refinementValues);
		containerLayout = (LinearLayout) findViewById(R.id.container_layout);
		populateTree(RefinePrectiseAeraScreen.refinementValues);
		// Snapshots the full tree so an empty query can restore it.
		originalRoot = currentRoot;

	}

	private void setupSearchView() {
		searchView = (SearchView) findViewById(R.id.simpleSearchView);
		// Looks up the SearchView's internal text field by resource name so its font and colours
		// can be set.
		int searchTextViewId = searchView.getContext().getResources()
				.getIdentifier("android:id/search_src_text", null, null);
		TextView textView = (TextView) searchView
				.findViewById(searchTextViewId);
		textView.setTypeface(AppUtils.custom_font_MontserratRegular);
		textView.setTextColor(this.getResources().getColor(
				R.color.black));
		textView.setHintTextColor(this.getResources()
				.getColor(R.color.grey));
		textView.setTextSize(14f);

		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				searchNodes(query);
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				
				// Filters on every keystroke. An empty query shows the full tree again instead of
				// matching everything.
				if (newText.length() > 0) {
					searchNodes(newText);
				} else {
					showTree(originalRoot);
				}
				return false;
			}
		});
		searchView.clearFocus();

	}

	/**
	 * Update tree
	 * 
	 * @param root
	 *            Root node to update with (can be empty)
	 */
	private void showTree(TreeNode root) {
		try {
			// The child at index 3 of containerLayout is treated as the tree added earlier. It is
			// emptied and removed before a new tree is mounted.
			if ((ViewGroup) containerLayout.getChildAt(3) != null) {
				if (((ViewGroup) containerLayout.getChildAt(3)).getChildCount() > 0) {

					((ViewGroup) ((ViewGroup) containerLayout.getChildAt(3))
							.getChildAt(0)).removeAllViewsInLayout();
					((ViewGroup) containerLayout.getChildAt(3)).removeAllViews();
					containerLayout.removeView(containerLayout.getChildAt(3));
				}
			}

			currentRoot = root;

			// Saves the old tree's selections into finalSelectedList before replacing it, so picks
			// survive the rebuild.
			if (currentRoot.isRoot()) {
				if (treeView != null) {
					addToFinalSelection(treeView.getSelected());
				}
				treeView = new AndroidTreeView(this, currentRoot);
				treeView.setDefaultAnimation(true);
				treeView.setDefaultContainerStyle(R.style.TreeNodeStyle);
				treeView.setDefaultViewHolder(MyHolder.class);
				treeView.setSelectionModeEnabled(true);

				containerLayout.addView(treeView.getView());

			}

		} catch (Exception e1) {
			e1.printStackTrace();

		}
	}

	/**
	 * Wraps title, id and count in a node with its own MyHolder. isSelect is true only when the id
	 * is already tracked.
	 */
	CustomTreeNode createNode(String childService, String childId,
			String childCount, boolean isSelected) {
		IconTreeItem labelIcon;
		labelIcon = new IconTreeItem();
		labelIcon.text = childService;
		labelIcon.id = childId;
		labelIcon.count = childCount;
		if (isAdvanceSelected(childId))
			labelIcon.isSelect = true;
		else
			labelIcon.isSelect = false;

		CustomTreeNode rootNode = (CustomTreeNode) new CustomTreeNode(labelIcon)
				.setViewHolder(new MyHolder(this));

		return rootNode;
	}

	/**
	 * Walks every key of the JSON object. Each value needs name, id, count and child; a child of
	 * "null" means a leaf. An entry throwing JSONException is skipped and the rest still load.
	 */
	void addChildNodes(String string, CustomTreeNode root, Object childJsonObj) {
		try {
			JSONObject firstChild = (JSONObject) (childJsonObj);
			Iterator<?> keys = firstChild.keys();

			while (keys.hasNext()) {
				String key = (String) keys.next();

				try {
					JSONObject childChild = (JSONObject) firstChild.get(key);

					CustomTreeNode secondNode = createNode(
							childChild.getString("name"),
							childChild.getString("id"),
							childChild.getString("count"), false);

					if (!childChild.getString("child").equals("null")) {
						addChildNodes(childChild.getString("name"),
								secondNode, childChild.getJSONObject("child"));
					}
					root.addChild(secondNode);
				} catch (JSONException e) {

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// Back both runs the framework's back handling and writes the selection out before
		// finishing.
		AppLog.LogE("super: ", "onBackPressed() ");
		super.onBackPressed();
		applyRefinementAndFinish();
		
		}

}
