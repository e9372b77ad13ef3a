/*
 * Checks BaseActivity's branding through level screens. With the three images and the centre-name
 * file written, every picture gets a drawable and the name shows; with the files deleted, the
 * views stay empty. FILES and PICTURES are paired by index. The images are a real PNG so
 * BitmapFactory can decode them.
 */
package com.selmeria.popkorn.playgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * A school's branding shows on the level screens.
 */
@RunWith(RobolectricTestRunner.class)
public class BrandingTest {

    private static final int[] PICTURES = {R.id.imgSchoolLogo, R.id.imgBranding1, R.id.imgBranding2};
    private static final String[] FILES = {AppConstant.BRANDING_ROOT_FOLDER_IMAGE + AppConstant.FILE_LOGO_NAME,
            AppConstant.BRANDING_ROOT_FOLDER_IMAGE + AppConstant.FILE_IMAGE1_NAME,
            AppConstant.BRANDING_ROOT_FOLDER_IMAGE + AppConstant.FILE_IMAGE2_NAME};

    @Test
    public void theBrandingFilesShowOnALevelScreen() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4 by 4 black PNG is enough for decodeFile to return a bitmap, and the same bytes serve
        // all three images.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        for (String file : FILES) {
            Screens.write(file, png.toByteArray());
        }
        // The trailing newline checks that only the first line, without its break, reaches
        // txtCentreName.
        Screens.write(AppConstant.BRANDING_ROOT_FOLDER + AppConstant.FILE_CENTRE_NAME, "Sunrise Playhouse\n".getBytes());

        JuniourActivity screen = Screens.openLevel(JuniourActivity.class, "Jr. KG");
        for (int picture : PICTURES) {
            assertNotNull(((ImageView) screen.findViewById(picture)).getDrawable());
        }
        assertEquals("Sunrise Playhouse", ((TextView) screen.findViewById(R.id.txtCentreName)).getText().toString());
    }

    @Test
    public void withoutBrandingFilesTheViewsStayEmpty() {
        // AppConstant keeps the branding folder of the first test that loaded it.
        for (String file : FILES) {
            // Delete results are ignored, so this test works whether or not the other test ran
            // first.
            new File(file).delete();
        }
        new File(AppConstant.BRANDING_ROOT_FOLDER + AppConstant.FILE_CENTRE_NAME).delete();
        assertEmpty(Screens.openLevel(BalBhavanActivity.class, "Bal Bhavan"));

        PackageInfo schoolApp = new PackageInfo();
        schoolApp.packageName = AppConstant.SCHOOL_APP_PACKAGE_NAME;
        // With the school app registered as installed, the Sr. KG screen must still show no
        // branding while the files are absent.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(schoolApp);
        assertEmpty(Screens.openLevel(SeniourActivity.class, "Sr. KG"));
    }

    private static void assertEmpty(BaseActivity screen) {
        for (int picture : PICTURES) {
            assertNull(((ImageView) screen.findViewById(picture)).getDrawable());
        }
        // A TextView that was never set reads as the empty string, so this checks that nothing was
        // written.
        assertEquals("", ((TextView) screen.findViewById(R.id.txtCentreName)).getText().toString());
    }
}
