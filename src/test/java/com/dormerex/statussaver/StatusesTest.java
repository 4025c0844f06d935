/*
 * Robolectric tests for browsing and saving statuses, using real files under /storage/emulated/0.
 * setUp notes which part of that path is missing, launches the home screen through
 * HomeScreenTest.launch and picks ROM, so a static storage flag set by another test does not carry
 * over; tearDown deletes only what was missing. Each test writes a status folder, opens Statuses
 * and checks either the grid or the copies saved under Status Media.
 */
package com.dormerex.statussaver;

import static com.dormerex.statussaver.HomeScreenTest.chooseStorage;
import static com.dormerex.statussaver.HomeScreenTest.launch;
import static com.dormerex.statussaver.HomeScreenTest.open;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class StatusesTest {

    /**
     * These are host paths, so the tests read and write the real file system under this root,
     * where the ROM copies are expected.
     */
    private static final File PHONE = new File("/storage/emulated/0");

    private MainActivity home;
    /** The topmost folder on the path to PHONE that this test made, removed afterwards. */
    private File made;

    @Before
    public void setUp() {
        // Walks up from PHONE while folders are missing, leaving made at the topmost missing one:
        // if only /storage exists, made is /storage/emulated; if PHONE already exists, made stays
        // null and nothing is deleted afterwards.
        for (File f = PHONE; f != null && !f.exists(); f = f.getParentFile()) {
            made = f;
        }
        home = launch();
        chooseStorage(home, "ROM");
    }

    @After
    public void tearDown() {
        delete(made);
    }

    private static void delete(File file) {
        if (file == null) {
            return;
        }
        // listFiles gives null for a plain file, which ends the recursion; children go first
        // because File.delete fails on a folder that is not empty.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** Fills folder with a real photo, a video and a file that is neither. */
    private static void statuses(File folder) throws IOException {
        // mkdirs returns false for a folder that already exists, so each test needs a fresh status
        // folder.
        assertTrue(folder.mkdirs());
        try (FileOutputStream out = new FileOutputStream(new File(folder, "photo.jpg"))) {
            // A decodable 4x4 JPEG, so the image tile ends up with a drawable.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // 2500 zero bytes: a video by name only, which is enough for byte-for-byte copy checks.
        Files.write(new File(folder, "clip.mp4").toPath(), new byte[2500]);
        Files.write(new File(folder, "notes.txt").toPath(), "not a status".getBytes());
    }

    /** The grid tile that holds the view viewId. */
    private static View tile(RecyclerView grid, int viewId) {
        // Only tiles currently laid out as children are searched, and the first match wins.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View found = grid.getChildAt(i).findViewById(viewId);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("no tile holds " + viewId);
    }

    /** Gives the phone its own storage and a mounted SD card; returns the app's media folder on the card. */
    private static File sdCard() {
        // Two external dirs are added; the second stands for the card, and SD copies are expected
        // under the app's media folder on it.
        ShadowEnvironment.addExternalDir("phone");
        File card = ShadowEnvironment.addExternalDir("card");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return new File(card, "Android/media/com.dormerex.statussaver");
    }

    private static void assertSameFile(File expected, File actual) throws IOException {
        assertArrayEquals(Files.readAllBytes(expected.toPath()), Files.readAllBytes(actual.toPath()));
    }

    @Test
    public void browseShowsEachTabsPhotosAndVideosInThreeColumns() throws IOException {
        File whatsApp = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        statuses(whatsApp);
        Statuses screen = open(home, R.id.show_statuses, Statuses.class);

        TabLayout tabs = screen.findViewById(R.id.tabs);
        assertEquals("WhatsApp", tabs.getTabAt(0).getText().toString());
        assertEquals("WhatsApp Business", tabs.getTabAt(1).getText().toString());

        RecyclerView grid = screen.findViewById(R.id.recyclerViewWhats);
        // Three columns and two items, photo and clip, with notes.txt left out of the grid.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(2, grid.getAdapter().getItemCount());
        assertNotNull(((ImageView) tile(grid, R.id.imageView)).getDrawable());
        // The video tile is expected to hold the plain file path, not a content URI.
        assertEquals(new File(whatsApp, "clip.mp4").getPath(),
                shadowOf((VideoView) tile(grid, R.id.videoView)).getVideoURIString());

        // no WhatsApp Business folder: an empty grid
        RecyclerView business = screen.findViewById(R.id.recyclerViewWhatsB);
        assertEquals(0, business.getAdapter().getItemCount());
    }

    @Test
    public void saveOneCopiesThatStatusUnderTheChosenStorage() throws IOException {
        File whatsApp = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        statuses(whatsApp);
        File sd = sdCard();
        // SD is chosen after sdCard() has mounted the card, so this time the flag turns on.
        chooseStorage(home, "SD");
        Statuses screen = open(home, R.id.show_statuses, Statuses.class);
        RecyclerView grid = screen.findViewById(R.id.recyclerViewWhats);

        tile(grid, R.id.download_image).performClick();
        assertEquals("Image Saved", ShadowToast.getTextOfLatestToast());
        assertSameFile(new File(whatsApp, "photo.jpg"), new File(sd, "Status Media/Images/photo.jpg"));

        // The storage choice is read at each save: switching to ROM with the screen already open
        // sends the next copy to PHONE and none to the card.
        chooseStorage(home, "ROM");
        tile(grid, R.id.download_Video).performClick();
        assertEquals("Video Saved", ShadowToast.getTextOfLatestToast());
        assertSameFile(new File(whatsApp, "clip.mp4"), new File(PHONE, "Status Media/Videos/clip.mp4"));
        assertFalse(new File(sd, "Status Media/Videos/clip.mp4").exists());
    }

    @Test
    public void saveAllPutsPhotosAmongImagesAndVideosAmongVideos() throws IOException {
        File whatsApp = new File(PHONE, "WhatsApp/Media/.Statuses");
        statuses(whatsApp);
        Statuses screen = open(home, R.id.show_statuses, Statuses.class);

        // a file named Status Media takes the folder's place: nothing is saved, and no toast claims it
        File blocker = new File(PHONE, "Status Media");
        assertTrue(blocker.createNewFile());
        // Comparing toast counts, rather than the latest text, shows that no toast at all followed
        // the blocked save.
        int toasts = ShadowToast.shownToastCount();
        screen.findViewById(R.id.save_all).performClick();
        assertEquals(toasts, ShadowToast.shownToastCount());
        // Removing the blocking file lets the next save create the folders.
        assertTrue(blocker.delete());

        screen.findViewById(R.id.save_all).performClick();
        assertEquals("Files saved", ShadowToast.getTextOfLatestToast());
        assertSameFile(new File(whatsApp, "photo.jpg"), new File(PHONE, "Status Media/Images/photo.jpg"));
        assertSameFile(new File(whatsApp, "clip.mp4"), new File(PHONE, "Status Media/Videos/clip.mp4"));
        // Each file goes only to the folder of its own type.
        assertFalse(new File(PHONE, "Status Media/Images/clip.mp4").exists());

        // Mounting the card and choosing SD after the screen is open still redirects the next save
        // all to the card.
        File sd = sdCard();
        chooseStorage(home, "SD");
        screen.findViewById(R.id.save_all).performClick();
        assertSameFile(new File(whatsApp, "photo.jpg"), new File(sd, "Status Media/Images/photo.jpg"));
        assertSameFile(new File(whatsApp, "clip.mp4"), new File(sd, "Status Media/Videos/clip.mp4"));
    }
}
