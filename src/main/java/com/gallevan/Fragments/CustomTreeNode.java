/*
 * TreeNode subclass adding a notifyingToChild flag, true by default, with a getter and a setter.
 */
package com.gallevan.Fragments;

import com.unnamed.b.atv.model.TreeNode;

public class CustomTreeNode extends TreeNode {
    private boolean notifyingToChild = true;

    CustomTreeNode(Object value) {
        super(value);
    }

    public boolean isNotifyingToChild() {
        return notifyingToChild;
    }

    public void setNotifyingToChild(boolean notifyingToChild) {
        this.notifyingToChild = notifyingToChild;
    }
}
