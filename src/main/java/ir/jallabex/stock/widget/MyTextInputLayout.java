/*
 * A TextInputLayout that shows its error text in a custom font. The constructors that take
 * attributes resolve a font asset path from the error text appearance style, using calligraphy's
 * configured attribute, and load a Typeface once. setErrorEnabled then applies that font, with a
 * full-width right-aligned layout, to the error view the first time errors are turned on. It
 * applies the font again after each disable and re-enable.
 */
package ir.jallabex.stock.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.design.widget.TextInputLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.jallabex.stock.sinakashi.R;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class MyTextInputLayout extends TextInputLayout {
    private Typeface typeface = null;

    /**
     * Two lookups: first the errorTextAppearance style resource from the view attributes, then the
     * font attribute inside that style. It returns null when attributeId is -1, when attrs is
     * null, or when either read throws.
     */
    static String resolveFontPath(Context context, AttributeSet attrs, int attributeId) {
        if (attributeId != -1 && attrs != null) {
            TypedArray errorAppearance = context.obtainStyledAttributes(attrs, new int[]{R.attr.errorTextAppearance});
            int resourceId = -1;
            if (errorAppearance != null) {
                try {
                    resourceId = errorAppearance.getResourceId(0, -1);
                } catch (Exception ignored) {
                    return null;
                } finally {
                    errorAppearance.recycle();
                }
            }
            TypedArray textError = context.obtainStyledAttributes(resourceId, new int[]{attributeId});
            if (textError != null) {
                try {
                    return textError.getString(0);
                } catch (Exception ignored) {
                    return null;
                } finally {
                    textError.recycle();
                }
            }
        }
        return null;
    }

    private boolean fontApplied = false;

    /**
     * Without attributes no font is resolved, so typeface stays null and errors keep the default
     * font.
     */
    public MyTextInputLayout(Context context) {
        super(context);
    }

    public MyTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFontPath(attrs);
    }

    public MyTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFontPath(attrs);
    }

    private void setFontPath(AttributeSet attrs) {
        CalligraphyConfig config = CalligraphyConfig.get();
        int attrId = config.getAttrId();
        String fontPath = resolveFontPath(getContext(), attrs, attrId);
        if (fontPath == null) {
            return;
        }
        typeface = Typeface.createFromAsset(getContext().getAssets(), fontPath);
    }

    @Override
    public final void setErrorEnabled(boolean enabled) {
        super.setErrorEnabled(enabled);
        if (!enabled) {
            fontApplied = false;
            return;
        }
        // fontApplied stops restyling on repeated enables, and resetting it on disable makes the
        // next enable style the error view again.
        if (fontApplied || typeface == null) {
            return;
        }
        final TextView view = findViewById(R.id.textinput_error);
        if (view == null) {
            return;
        }
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Gravity.RIGHT combined with full width pins the error text to the right edge.
        view.setGravity(Gravity.TOP | Gravity.RIGHT);
        view.setTypeface(typeface);
        fontApplied = true;
    }
}
