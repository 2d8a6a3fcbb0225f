package loka.newthoughts.timetable.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The button of one timetable cell.
 */
public class MyButton extends Button {

    public MyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
