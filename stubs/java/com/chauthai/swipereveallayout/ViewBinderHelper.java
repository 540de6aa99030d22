// Stand-in for SwipeRevealLayout's ViewBinderHelper (com.chauthai.swipereveallayout), which no
// registry serves (it was published on jcenter only, not Maven Central). Written from the app's
// calls only.
package com.chauthai.swipereveallayout;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps each item's open state and drag lock by the item's id, so a recycled SwipeRevealLayout
 * shows the state of the item it is bound to now.
 */
public class ViewBinderHelper {
    private final Map<String, Boolean> openStates = new HashMap<>();
    private final Map<String, SwipeRevealLayout> layouts = new HashMap<>();
    private final Set<String> lockedIds = new HashSet<>();
    private boolean openOnlyOne;

    public void setOpenOnlyOne(boolean openOnlyOne) {
        this.openOnlyOne = openOnlyOne;
    }

    public void bind(SwipeRevealLayout layout, final String id) {
        // A recycled layout stops showing the item it held before.
        layouts.values().remove(layout);
        layouts.put(id, layout);
        layout.setLockDrag(lockedIds.contains(id));
        if (Boolean.TRUE.equals(openStates.get(id))) {
            layout.open(false);
        } else {
            layout.close(false);
        }
        layout.stateListener = new SwipeRevealLayout.StateListener() {
            @Override
            public void onStateChanged(SwipeRevealLayout layout, boolean opened) {
                openStates.put(id, opened);
                if (opened && openOnlyOne) {
                    closeAllExcept(id);
                }
            }
        };
    }

    public void closeLayout(String id) {
        openStates.put(id, false);
        SwipeRevealLayout layout = layouts.get(id);
        if (layout != null) {
            layout.close(true);
        }
    }

    public void lockSwipe(String id) {
        lockedIds.add(id);
        SwipeRevealLayout layout = layouts.get(id);
        if (layout != null) {
            layout.setLockDrag(true);
        }
    }

    public void unlockSwipe(String id) {
        lockedIds.remove(id);
        SwipeRevealLayout layout = layouts.get(id);
        if (layout != null) {
            layout.setLockDrag(false);
        }
    }

    private void closeAllExcept(String id) {
        for (Map.Entry<String, Boolean> entry : openStates.entrySet()) {
            if (entry.getValue() && !entry.getKey().equals(id)) {
                entry.setValue(false);
                SwipeRevealLayout layout = layouts.get(entry.getKey());
                if (layout != null) {
                    layout.close(true);
                }
            }
        }
    }
}
