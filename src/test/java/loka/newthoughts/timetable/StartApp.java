package loka.newthoughts.timetable;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: launches the manifest's launcher activity in Robolectric, the Android host here, and
 * prints what the screen shows: the action-bar title, then the header row and each day row, one
 * row a line. Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println(((TextView) activity.findViewById(R.id.title)).getText());
        TableLayout table = activity.findViewById(R.id.tableLayout);
        for (int row = 0; row < table.getChildCount(); row++) {
            StringBuilder line = new StringBuilder();
            ViewGroup cells = (ViewGroup) table.getChildAt(row);
            for (int cell = 0; cell < cells.getChildCount(); cell++) {
                line.append(cell == 0 ? "" : " | ").append(text(cells.getChildAt(cell)).trim());
            }
            System.out.println(line);
        }
    }

    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
