/*
 * Fills the shared branding views of a level screen from files on storage: three images from
 * BRANDING_ROOT_FOLDER_IMAGE and the centre name from a text file in BRANDING_ROOT_FOLDER.
 * loadLogos must run after setContentView with a layout that holds these view ids. A missing file
 * leaves its view as it was.
 */
package com.selmeria.popkorn.playgroup;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Level screens: shows the school's branding in the views of layout_branding.
 */
public class BaseActivity extends Activity {

    protected void loadLogos() {
        showImage(R.id.imgSchoolLogo, AppConstant.FILE_LOGO_NAME);
        showImage(R.id.imgBranding1, AppConstant.FILE_IMAGE1_NAME);
        showImage(R.id.imgBranding2, AppConstant.FILE_IMAGE2_NAME);
        File centre = new File(AppConstant.BRANDING_ROOT_FOLDER + AppConstant.FILE_CENTRE_NAME);
        if (centre.exists()) {
            // Only the first line of the file is shown, without its line break. A read failure is
            // logged and leaves the text unchanged.
            try (BufferedReader reader = new BufferedReader(new FileReader(centre))) {
                ((TextView) findViewById(R.id.txtCentreName)).setText(reader.readLine());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void showImage(int viewId, String fileName) {
        File file = new File(AppConstant.BRANDING_ROOT_FOLDER_IMAGE + fileName);
        if (file.exists()) {
            ((ImageView) findViewById(viewId)).setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
        }
    }
}
