/*
 * Robolectric tests of browsing and reading mishnayot. The navigator lists one level at a time in
 * lv. It pushes a level onto stack for each row clicked and pops one on back, home or a breadcrumb
 * in nv. The reader shows one mishna with a path line, its text, and two arrows that step within
 * the perek. The helpers read the adapter's rows as strings, click rows by position, and open the
 * activity that a home tile's click starts. Last location and reading preferences live in
 * MemorySettings.
 */
package heb.apps.mishnayon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import heb.apps.mishnayot.mishnayotxmlparser.MishnaId;
import heb.apps.mishnayot.mishnayotxmlparser.PerekXmlParser;
import heb.apps.mishnayot.mishnayotxmlparser.PerekYomi;
import heb.apps.mishnayot.settings.MemorySettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLegacyTypeface;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReadingTest {

    private static List<String> items(NavigatorActivity activity) {
        ListAdapter adapter = activity.lv.getAdapter();
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++)
            items.add((String) adapter.getItem(i));
        return items;
    }

    private static void click(NavigatorActivity activity, int position) {
        // performItemClick with a null view still calls the list's item click listener with that
        // position and id.
        activity.lv.performItemClick(null, position, position);
    }

    private static MishnayotNavigatorActivity openNavigator() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.imageText_mishnayot).performClick();
        return Robolectric.buildActivity(MishnayotNavigatorActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
    }

    static ShowMishnayotActivity openFrom(MainActivity main, int tile) {
        main.findViewById(tile).performClick();
        return Robolectric.buildActivity(ShowMishnayotActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static String text(ShowMishnayotActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void browseGoesDownFourLevelsAndTheBreadcrumbAndBackStepUp() {
        MishnayotNavigatorActivity nav = openNavigator();
        // The root level lists the six sedarim; the first and last titles are checked.
        assertEquals(6, items(nav).size());
        assertEquals("זרעים", items(nav).get(0));
        assertEquals("טהרות", items(nav).get(5));

        click(nav, 1);
        assertEquals(12, items(nav).size());
        assertEquals("שבת", items(nav).get(0));
        click(nav, 0);
        assertEquals(24, items(nav).size());
        assertEquals("פרק כד", items(nav).get(23));
        click(nav, 14);
        assertEquals(4, nav.stack.size());
        assertEquals("משנה ב׳", items(nav).get(1));
        // The breadcrumb bar has seven children at depth four and three at depth two, that is 2n−1
        // for n levels.
        assertEquals(7, nav.nv.getChildCount());

        // Clicking the crumb whose view id is 1 drops back to the seder level, leaving two levels
        // on the stack.
        nav.nv.findViewById(1).performClick();
        assertEquals(2, nav.stack.size());
        assertEquals("שבת", items(nav).get(0));
        assertEquals(3, nav.nv.getChildCount());

        click(nav, 2);
        assertEquals(3, nav.stack.size());
        // The action bar's home item pops one level, as back does.
        shadowOf(nav).clickMenuItem(android.R.id.home);
        assertEquals(2, nav.stack.size());
        nav.onBackPressed();
        assertEquals(1, nav.stack.size());
        assertEquals(6, items(nav).size());
        // Back at the root level finishes the activity instead of popping.
        nav.onBackPressed();
        assertTrue(nav.isFinishing());
    }

    @Test
    public void readingStepsThroughThePerekAndBackStoresTheLastLocation() {
        MishnayotNavigatorActivity nav = openNavigator();
        // Four first-row clicks lead to the first mishna of Berakhot's first perek.
        click(nav, 0);
        click(nav, 0);
        click(nav, 0);
        click(nav, 0);
        ShowMishnayotActivity read = Robolectric.buildActivity(ShowMishnayotActivity.class,
                shadowOf(nav).getNextStartedActivity()).setup().get();
        View right = read.findViewById(R.id.imageView_arrowRight);
        View left = read.findViewById(R.id.imageView_arrowLeft);
        assertEquals("זרעים > ברכות > פרק א > א׳", text(read, R.id.textView_path));
        assertEquals("ברכות א:א", text(read, R.id.textView1));
        // At the first mishna the right arrow is hidden; the left arrow steps to the next mishna
        // and the right arrow to the previous one.
        assertEquals(View.INVISIBLE, right.getVisibility());
        assertEquals(View.VISIBLE, left.getVisibility());

        left.performClick();
        assertEquals("ברכות א:ב", text(read, R.id.textView1));
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals(View.VISIBLE, left.getVisibility());
        left.performClick();
        assertEquals("זרעים > ברכות > פרק א > ג׳", text(read, R.id.textView_path));
        // At the third mishna the left arrow hides, as the right arrow did at the first.
        assertEquals(View.INVISIBLE, left.getVisibility());
        right.performClick();
        assertEquals("ברכות א:ב", text(read, R.id.textView1));

        read.onBackPressed();
        // The stored location is seder, masehet, perek and mishna, with the seder counted from 1
        // and the rest from 0, so mishna 1 is the second mishna, where reading stopped.
        assertArrayEquals(new int[]{1, 0, 0, 1}, new MemorySettings(read).getLastLocation().toIntArray());
        assertTrue(read.isFinishing());
    }

    @Test
    public void readingUsesTheStoredFontSizeNightModeAndAlignment() {
        MemorySettings ms = new MemorySettings(org.robolectric.RuntimeEnvironment.getApplication());
        ShowMishnayotActivity read = openFrom(Robolectric.setupActivity(MainActivity.class),
                R.id.imageText_lastLocation);
        TextView tv = (TextView) read.findViewById(R.id.textView1);
        // By default the text uses the freesanssubset font asset and is right-aligned.
        assertEquals("fonts/freesanssubset.ttf", ((ShadowLegacyTypeface) shadowOf(tv.getTypeface()))
                .getFontDescription().getFamilyName());
        assertEquals(Gravity.RIGHT, tv.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);

        ms.setFont("freeserif");
        ms.setTextSize(30);
        ms.setSaveNightMode(true);
        ms.setSaveAlignText(true);
        // The reader is opened again so that it reads the newly stored settings when it is
        // created.
        read = openFrom(Robolectric.setupActivity(MainActivity.class), R.id.imageText_lastLocation);
        tv = (TextView) read.findViewById(R.id.textView1);
        assertEquals("fonts/freeserif.ttf", ((ShadowLegacyTypeface) shadowOf(tv.getTypeface()))
                .getFontDescription().getFamilyName());
        // Text size is stored in sp, so 30 is converted with the display metrics before it is
        // compared.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30,
                read.getResources().getDisplayMetrics()), tv.getTextSize(), 0.01);
        // Night mode gives a black window background with #F5FFFA text, and the align setting
        // switches the text to left alignment.
        assertEquals(Color.BLACK, ((ColorDrawable) read.getWindow().getDecorView().getBackground()).getColor());
        assertEquals(Color.parseColor("#F5FFFA"), tv.getCurrentTextColor());
        assertEquals(Gravity.LEFT, tv.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
    }

    @Test
    public void shareSendsPathTextAndStoreLinkAndMoreAppsOpensTheDeveloperPage() {
        ShowMishnayotActivity read = openFrom(Robolectric.setupActivity(MainActivity.class),
                R.id.imageText_lastLocation);
        shadowOf(read).clickMenuItem(R.id.item_share);
        Intent chooser = shadowOf(read).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the path, a blank line, the mishna text, a blank line, then the app
        // name with a colon and the store link.
        assertEquals("זרעים > ברכות > פרק א > א׳\n\nברכות א:א\n\n" + read.getString(R.string.app_name)
                + ":\nhttps://play.google.com/store/apps/details?id=heb.apps.mishnayon",
                share.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(read).clickMenuItem(R.id.item_moreApps);
        Intent view = shadowOf(read).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=Hebrew+Apps", view.getDataString());
    }

    @Test
    public void randomMishnaOpensAMishnaThatExists() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        for (int i = 0; i < 5; i++) {
            ShowMishnayotActivity read = openFrom(main, R.id.imageText_randomMishna);
            String[] path = text(read, R.id.textView_path).split(" > ");
            // The path's masehet, its perek letter and its mishna letter with geresh marks
            // stripped must rebuild the text's heading; for example, ברכות > פרק א > א׳ gives
            // ברכות א:א.
            assertEquals(path[1] + " " + path[2].substring("פרק ".length()) + ":" + path[3].replaceAll("[׳״]", ""),
                    text(read, R.id.textView1));
        }
    }

    @Test
    public void lastLocationOpensTheStoredMishnaOrTheFirstOfBerakhot() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // With no stored location, the tile opens the first mishna of Berakhot.
        assertEquals("ברכות א:א", text(openFrom(main, R.id.imageText_lastLocation), R.id.textView1));

        new MemorySettings(main).setLastLocation(new MishnaId(2, 0, 23, 1));
        ShowMishnayotActivity read = openFrom(main, R.id.imageText_lastLocation);
        // MishnaId(2, 0, 23, 1) is Moed, Shabbat, perek 24, mishna 2, because the seder counts
        // from 1 and the rest from 0.
        assertEquals("מועד > שבת > פרק כד > ב׳", text(read, R.id.textView_path));
        assertEquals("שבת כד:ב", text(read, R.id.textView1));

        // One perek parser serves its mishnayot one after another.
        PerekXmlParser perek = new PerekYomi(main).getPerekNum(0);
        // getPerekNum(0) is the cycle's first perek, and its mishnayot come back by zero-based
        // index.
        assertEquals("ברכות א:א", perek.getMishna(0).getText());
        assertEquals("ברכות א:ב", perek.getMishna(1).getText());
    }
}
