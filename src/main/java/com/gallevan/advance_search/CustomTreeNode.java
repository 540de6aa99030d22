/*
 * Extends the tree library's node with a single boolean flag, notifyingToChild, that starts true
 * and is only stored and returned here, never acted on.
 */
package com.gallevan.advance_search;

import com.unnamed.b.atv.model.TreeNode;

public class CustomTreeNode extends TreeNode {

    private boolean notifyingToChild = true;

    public CustomTreeNode(Object value) {
        super(value);
    }

    public boolean isNotifyingToChild() {
        return notifyingToChild;
    }

    public void setNotifyingToChild(boolean notifyingToChild) {
        this.notifyingToChild = notifyingToChild;
    }
}
