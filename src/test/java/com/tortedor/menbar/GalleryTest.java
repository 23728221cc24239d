/*
 * Drives the gallery screens under Robolectric. The top gallery and its sub-galleries only build
 * intents. MusicActivity lists read an RSS feed, store the rows in the database, and play or
 * download the items. Lists fill in the background, so tests wait for the row count before
 * touching rows. Where a test must steer that work, it hands the held list to Support.holdTasks,
 * runs the collected tasks itself and then idles the main looper so their results reach the
 * screen.
 */
package com.tortedor.menbar;

import static com.tortedor.menbar.Support.context;
import static com.tortedor.menbar.Support.count;
import static com.tortedor.menbar.Support.start;
import static com.tortedor.menbar.Support.started;
import static com.tortedor.menbar.Support.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.tortedor.menbar.Gallery.GalleryActivity;
import com.tortedor.menbar.Gallery.MusicActivity;
import com.tortedor.menbar.Gallery.SubGalleryActivity;
import com.tortedor.menbar.Gallery.VideoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import adapter.FileNames;
import database.DatabaseHelper;

/** The gallery, its lists, playing and downloading media. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fa")
public class GalleryTest {

    /**
     * Music feed for the list tests; 9 is its row id in the level-two table.
     */
    private static final String MUSIC = "http://media.example/music.rss";
    /**
     * Tasks collected by Support.holdTasks, so a test can run them itself at the point it chooses.
     */
    private final List<Runnable> held = new ArrayList<>();

    @Before
    public void setUp() {
        Support.language("persian");
        Support.online();
        // Every media source reports a 1000 ms duration with no preparation delay, so the shadow
        // player can prepare and play any URL or path.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void tearDown() {
        Support.release();
    }

    /**
     * Opens a list the way the gallery does: the feed, its row id, the Persian level-two table,
     * and true for music or false for clips.
     */
    private static MusicActivity list(int id, String rss, boolean music) {
        return start(MusicActivity.class, new Intent().putExtra("rss", rss).putExtra("id", id)
                .putExtra("tbl", "leveltwo_fa_tbl").putExtra("musicorclip", music));
    }

    /**
     * Builds each row view straight from the adapter and reads its name. The result follows the
     * adapter's data even though the ListView is never laid out.
     */
    private static List<String> titles(MusicActivity screen) {
        ListView rows = screen.findViewById(R.id.listView1);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            titles.add(((TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.txt_name)).getText().toString());
        }
        return titles;
    }

    /**
     * A fresh view for one position; clicks on its buttons run without any layout pass.
     */
    private static View row(MusicActivity screen, int position) {
        ListView rows = screen.findViewById(R.id.listView1);
        return rows.getAdapter().getView(position, null, rows);
    }

    /**
     * Resource id the image's drawable was created from, which tells the per-language icons apart.
     */
    private static int icon(GalleryActivity gallery, int id) {
        return shadowOf(((ImageView) gallery.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void englishIconsOpenTheListsStraightAway() {
        // In English the sub-gallery is skipped. The icons start MusicActivity for clips (id 4)
        // and music (id 5) against the English table, and the picture icon passes photo 3.
        Support.language("english");
        GalleryActivity gallery = start(GalleryActivity.class);
        assertEquals(R.drawable.ic_clip_en, icon(gallery, R.id.imageView2));
        gallery.findViewById(R.id.imageView2).performClick();
        Intent clips = started(gallery);
        assertEquals(MusicActivity.class.getName(), clips.getComponent().getClassName());
        assertEquals("http://media.example/clips.rss", clips.getStringExtra("rss"));
        assertEquals(4, clips.getIntExtra("id", 0));
        assertEquals("leveltwo_en_tbl", clips.getStringExtra("tbl"));
        assertFalse(clips.getBooleanExtra("musicorclip", true));
        gallery.findViewById(R.id.imageView3).performClick();
        Intent music = started(gallery);
        assertEquals(5, music.getIntExtra("id", 0));
        assertTrue(music.getBooleanExtra("musicorclip", false));
        gallery.findViewById(R.id.imageView4).performClick();
        assertEquals(3, started(gallery).getIntExtra("photo", 0));
    }

    @Test
    public void persianAndArabicIconsOpenTheirSubGallery() {
        GalleryActivity gallery = start(GalleryActivity.class);
        assertEquals(R.drawable.ic_clip, icon(gallery, R.id.imageView2));
        int[] icons = {R.id.imageView2, R.id.imageView3, R.id.imageView4};
        // In Persian, icon n starts SubGalleryActivity with category n, for n from 1 to 3.
        for (int category = 1; category <= 3; category++) {
            gallery.findViewById(icons[category - 1]).performClick();
            Intent sub = started(gallery);
            assertEquals(SubGalleryActivity.class.getName(), sub.getComponent().getClassName());
            assertEquals(category, sub.getIntExtra("category", 0));
        }
        // Arabic has its own picture icon.
        Support.language("arabia");
        assertEquals(R.drawable.ic_pic_ar, icon(start(GalleryActivity.class), R.id.imageView4));
    }

    @Test
    public void subGalleryButtonsOpenTheirRowsFeed() {
        int[] buttons = {R.id.button1, R.id.button2, R.id.button3};
        // Row ids per category in button order. Category 3 has only two, and its third button is
        // hidden, as checked at the end.
        int[][] ids = {{6, 7, 8}, {9, 10, 11}, {12, 13}};
        for (int category = 1; category <= 3; category++) {
            SubGalleryActivity sub = start(SubGalleryActivity.class, new Intent().putExtra("category", category));
            for (int b = 0; b < ids[category - 1].length; b++) {
                sub.findViewById(buttons[b]).performClick();
                Intent list = started(sub);
                assertEquals(ids[category - 1][b], list.getIntExtra("id", 0));
                assertEquals("leveltwo_fa_tbl", list.getStringExtra("tbl"));
                // Index 0 is blank so the category number picks the feed directly: 1 clips, 2
                // music, 3 pictures.
                assertEquals(new String[]{"", "http://media.example/clips.rss", MUSIC, "http://media.example/pictures.rss"}[category],
                        list.getStringExtra("rss"));
                // Picture lists pass photo 3 instead of a musicorclip flag. Clips pass false and
                // music passes true.
                if (category == 3) {
                    assertEquals(3, list.getIntExtra("photo", 0));
                } else {
                    assertEquals(category == 2, list.getBooleanExtra("musicorclip", true));
                }
            }
        }
        SubGalleryActivity pictures = start(SubGalleryActivity.class, new Intent().putExtra("category", 3));
        assertEquals(View.GONE, pictures.findViewById(R.id.button3).getVisibility());
    }

    @Test
    public void aStaleListReadsItsFeedStoresItAndLaterShowsTheStoredRows() {
        // The first open fetches the feed and shows both titles. It stores them under LANGUAGE 1
        // and CATEGORY_ID 9, toasts success and marks row 9 UPTODATE.
        MusicActivity music = list(9, MUSIC, true);
        waitFor(() -> titles(music).size() == 2);
        assertEquals(List.of("نوای غدیر", "مدح امیر"), titles(music));
        assertEquals(context().getString(R.string.update_successfulled), ShadowToast.getTextOfLatestToast());
        assertEquals(2, count("select * from offline_gallery_tbl where LANGUAGE = 1 and CATEGORY_ID = 9"));
        assertEquals(1, count("select * from leveltwo_fa_tbl where ID = 9 and UPTODATE = 1"));

        // A second open shows the same rows, and so does an offline open. Refresh then toasts
        // no-connection followed by update_failed and keeps the two rows.
        assertEquals(List.of("نوای غدیر", "مدح امیر"), titles(list(9, MUSIC, true)));
        Support.offline();
        MusicActivity offline = list(9, MUSIC, true);
        assertEquals(2, titles(offline).size());
        offline.onRefreshClick(null);
        assertEquals(context().getString(R.string.no_conection) + context().getString(R.string.update_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(2, titles(offline).size());
    }

    @Test
    public void aFeedThatDoesNotAnswerInTwentySecondsShowsTheStoredRows() {
        // Fills the store with two rows, then marks every row stale so the next open has to fetch
        // again.
        waitFor(() -> titles(list(9, MUSIC, true)).size() == 2);
        new DatabaseHelper(context()).getWritableDatabase().execSQL("update leveltwo_fa_tbl set UPTODATE = 0");
        Support.holdTasks(held);
        // The feed address is an mp3 file. After the held tasks run, the list stays empty until 20
        // seconds of looper time pass; then update_failed is toasted and the two stored rows
        // appear.
        MusicActivity broken = list(9, "http://media.example/files/song1.mp3", true);
        held.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(titles(broken).isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(context().getString(R.string.update_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(2, titles(broken).size());
    }

    @Test
    public void aFeedThatFailsLeavesItsRowStale() {
        waitFor(() -> titles(list(9, MUSIC, true)).size() == 2);
        new DatabaseHelper(context()).getWritableDatabase().execSQL("update leveltwo_fa_tbl set UPTODATE = 0");
        Support.holdTasks(held);
        MusicActivity broken = list(9, "http://media.example/files/song1.mp3", true);
        // Here refresh is pressed offline before the held work runs. Afterwards row 9 must still
        // have UPTODATE 0.
        Support.offline();
        broken.onRefreshClick(null);
        held.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, count("select * from leveltwo_fa_tbl where ID = 9 and UPTODATE = 0"));
    }

    @Test
    public void aPictureOpensInTheReader() {
        // Picture lists are opened with photo 3. Clicking the second row starts ContentActivity
        // and sets ParentActivity.currentItem to that item.
        MusicActivity pictures = start(MusicActivity.class, new Intent().putExtra("rss", "http://media.example/pictures.rss")
                .putExtra("id", 12).putExtra("tbl", "leveltwo_fa_tbl").putExtra("photo", 3));
        waitFor(() -> titles(pictures).size() == 2);
        ListView rows = pictures.findViewById(R.id.listView1);
        rows.performItemClick(row(pictures, 1), 1, 1);
        assertEquals(ContentActivity.class.getName(), started(pictures).getComponent().getClassName());
        assertEquals("مسجد غدیر", ParentActivity.currentItem.getTitle());
    }

    @Test
    public void aMusicRowPlaysAndBackReleasesThePlayer() {
        MusicActivity music = list(9, MUSIC, true);
        waitFor(() -> titles(music).size() == 2);
        // Play gives the row's URL to the static FileNames.mediaPlayer. Idling the looper lets it
        // prepare and start.
        row(music, 0).findViewById(R.id.btn_play).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowMediaPlayer player = shadowOf(FileNames.mediaPlayer);
        assertEquals(DataSource.toDataSource("http://media.example/files/song1.mp3"), player.getDataSource());
        assertTrue(player.isReallyPlaying());
        // With ASSERT, any call made in a state that doesn't allow it fails the test, so back has
        // to take the player cleanly to END.
        player.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        ViewsHelper.press(music, KeyEvent.KEYCODE_BACK);
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
        // Back on a fresh list, after that release, must not fail either.
        ViewsHelper.press(list(9, MUSIC, true), KeyEvent.KEYCODE_BACK);
    }

    @Test
    public void aClipRowOpensTheVideoWhichStartsPlaying() throws InterruptedException {
        MusicActivity clips = list(6, "http://media.example/clips.rss", false);
        waitFor(() -> titles(clips).size() == 2);
        row(clips, 1).findViewById(R.id.btn_play).performClick();
        Intent video = started(clips);
        // A clip's play button starts the video screen with the clip URL as path, instead of using
        // the player.
        assertEquals("http://media.example/files/clip2.mp4", video.getStringExtra("path"));
        // On a device the controller gets its player once the video opens; Robolectric opens none.
        ActivityController<VideoActivity> screen = Robolectric.buildActivity(VideoActivity.class, video).create();
        VideoView view = screen.get().findViewById(R.id.videoView1);
        ((MediaController) ReflectionHelpers.getField(screen.get(), "mediaController")).setMediaPlayer(view);
        screen.start().resume().visible();
        // The video view gets the same URL, and the loading dialog shown at start has to close on
        // its own.
        assertEquals("http://media.example/files/clip2.mp4", shadowOf(view).getVideoURIString());
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());

        screen.pause().stop().destroy();
        // After destroy, exactly two DialogThread threads whose activity field is this screen must
        // end, each within five seconds. Threads are found by class-name suffix.
        int ended = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getSimpleName().endsWith("DialogThread") && ReflectionHelpers.getField(thread, "activity") == screen.get()) {
                thread.join(5_000);
                assertFalse(thread.isAlive());
                ended++;
            }
        }
        assertEquals(2, ended);
    }

    @Test
    public void aDownloadIsSavedUnderTortedorAndThenPlayedFromThere() {
        MusicActivity music = list(9, MUSIC, true);
        waitFor(() -> titles(music).size() == 2);
        // Downloading the second row shows a ProgressDialog. The file is saved in the app folder
        // under the title, with its space turned into an underscore and an mp4 ending, and holds
        // 624 bytes.
        row(music, 1).findViewById(R.id.btn_download).performClick();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        File saved = new File(Environment.getExternalStorageDirectory(), "Tortedor/مدح_امیر.mp4");
        waitFor(() -> !progress.isShowing());
        assertEquals(624, saved.length());

        // Once saved, play uses the local path instead of the URL.
        row(music, 1).findViewById(R.id.btn_play).performClick();
        assertEquals(DataSource.toDataSource(saved.getAbsolutePath()), shadowOf(FileNames.mediaPlayer).getDataSource());
    }

    @Test
    public void aDownloadThatBreaksOffLeavesNoFile() throws Exception {
        MusicActivity music = list(9, MUSIC, true);
        waitFor(() -> titles(music).size() == 2);
        // Points the second item at the breaking server so the transfer stops partway; no file may
        // be left behind.
        music.items.get(1).setUrl(new java.net.URL("http://localhost:" + Support.breakingServer() + "/files/song2.mp3"));
        row(music, 1).findViewById(R.id.btn_download).performClick();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Tortedor/مدح_امیر.mp4").exists());
    }

    @Test
    public void cancellingADownloadDeletesThePartialFile() {
        MusicActivity music = list(9, MUSIC, true);
        waitFor(() -> titles(music).size() == 2);
        Support.holdTasks(held);
        row(music, 0).findViewById(R.id.btn_download).performClick();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The positive button is pressed before the held download runs. Running the held tasks
        // afterwards must close the dialog and leave no file for the first row.
        progress.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        held.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(progress.isShowing());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Tortedor/نوای_غدیر.mp4").exists());
    }
}
