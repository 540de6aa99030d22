/*
 * Turns each dropdown choice committed into the text field into a chip-like item. replaceText
 * passes the chosen text to buildSpannedItem, which inflates a TextView showing that text and
 * covers the whole string with a span that draws that view in place of the characters. The span
 * measures and lays out the view once, at construction, so each item keeps the size it had when it
 * was chosen.
 */
package com.gallevan.user_profile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import com.gallevan.R;
import com.gallevan.Utils.AppLog;
import com.gallevan.lawcrossing.Gallevan;

@SuppressLint("AppCompatCustomView")
 public class MyMultiAutoCompleteTextView extends MultiAutoCompleteTextView {
    /**
     * Set only by the one-argument constructor; buildSpannedItem needs it to inflate the item
     * layout.
     */
    Context context;
    public MyMultiAutoCompleteTextView(Context context) {
        super(context);
        this.context = context;
    }

    private Spanned buildSpannedItem(String pam) {
        // create the textview item that is going to be used as an item
        TextView textView = (TextView) LayoutInflater.from(context).inflate(
                R.layout.simple_dropdown_item_region, null);
        // The characters stay in the spannable as well, so the field's text keeps the plain value
        // while only its drawing is replaced.
        textView.setText(pam);
        // create a spannable holding the inflated view
        SpannableStringBuilder spannable = new SpannableStringBuilder(pam);
        // we span the inflated textview
        spannable.setSpan(new ViewReplacementSpan(textView), 0, spannable.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    @Override protected void replaceText(CharSequence text) {
        // When an item of the dropdown is selected
        AppLog.LogD(Gallevan.TAG, "replaceText "+text.getClass()+" "+text);
        // The span covers the whole chosen text, so the entire selection is drawn as a single
        // view.
        super.replaceText(buildSpannedItem(text.toString()));
    }
    class ViewReplacementSpan extends DynamicDrawableSpan {

        private Drawable drawable;

        private View view;

        public ViewReplacementSpan(View view) {
            // ALIGN_BOTTOM lines the bottom of the drawn view up with the bottom of the text line.
            super(DynamicDrawableSpan.ALIGN_BOTTOM);
            this.view = view;
            // Create the representation Drawable ...
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            // An UNSPECIFIED spec of 0 lets the view take its natural size in both directions, and
            // layout then gives it those bounds so that draw can render it.
            view.measure(widthSpec, widthSpec);
            view.layout(0, 0, (int) view.getMeasuredWidth(),
                    (int) view.getMeasuredHeight());

            drawable = new SpanDrawable();

            // DynamicDrawableSpan sizes the span from the drawable's bounds, so these must match
            // the measured view or the text would reserve the wrong width.
            drawable.setBounds(0, 0, (int) view.getMeasuredWidth(),
                    (int) view.getMeasuredHeight());
        }

        @Override
        public Drawable getDrawable() {
            return drawable;
        }

        class SpanDrawable extends Drawable {
            @Override
            public void draw(Canvas canvas) {
                // Clipping to the bounds keeps the view's drawing inside the space the span
                // reserved.
                canvas.clipRect(getBounds());
                view.draw(canvas);
            }

            @Override
            public void setAlpha(int alpha) {

            }

            @Override
            public void setColorFilter(ColorFilter cf) {

            }

            @Override
            public int getOpacity() {
                return PixelFormat.TRANSLUCENT;
            }
        }

    }
}
