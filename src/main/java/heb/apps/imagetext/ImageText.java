/*
 * A home-screen tile: the picture given as the view's top drawable, with the label and its colour
 * read from the ImageText styleable below it.
 */
package heb.apps.imagetext;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class ImageText extends TextView {

    public ImageText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ImageText);
        setText(ta.getString(R.styleable.ImageText_text));
        setTextColor(ta.getColor(R.styleable.ImageText_text_color, getCurrentTextColor()));
        ta.recycle();
        setGravity(Gravity.CENTER);
    }
}
