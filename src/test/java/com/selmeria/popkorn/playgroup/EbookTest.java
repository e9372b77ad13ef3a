/*
 * Robolectric tests of opening demo e-books with no licence loaded. A level button must open
 * FullScreenViewActivity on the demo PDF from the first folder that holds it: internal storage, or
 * PlaygroupApp or PlaygroupApp_1 on the memory card. Screens.pdf is given a page count, which the
 * viewer is expected to report. A text file named as a PDF checks the viewer's toast and finish.
 */
package com.selmeria.popkorn.playgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.selmeria.popkorn.playgroup.download.DownloadService;
import com.selmeria.popkorn.playgroup.ebook.FullScreenViewActivity;
import com.selmeria.popkorn.playgroup.storage.StorageUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The licence stays refused, so each e-book opens its demo PDF from the first folder that has it.
 */
@RunWith(RobolectricTestRunner.class)
public class EbookTest {

    private String memoryCard;

    @Before
    public void setUp() {
        // Cleared because the static download list could otherwise carry entries over from another
        // test in the same process.
        DownloadService.path = null;
        memoryCard = StorageUtil.getExternalStoragePath(RuntimeEnvironment.getApplication());
    }

    @Test
    public void jrKgMathsShowsEveryPageOfItsDemoPdf() throws Exception {
        Screens.pdf(StorageUtil.getInternalStoragePath() + "PlaygroupApp/maths_jr_kg_demo.pdf", 3);
        JuniourActivity screen = Screens.openLevel(JuniourActivity.class, "Jr. KG");
        screen.findViewById(R.id.btn_level_02_maths).performClick();

        // licences still null shows that the screen opened the book while no licence was loaded.
        assertNull(((PopKornGujaratiVolleyUtils) screen.getApplication()).licences);
        Activity viewer = Screens.follow(screen);
        assertEquals(FullScreenViewActivity.class, viewer.getClass());
        ListView pages = viewer.findViewById(R.id.listPages);
        // The adapter reports one row per page, 3 here, and at least one row has been laid out and
        // rendered.
        assertEquals(3, pages.getAdapter().getCount());
        assertTrue(pages.getChildCount() > 0);
    }

    @Test
    public void srKgAndBalBhavanOpenTheirDemoPdfsFromTheMemoryCard() throws Exception {
        String srKg = Screens.pdf(memoryCard + "PlaygroupApp/english_sr_kg_demo.pdf", 1).getPath();
        // One file sits in PlaygroupApp and the other in PlaygroupApp_1, so both memory-card
        // folders must be searched.
        String balBhavan = Screens.pdf(memoryCard + "PlaygroupApp_1/pa_pa_pagali_balbhavan_demo.pdf", 1).getPath();

        assertEquals(srKg, openedPdf(Screens.openLevel(SeniourActivity.class, "Sr. KG"), R.id.btn_level_02_english));
        assertEquals(balBhavan, openedPdf(Screens.openLevel(BalBhavanActivity.class, "Bal Bhavan"), R.id.btn_level_02_pa_pa_pagali));
    }

    @Test
    public void aBrokenBookSaysSoAndCloses() throws Exception {
        // Plain text under a .pdf name makes PdfRenderer fail to open, which drives the viewer's
        // error path.
        String path = Screens.write(StorageUtil.getInternalStoragePath() + "PlaygroupApp/broken.pdf", "not a pdf".getBytes()).getPath();
        Activity viewer = Screens.open(FullScreenViewActivity.class,
                new Intent().putExtra(AppConstant.AppExtra.MEDIA_PATH, path));

        assertEquals("This book can't be opened", ShadowToast.getTextOfLatestToast());
        assertTrue(viewer.isFinishing());
    }

    private static String openedPdf(Activity screen, int button) {
        screen.findViewById(button).performClick();
        // The started intent is read without launching it, so only the path handed to the viewer
        // is compared.
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertEquals(FullScreenViewActivity.class.getName(), viewer.getComponent().getClassName());
        return viewer.getStringExtra(AppConstant.AppExtra.MEDIA_PATH);
    }
}
