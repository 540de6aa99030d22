package com.gallevan.lawcrossing;

import android.content.Context;
import android.graphics.Typeface;

import com.gallevan.Utils.AppLog;

import java.lang.reflect.Field;

/**
 * Replaces one of Typeface's default faces for the whole app.
 */
public class TypefaceUtil {

    /**
     * Sets the static Typeface field named defaultFontNameToOverride (for example "SERIF") to the
     * font loaded from customFontFileNameInAssets, so views asking for that face get the app's
     * font. A failure is only logged and the system face stays.
     */
    public static void overrideFont(Context context, String defaultFontNameToOverride, String customFontFileNameInAssets) {
        try {
            final Typeface customFontTypeface = Typeface.createFromAsset(context.getAssets(), customFontFileNameInAssets);
            final Field defaultFontTypefaceField = Typeface.class.getDeclaredField(defaultFontNameToOverride);
            defaultFontTypefaceField.setAccessible(true);
            defaultFontTypefaceField.set(null, customFontTypeface);
        } catch (Exception e) {
            AppLog.LogE("TypefaceUtil", "Can not set custom font " + customFontFileNameInAssets + " instead of " + defaultFontNameToOverride, e);
        }
    }
}
