/*
 * Resolves the custom textFont XML attribute of a widget into a Typeface. resolveTextFont reads
 * the attribute as text, parses it as an integer index and passes that to loadFontByIndex, which
 * maps indices 0 to 15 onto bundled font resources. A missing or non-numeric attribute, or an
 * index outside that range, gives null.
 */
package app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.banking.bankinglibrary.R;

import androidx.core.content.res.ResourcesCompat;

public class TextFontHelper {

    /**
     * Returns null unless the attributes carry a numeric textFont value in the range 0 to 15.
     */
    public static Typeface resolveTextFont(Context context, AttributeSet attrs) {
        Typeface retval = null;
        // The TypedArray is a pooled resource, so it must be recycled after the loop and not read
        // after that.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyCustomWidget);
        int attr;
        // getIndexCount covers only attributes actually set in the XML, so an unset textFont is
        // never visited and the result stays null.
        for (int i = 0; i < a.getIndexCount(); ++i) {
            attr = a.getIndex(i);
            if (attr == R.styleable.MyCustomWidget_textFont) {
                // getString gives null for a textFont that resolves to no string;
                // Integer.parseInt(null) then throws NumberFormatException, which the catch below
                // absorbs.
                String fontIndex = a.getString(attr);
                try {
                    // For example "9" loads robotolight, while "16" or "-1" reaches no case and
                    // sets retval to null.
                    retval = loadFontByIndex(context, Integer.parseInt(fontIndex));
                } catch (NumberFormatException ex) {
                    // a textFont value that is not a number leaves the font unchanged
                }
            }
        }
        a.recycle();
        return retval;
    }

    /**
     * Maps a textFont index to one of the bundled Roboto fonts, or null for an unknown index.
     */
    public static Typeface loadFontByIndex(Context context, int fontIndex) {
        // Stays null for any index without a case, including negative ones.
        Typeface font = null;
        switch (fontIndex) {
            case 0:
                font = ResourcesCompat.getFont(context, R.font.robotoblack);
                break;
            case 1:
                font = ResourcesCompat.getFont(context, R.font.robotoblackitalic);
                break;
            case 2:
                font = ResourcesCompat.getFont(context, R.font.robotobold);
                break;
            case 3:
                font = ResourcesCompat.getFont(context, R.font.robotoboldcondensed);
                break;
            case 4:
                font = ResourcesCompat.getFont(context, R.font.robotoboldcondenseditalic);
                break;
            case 5:
                font = ResourcesCompat.getFont(context, R.font.robotobolditalic);
                break;
            case 6:
                font = ResourcesCompat.getFont(context, R.font.robotocondensed);
                break;
            case 7:
                font = ResourcesCompat.getFont(context, R.font.robotocondenseditalic);
                break;
            case 8:
                font = ResourcesCompat.getFont(context, R.font.robotoitalic);
                break;
            case 9:
                font = ResourcesCompat.getFont(context, R.font.robotolight);
                break;
            case 10:
                font = ResourcesCompat.getFont(context, R.font.robotolightitalic);
                break;
            case 11:
                font = ResourcesCompat.getFont(context, R.font.robotomedium);
                break;
            case 12:
                font = ResourcesCompat.getFont(context, R.font.robotomediumitalic);
                break;
            case 13:
                font = ResourcesCompat.getFont(context, R.font.robotoregular);
                break;
            case 14:
                font = ResourcesCompat.getFont(context, R.font.robotothin);
                break;
            case 15:
                font = ResourcesCompat.getFont(context, R.font.robotothinitalic);
                break;
        }
        return font;
    }
}
