// Stand-in for IndefinitePagerIndicator (com.rbrooks.indefinitepagerindicator), which no registry
// serves (it was published on jcenter/JitPack only, not Maven Central). Written from the app's
// calls only.
package com.rbrooks.indefinitepagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Draws one dot per page of the attached ViewPager, the current page's dot darker. Custom XML
 * attributes are not read.
 */
public class IndefinitePagerIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;
    private ViewPager viewPager;

    public IndefinitePagerIndicator(Context context) {
        this(context, null);
    }

    public IndefinitePagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 4 * density;
        spacing = 12 * density;
    }

    public void attachToViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Redraws only once a page is selected, not while it is being dragged, unlike the library,
        // which also follows the scroll offset.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        requestLayout();
        invalidate();
    }

    private int pageCount() {
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(pageCount() * spacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = pageCount();
        int current = viewPager == null ? 0 : viewPager.getCurrentItem();
        float x = (getWidth() - count * spacing) / 2 + spacing / 2;
        float y = getHeight() / 2f;
        // Every page gets a dot of the same radius, unlike the library, which shows a fixed window
        // of dots and shrinks those near its edges.
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawCircle(x + i * spacing, y, radius, paint);
        }
    }
}
