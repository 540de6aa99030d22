/*
 * Adds to TreeNode one boolean flag, true until changed, read and written through a getter and
 * setter that the rest of this file never calls.
 */
package com.gallevan.refinements;

import com.unnamed.b.atv.model.TreeNode;

public class CustomTreeNode extends TreeNode {

    private boolean notifyChild = true;

    CustomTreeNode(Object value) {
        super(value);
    }

    public boolean isNotifyingToChild() {
        return notifyChild;
    }

    public void setNotifyingToChild(boolean notifyChild) {
        this.notifyChild = notifyChild;
    }
}
