/*
 * Robolectric tests drive the home screen as a user would: setUp starts MainActivity through the
 * manifest's launch intent, and each test clicks views or menu items, then checks started intents,
 * toasts, permission requests and the static storage flag. The static helpers launch, open and
 * chooseStorage are shared with StatusesTest, so their behavior governs both suites. Banner
 * expectations are computed from the Nairobi clock at run time, so the same assertions hold inside
 * and outside the ad-free windows.
 */
package com.dormerex.statussaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private static final String STORE_PAGE = "play.google.com/store/apps/details?id=com.dormerex.statussaver";

    private MainActivity home;

    /** Starts the app as Android does: the launcher activity that the manifest declares. */
    static MainActivity launch() {
        Context app = RuntimeEnvironment.getApplication();
        // Resolving the launch intent through the package manager checks the manifest's launcher
        // entry; with no such entry launcher would be null and the next line would throw.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        // setup() runs create, start, postCreate, resume and visible, so layouts and onCreate side
        // effects such as the permission request exist before any test looks.
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    /** Clicks a view of from and starts the screen that it opened, which must be of class screen. */
    static <T extends Activity> T open(Activity from, int viewId, Class<T> screen) {
        from.findViewById(viewId).performClick();
        // The click only records the intent in the shadow; building the next screen from it is
        // left to this helper, and a click that starts nothing leaves next null and fails here.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Picks a storage menu item the way a user does: from the menu that the app inflates. */
    static void chooseStorage(MainActivity home, String title) {
        // The PopupMenu serves only as a source of an empty Menu for onCreateOptionsMenu to fill.
        Menu menu = new PopupMenu(home, null).getMenu();
        home.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            // Items are matched by their displayed title, so renaming the SD or ROM item breaks
            // these lookups.
            if (menu.getItem(i).getTitle().toString().equals(title)) {
                home.onOptionsItemSelected(menu.getItem(i));
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /** The weekly Nairobi-time window in which a screen shows no ads. */
    static boolean adFree(int fridayFromHour, int saturdayToHour) {
        // The clock is read at call time in Nairobi's zone, whatever the machine's own zone is.
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("Africa/Nairobi"));
        int day = now.get(Calendar.DAY_OF_WEEK);
        int hour = now.get(Calendar.HOUR_OF_DAY);
        // The window spans two days: adFree(18, 20) is true from Friday 18:00 through Saturday
        // 20:59, because hour <= 20 takes the whole twentieth hour, and false on every other day.
        return day == Calendar.FRIDAY && hour >= fridayFromHour
                || day == Calendar.SATURDAY && hour <= saturdayToHour;
    }

    static boolean holdsBanner(Activity screen, int containerId) {
        ViewGroup container = screen.findViewById(containerId);
        // Exactly one child of Audience Network's AdView type counts as a banner; an empty
        // container, or one holding anything else, does not.
        return container.getChildCount() == 1 && container.getChildAt(0) instanceof com.facebook.ads.AdView;
    }

    @Before
    public void setUp() {
        home = launch();
    }

    @Test
    public void homeScreenStartsAsksForStorageAndShowsBannersOutsideTheAdFreeWindow() {
        assertNotNull(home.findViewById(R.id.adViewMain));
        assertNotNull(home.findViewById(R.id.show_statuses));
        // Only the last permission request is checked: request code 1 must carry read and then
        // write external storage, in this order.
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(Arrays.asList("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"), Arrays.asList(request.requestedPermissions));
        // The expected value flips with the clock: outside Friday 18:00 to Saturday 20:59 the main
        // container must hold one banner, inside that window none.
        assertEquals(!adFree(18, 20), holdsBanner(home, R.id.container_main));
    }

    @Test
    public void bannersOnTheOtherScreensOutsideTheirAdFreeWindows() {
        WhatsDialog dialog = open(home, R.id.choose_whatsapp, WhatsDialog.class);
        // The dialog and the WhatsApp container of Statuses use the narrower window, Friday 19:00
        // to Saturday 19:59; the Business container uses the wider one.
        assertEquals(!adFree(19, 19), holdsBanner(dialog, R.id.container_dialog));
        Statuses statuses = open(home, R.id.show_statuses, Statuses.class);
        assertEquals(!adFree(19, 19), holdsBanner(statuses, R.id.container_whats));
        assertEquals(!adFree(18, 20), holdsBanner(statuses, R.id.container_whatsB));
    }

    @Test
    public void storageMenuSetsSdOnlyWhenMountedAndRomSetsItBack() {
        // With the card unmounted, choosing SD still shows its toast but leaves isIsSD false.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        chooseStorage(home, "SD");
        assertEquals("SD Card Selected", ShadowToast.getTextOfLatestToast());
        assertFalse(MainActivity.isIsSD());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        chooseStorage(home, "SD");
        assertTrue(MainActivity.isIsSD());

        chooseStorage(home, "ROM");
        assertEquals("Internal Storage Selected", ShadowToast.getTextOfLatestToast());
        assertFalse(MainActivity.isIsSD());
    }

    @Test
    public void whatsAppButtonsLaunchTheAppsOrSayTheyAreMissing() {
        WhatsDialog dialog = open(home, R.id.choose_whatsapp, WhatsDialog.class);
        // Nothing is installed yet, so both buttons only toast and no activity is started.
        dialog.findViewById(R.id.go_whatsapp).performClick();
        assertEquals("WhatsApp not installed", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.go_whatsapp_business).performClick();
        assertEquals("WhatsApp Business not installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(dialog).getNextStartedActivity());

        // Registering a main activity with a MAIN and LAUNCHER filter for each package makes both
        // apps resolvable, after which the same clicks start them.
        ShadowPackageManager packages = shadowOf(dialog.getPackageManager());
        for (String app : new String[]{"com.whatsapp", "com.whatsapp.w4b"}) {
            ComponentName main = new ComponentName(app, app + ".Main");
            packages.addActivityIfNotPresent(main);
            IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
            launcher.addCategory(Intent.CATEGORY_LAUNCHER);
            packages.addIntentFilterForActivity(main, launcher);
        }
        dialog.findViewById(R.id.go_whatsapp).performClick();
        assertEquals("com.whatsapp", shadowOf(dialog).getNextStartedActivity().getComponent().getPackageName());
        dialog.findViewById(R.id.go_whatsapp_business).performClick();
        assertEquals("com.whatsapp.w4b", shadowOf(dialog).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void shareOffersTheStoreLinkThroughAChooser() {
        home.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("https://" + STORE_PAGE, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void infoOpensTheInfoScreen() {
        Info info = open(home, R.id.info, Info.class);
        ViewGroup content = info.findViewById(android.R.id.content);
        // The Info screen's text is expected as the first child of the content root.
        TextView text = (TextView) content.getChildAt(0);
        assertEquals(info.getString(R.string.info_text), text.getText().toString());
    }

    @Test
    public void rateOpensTheStoreAppOrElseTheWebPage() {
        // By default Robolectric records a started intent without checking that anything handles
        // it, so the market: intent counts as started.
        home.findViewById(R.id.rate).performClick();
        assertEquals(Uri.parse("market://details?id=com.dormerex.statussaver"),
                shadowOf(home).getNextStartedActivity().getData());

        // From here an intent that nothing resolves throws ActivityNotFoundException, so the
        // market: link fails and the test expects the fallback to the http page, which alone is
        // given a ResolveInfo.
        shadowOf(home.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + STORE_PAGE));
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        home.findViewById(R.id.rate).performClick();
        assertEquals(web.getData(), shadowOf(home).getNextStartedActivity().getData());
    }
}
