/*
 * Robolectric tests of the e-book download path. A test HTTP server from Screens serves one demo
 * PDF, a level button hands the download to DownloadService, and runDownload runs that service and
 * waits for DownloadService.path to empty. The tests cover the toasts, the temp and final files, a
 * retry after failure, the offline dialog, the storage dialog for an unwritable memory card, and
 * the Android 5 folder.
 */
package com.selmeria.popkorn.playgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.widget.RadioButton;

import com.selmeria.popkorn.playgroup.download.DownloadService;
import com.selmeria.popkorn.playgroup.ebook.FullScreenViewActivity;
import com.selmeria.popkorn.playgroup.storage.StorageUtil;
import com.selmeria.popkorn.playgroup.util.PrefrenceHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

/**
 * An e-book that no folder holds is downloaded from the content server into the chosen storage.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /**
     * Only these bytes matter, and they are compared byte for byte after the download; they need
     * not render.
     */
    private static final byte[] PDF = "%PDF-1.4 << /Type /Page >>".getBytes();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Downloads to internal storage are expected in the PlaygroupApp folder under the device
     * storage root.
     */
    private final String internal = StorageUtil.getInternalStoragePath() + "PlaygroupApp/";
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // path is static, so it is cleared so that no entry from an earlier test makes a download
        // look in progress.
        DownloadService.path = null;
        // Only english_jr_kg_demo.pdf is served, so the Sr. KG English download in the failure
        // test has nothing to fetch.
        server = Screens.serve(Map.of("english_jr_kg_demo.pdf", PDF));
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void aDownloadLandsInInternalStorageAndTheNextTapOpensIt() throws Exception {
        JuniourActivity screen = Screens.openLevel(JuniourActivity.class, "Jr. KG");
        screen.findViewById(R.id.btn_level_02_english).performClick();
        assertEquals("Download Started", ShadowToast.getTextOfLatestToast());
        // Until the service runs, only the intent exists and nothing is written.
        runDownload();

        assertTrue(DownloadService.path.isEmpty());
        // After the rename, the _tmp file must be gone and the final file must hold the served
        // bytes exactly.
        assertFalse(new File(internal + "english_jr_kg_demo.pdf_tmp").exists());
        assertTrue(Arrays.equals(PDF, Files.readAllBytes(new File(internal + "english_jr_kg_demo.pdf").toPath())));
        screen.findViewById(R.id.btn_level_02_english).performClick();
        // With the file now present, the same button opens the viewer instead of downloading
        // again.
        assertEquals(FullScreenViewActivity.class, Screens.follow(screen).getClass());
    }

    @Test
    public void aFailedDownloadLeavesNothingAndCanBeTriedAgain() throws Exception {
        SeniourActivity screen = Screens.openLevel(SeniourActivity.class, "Sr. KG");
        screen.findViewById(R.id.btn_level_02_english).performClick();
        // The second tap comes while the first download is still listed in path, so it gets the
        // in-progress toast instead of a second start.
        screen.findViewById(R.id.btn_level_02_english).performClick();
        assertEquals("Downloading is already in Progress", ShadowToast.getTextOfLatestToast());
        // The server lacks english_sr_kg_demo.pdf, so the download fails. The service must still
        // delete the temp file and clear path, which lets the next tap start again.
        runDownload();

        assertTrue(DownloadService.path.isEmpty());
        assertFalse(new File(internal + "english_sr_kg_demo.pdf_tmp").exists());
        screen.findViewById(R.id.btn_level_02_english).performClick();
        assertEquals("Download Started", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutNetworkTheDialogShowsAndNothingStarts() {
        // A null active network makes NetUtils.isNetworkAvailable return false.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        BalBhavanActivity screen = Screens.openLevel(BalBhavanActivity.class, "Bal Bhavan");
        screen.findViewById(R.id.btn_level_02_sarjan_kariye).performClick();

        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Offline, no service is started and no download is recorded as in progress.
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(DownloadService.path.isEmpty());
    }

    @Test
    public void anUnwritableMemoryCardAsksForSettingsAndInternalStorageThenWorks() throws Exception {
        File memoryCard = new File(StorageUtil.getExternalStoragePath(app));
        // A file where the memory card's folder should be makes the write probe fail.
        assertTrue(memoryCard.delete());
        // An empty file now stands at the folder's path, so nothing can be created beneath it.
        Screens.write(memoryCard.getPath(), new byte[0]);
        Class<?>[] screens = {JuniourActivity.class, SeniourActivity.class, BalBhavanActivity.class};
        int[] buttons = {R.id.btn_level_02_gujarati, R.id.btn_level_02_gujarati, R.id.btn_level_02_sarjan_kariye};
        // The memory card is selected again on each pass because the previous pass switched to
        // internal storage.
        for (int i = 0; i < screens.length; i++) {
            PrefrenceHelper.setMemoryCardSelected(app, true);
            Activity screen = Screens.openLevel(screens[i].asSubclass(Activity.class), "level");
            screen.findViewById(buttons[i]).performClick();
            assertNull(shadowOf(app).getNextStartedService());
            AlertDialog storageDialog = ShadowAlertDialog.getLatestAlertDialog();
            // Confirming the storage dialog must open SettingsActivity with the memory card still
            // checked.
            storageDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            Activity settings = Screens.follow(screen);
            assertEquals(SettingsActivity.class, settings.getClass());
            assertTrue(((RadioButton) settings.findViewById(R.id.rbMemoryCard)).isChecked());
            settings.findViewById(R.id.rbInternalMemory).performClick();
            // Tapping internal memory goes through the radio group's listener, so the preference
            // now points at the device storage root.
            assertEquals(StorageUtil.getInternalStoragePath(), PrefrenceHelper.getStoreDataPath(app));

            screen.findViewById(buttons[i]).performClick();
            assertEquals("Download Started", ShadowToast.getTextOfLatestToast());
            // The retry's final path must now lie in PlaygroupApp on internal storage.
            assertTrue(shadowOf(app).getNextStartedService().getStringExtra(AppConstant.Extra.LOCAL_ACTUAL_PATH).startsWith(internal));
        }
    }

    @Test
    public void onAndroid5TheMemoryCardDownloadGoesToPlaygroupApp1() {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is set to 22, Android 5.1, and restored in finally so later tests see the real
        // level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        try {
            PrefrenceHelper.setMemoryCardSelected(app, true);
            assertEquals(StorageUtil.getExternalStoragePath(app), PrefrenceHelper.getStoreDataPath(app));
            Screens.openLevel(JuniourActivity.class, "Jr. KG").findViewById(R.id.btn_level_02_maths).performClick();

            // On Android 5 the memory-card download has to land in PlaygroupApp_1 rather than
            // PlaygroupApp.
            assertEquals(StorageUtil.getExternalStoragePath(app) + "PlaygroupApp_1/maths_jr_kg_demo.pdf",
                    shadowOf(app).getNextStartedService().getStringExtra(AppConstant.Extra.LOCAL_ACTUAL_PATH));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    /** Runs the download that the screen handed to DownloadService. */
    private void runDownload() throws InterruptedException {
        Intent download = shadowOf(app).getNextStartedService();
        // The intent may finish on the service's own worker thread, so the test polls until path
        // empties instead of checking at once.
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        Screens.await(() -> DownloadService.path.isEmpty());
    }
}
