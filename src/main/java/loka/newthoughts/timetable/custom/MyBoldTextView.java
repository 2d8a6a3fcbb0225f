package loka.newthoughts.timetable.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The bold text view that shows the activity's title in the action bar.
 */
public class MyBoldTextView extends TextView {

    public MyBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(getTypeface(), Typeface.BOLD);
    }
}
