// Stand-in for SwipeRevealLayout (com.chauthai.swipereveallayout), which no registry serves
// (it was published on jcenter only, not Maven Central). Written from the app's calls only.
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A row with two children: the first is the secondary view, kept at the right edge behind the
 * second, the main view. Dragging the main view left reveals the secondary view; on release it
 * settles open or closed, whichever is nearer. Custom XML attributes are not read.
 */
public class SwipeRevealLayout extends ViewGroup {

    /** Tells ViewBinderHelper of a state the user reached by dragging. */
    interface StateListener {
        void onStateChanged(SwipeRevealLayout layout, boolean opened);
    }

    private static final int SETTLE_MILLIS = 200;

    private final int touchSlop;
    private boolean opened;
    private boolean lockDrag;
    private boolean dragging;
    private float downX, downY, downTranslation;
    StateListener stateListener;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private View mainView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private View secondaryView() {
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    private float openTranslation() {
        View secondary = secondaryView();
        return secondary == null ? 0 : -secondary.getWidth();
    }

    public void open(boolean animation) {
        opened = true;
        moveMainView(animation);
    }

    public void close(boolean animation) {
        opened = false;
        moveMainView(animation);
    }

    public boolean isOpened() {
        return opened;
    }

    public void setLockDrag(boolean lock) {
        lockDrag = lock;
    }

    private void moveMainView(boolean animation) {
        View main = mainView();
        if (main == null) {
            return;
        }
        float target = opened ? openTranslation() : 0;
        main.animate().cancel();
        if (animation) {
            main.animate().translationX(target).setDuration(SETTLE_MILLIS);
        } else {
            main.setTranslationX(target);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View main = mainView();
        View secondary = secondaryView();
        int width = 0, height = 0;
        if (main != null) {
            measureChild(main, widthMeasureSpec, heightMeasureSpec);
            width = main.getMeasuredWidth();
            height = main.getMeasuredHeight();
        }
        width = resolveSize(width, widthMeasureSpec);
        height = resolveSize(height, heightMeasureSpec);
        if (secondary != null) {
            // The secondary view is as tall as the row.
            measureChild(secondary, widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View main = mainView();
        View secondary = secondaryView();
        int width = r - l;
        if (secondary != null) {
            secondary.layout(width - secondary.getMeasuredWidth(), 0, width, secondary.getMeasuredHeight());
        }
        if (main != null) {
            main.layout(0, 0, main.getMeasuredWidth(), main.getMeasuredHeight());
            if (!dragging) {
                // open(false) before the first layout had no width to move by.
                main.setTranslationX(opened ? openTranslation() : 0);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                checkDragStart(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lockDrag || secondaryView() == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                super.onTouchEvent(ev);
                // Kept, so that a drag can start on a part of the row that takes no touches.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    checkDragStart(ev);
                    if (dragging) {
                        // The press that began on this layout is not a click any more.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (dragging) {
                    float x = downTranslation + ev.getX() - downX;
                    mainView().setTranslationX(Math.max(openTranslation(), Math.min(0, x)));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    boolean open = mainView().getTranslationX() < openTranslation() / 2;
                    if (open) {
                        open(true);
                    } else {
                        close(true);
                    }
                    if (stateListener != null) {
                        stateListener.onStateChanged(this, open);
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startTouch(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        View main = mainView();
        downTranslation = main == null ? 0 : main.getTranslationX();
        dragging = false;
    }

    private void checkDragStart(MotionEvent ev) {
        if (dragging || lockDrag || secondaryView() == null) {
            return;
        }
        float dx = Math.abs(ev.getX() - downX);
        if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
            dragging = true;
            mainView().animate().cancel();
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }
}
