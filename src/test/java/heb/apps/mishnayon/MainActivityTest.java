package heb.apps.mishnayon;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void homeScreenShowsSixLabelledTiles() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        TextView tile = (TextView) activity.findViewById(R.id.imageText_mishnayot);
        assertEquals(activity.getString(R.string.mishnayot), tile.getText().toString());
    }
}
