/*
 * A TextView that, when inflated from XML, swaps its typeface for a Roboto font file from the
 * app's assets. The two- and three-argument constructors store the context and then call setFont,
 * which picks the file from the android:fontFamily attribute and the bold and italic flags of the
 * typeface set up by the superclass.
 */
package uk.co.quavovex.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressWarnings("ALL")
public class DNTextView extends TextView {
    /**
     * Assigned before setFont runs, because setFont needs it to reach the assets.
     */
    Context context;

    public DNTextView(Context context) {
        super(context);
        this.context = context;
    }

    public DNTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setFont(attrs);
    }

    public DNTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setFont(attrs);
    }

    // Maps the android:fontFamily attribute and the current style to a bundled Roboto asset.
    private void setFont(AttributeSet attrs){

        // Skips asset loading when the view is shown in the layout editor preview.
        if (isInEditMode()) {return;}

        String fontFaceName = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "fontFamily");
        if (fontFaceName != null){
            boolean isItalic = false;
            boolean isBold = false;
            String fontName = "";

            // With no typeface set, both flags stay false.
            if (getTypeface() != null){
                isBold = getTypeface().isBold();
                isItalic = getTypeface().isItalic();
            }
            if(fontFaceName.equals("sans-serif-condensed")){
                fontName = "Condensed";
                if(isBold){
                    fontName = fontName + "Bold";
                }
                if(isItalic){
                    fontName = fontName + "Italic";
                }
            }
            // Bold replaces the whole name here, so light, bold and italic together gives "Black".
            if(fontFaceName.equals("sans-serif-light")){
                fontName = "Light";
                if(isItalic){
                    fontName = fontName + "Italic";
                }
                if(isBold){
                    fontName = "Black";
                }
            }

            if(fontFaceName.equals("sans-serif-black")){
                fontName = "Black";
            }

            // Any family not matched above, such as "sans-serif", lands here: bold italic becomes
            // "BoldItalic" and plain italic becomes "RegularItalic".
            if(fontName.equals("")){
                fontName = "Regular";
                if(isBold){
                    fontName = "Bold";
                }
                if(isItalic){
                    fontName = fontName + "Italic";
                }
            }
            // A missing or bad asset is only logged, and the view keeps its inherited typeface.
            try {
                Typeface fontFace = Typeface.createFromAsset(context.getAssets(),"fonts/Roboto-" + fontName + ".ttf");
                setTypeface(fontFace);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
