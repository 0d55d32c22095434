/*
 * Robolectric tests of the home activity. Each test builds MainActivity afresh and drives it
 * through tile taps, menu items and back presses. It then reads the outcome from what
 * Robolectric's shadows record: the latest alert dialog, the latest toast and the next started
 * intent. Saved state is checked through MemorySettings. The static clickPositive helper, which
 * PerekYomiTest and SettingsActivityTest also call, presses a dialog's positive button and then
 * idles the main looper.
 */
package heb.apps.mishnayon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdView;

import heb.apps.mishnayot.settings.MemorySettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * TILES and LABELS are parallel: the tile at index i must show the string at index i of the
     * other array.
     */
    private static final int[] TILES = {R.id.imageText_mishnayot, R.id.imageText_randomMishna,
            R.id.imageText_perekYomi, R.id.imageText_lastLocation, R.id.imageText_about,
            R.id.imageText_settings};
    private static final int[] LABELS = {R.string.mishnayot, R.string.random_mishna,
            R.string.perek_yomi, R.string.last_location, R.string.about, R.string.settings};

    @Test
    public void homeScreenShowsSixLabelledTilesAndTheBanner() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        for (int i = 0; i < TILES.length; i++) {
            TextView tile = (TextView) activity.findViewById(TILES[i]);
            assertEquals(activity.getString(LABELS[i]), tile.getText().toString());
            // Index 1 of getCompoundDrawables is the top drawable, where each tile's picture sits.
            assertNotNull(tile.getCompoundDrawables()[1]);
        }
        RelativeLayout main = (RelativeLayout) activity.findViewById(R.id.relativeLayout_main);
        // The banner is taken as the layout's last child, so it has to be added after every other
        // view in relativeLayout_main.
        AdView banner = (AdView) main.getChildAt(main.getChildCount() - 1);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) banner.getLayoutParams();
        // getRules holds TRUE at ALIGN_PARENT_BOTTOM only when that rule was set, which pins the
        // banner to the bottom edge.
        assertEquals(RelativeLayout.TRUE, lp.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
    }

    @Test
    public void whatsNewShowsOnceThenTheVersionCodeIsStored() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The dialog on first launch must carry the whats_new asset's text word for word.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(AssetFile.readAssetFile(activity, "text/whats_new.txt"),
                shadowOf(dialog).getMessage().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("מה חדש"));
        int versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        // The test expects the package's versionCode to be stored after that dialog, so the second
        // launch below shows no dialog.
        assertEquals(versionCode, new MemorySettings(activity).getVersionCode());

        // reset clears the shadow's record, so a null latest dialog proves that the second launch
        // showed none.
        ShadowAlertDialog.reset();
        Robolectric.setupActivity(MainActivity.class);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aboutTileOpensAboutActivity() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.imageText_about).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        ViewGroup content = (ViewGroup) about.findViewById(android.R.id.content);
        assertEquals(about.getString(R.string.about_text),
                ((TextView) content.getChildAt(0)).getText().toString());
    }

    @Test
    public void contactUsSendsTheMessageWithDeviceDetailsOrAsksForOne() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The first send has an empty message box, so it must give the fill_message toast and
        // start nothing.
        shadowOf(activity).clickMenuItem(R.id.item_contactAs);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        clickPositive(dialog);
        assertEquals(activity.getString(R.string.fill_message), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(activity).clickMenuItem(R.id.item_contactAs);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("שלום");
        clickPositive(dialog);
        // The mail intent arrives wrapped as the EXTRA_INTENT of the intent that was started.
        Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
        String text = email.getStringExtra(Intent.EXTRA_TEXT);
        // The message comes first, then three blank lines, then the device details, ending with
        // the pixels string.
        assertTrue(text.startsWith("שלום\n\n\n\n"));
        assertTrue(text.contains(Build.VERSION.RELEASE) && text.contains(Build.MODEL));
        assertTrue(text.endsWith(activity.getString(R.string.pixels)));
    }

    @Test
    public void shareAppSendsTheStoreLink() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(activity).clickMenuItem(R.id.item_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(
                "https://play.google.com/store/apps/details?id=heb.apps.mishnayon"));
    }

    public static void clickPositive(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A click handler may post work to the main looper; idling runs that work, so toasts,
        // stored values and started intents exist before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Exit and the back press once rated call System.exit, which would end the test run too. */
    @Test
    public void backAsksToRateUntilRatedAndRateOpensTheMarket() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.exit), shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(R.string.exit),
                dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        // Back only opens the rate dialog; the activity keeps running until a button is chosen.
        assertTrue(!activity.isFinishing());

        clickPositive(dialog);
        // Rating stores the derug flag and opens the store's details page for this package.
        assertTrue(new MemorySettings(activity).isDerugClicked());
        assertEquals("market://details?id=heb.apps.mishnayon",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // Where no store app takes the market intent, a toast says so.
        activity.getSharedPreferences("MEMORY", 0).edit().clear().commit();
        // With checkActivities(true), startActivity fails when no activity resolves the intent, as
        // on a device with no store app.
        shadowOf(activity.getApplication()).checkActivities(true);
        // The cleared MEMORY preferences drop the rated flag, so back asks to rate once more.
        activity.onBackPressed();
        clickPositive(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(activity.getString(R.string.error_market), ShadowToast.getTextOfLatestToast());
    }
}
