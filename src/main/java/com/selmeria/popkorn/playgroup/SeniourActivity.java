/*
 * Shows a level screen with ten buttons: five open a subject's PDF e-book and five open a video
 * topic list. init wires the buttons and asks the application object to load licences. An e-book
 * click first writes the static AppConstant.SubjectStandardID, then picks the full or demo file
 * name from the licence state. openPDF opens the first copy it finds in one of three storage
 * folders, or hands off to downloadPDF, which tracks in-progress downloads in the static
 * DownloadService.path list shared with other screens. Video clicks set the static subject and
 * chapter IDs before starting TopicActivity.
 */
package com.selmeria.popkorn.playgroup;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.media.MediaRouter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.selmeria.popkorn.playgroup.download.DownloadData;
import com.selmeria.popkorn.playgroup.download.DownloadService;
import com.selmeria.popkorn.playgroup.ebook.FullScreenViewActivity;
import com.selmeria.popkorn.playgroup.storage.StorageUtil;
import com.selmeria.popkorn.playgroup.storage.SystemUtil;
import com.selmeria.popkorn.playgroup.util.AppUrl;
import com.selmeria.popkorn.playgroup.util.Applog;
import com.selmeria.popkorn.playgroup.util.IdealUtils;
import com.selmeria.popkorn.playgroup.util.NetUtils;
import com.selmeria.popkorn.playgroup.util.PrefrenceHelper;
import com.selmeria.popkorn.playgroup.util.Util;
import com.selmeria.registration.ElearningExceptions;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * One onClick handles all ten buttons by comparing view IDs, so any new button needs a branch
 * there as well as a setOnClickListener call in init.
 */
public class SeniourActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "SeniourActivity";
    /**
     * E-book buttons get the accent tint and video buttons the primary tint in init; the two rows
     * are otherwise wired the same way.
     */
    private AppCompatButton btnEbookAspasDuniya, btnEbookMath, btnEbookGujarati, btnEbookSarjan, btnEbookEnglish;
    private AppCompatButton btnVideoAspasDuniya, btnVideoMath, btnVideoGujarati, btnVideoSarjan, btnVideoEnglish;
    /**
     * Set in init and read on every click; its licences, registeredStandard and
     * subjectToAllowCasting members decide between full and demo content and whether casting is
     * cut.
     */
    private PopKornGujaratiVolleyUtils popkornApp;

    private TextView txtSubjectName;
    private String subjectName;
    /**
     * Written only by openPDF with the selected live-video route, then checked for an attached
     * presentation display.
     */
    MediaRouter.RouteInfo route = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seniour);
        init();
        // Logos load only when branding has been downloaded or the school app is present; init
        // runs first, so the buttons are already bound by then.
        if (PrefrenceHelper.isBrandingDownloaded(this) || Util.schoolAppInstalledOrNot(this)) {
            loadLogos();
        }
    }

    private void init() {

        // Looked up once and shared by all five buttons of each row.
        ColorStateList eBookColorList = ContextCompat.getColorStateList(this, R.color.colorAccent);
        ColorStateList videoColorList = ContextCompat.getColorStateList(this, R.color.colorPrimary);
        btnEbookAspasDuniya = findViewById(R.id.btn_level_02_aas_pas_duniya);
        btnEbookAspasDuniya.setSupportBackgroundTintList(eBookColorList);
        btnEbookMath = findViewById(R.id.btn_level_02_math);
        btnEbookMath.setSupportBackgroundTintList(eBookColorList);
        btnEbookGujarati = findViewById(R.id.btn_level_02_gujarati);
        btnEbookGujarati.setSupportBackgroundTintList(eBookColorList);
        btnEbookSarjan = findViewById(R.id.btn_level_02_sarjan_kariye);
        btnEbookSarjan.setSupportBackgroundTintList(eBookColorList);
        btnEbookEnglish = findViewById(R.id.btn_level_02_english);
        btnEbookEnglish.setSupportBackgroundTintList(eBookColorList);

        btnVideoAspasDuniya = findViewById(R.id.btn_level_02_aas_pas_duniya_play);
        btnVideoAspasDuniya.setSupportBackgroundTintList(videoColorList);
        btnVideoMath = findViewById(R.id.btn_level_02_math_play);
        btnVideoMath.setSupportBackgroundTintList(videoColorList);
        btnVideoGujarati = findViewById(R.id.btn_level_02_gujarati_play);
        btnVideoGujarati.setSupportBackgroundTintList(videoColorList);
        btnVideoSarjan = findViewById(R.id.btn_level_02_sarjan_kariye_play);
        btnVideoSarjan.setSupportBackgroundTintList(videoColorList);
        btnVideoEnglish = findViewById(R.id.btn_level_02_english_play);
        btnVideoEnglish.setSupportBackgroundTintList(videoColorList);

        // All ten buttons route to this activity's onClick.
        btnEbookAspasDuniya.setOnClickListener(this);
        btnEbookMath.setOnClickListener(this);
        btnEbookGujarati.setOnClickListener(this);
        btnEbookSarjan.setOnClickListener(this);
        btnEbookEnglish.setOnClickListener(this);

        btnVideoAspasDuniya.setOnClickListener(this);
        btnVideoMath.setOnClickListener(this);
        btnVideoGujarati.setOnClickListener(this);
        btnVideoSarjan.setOnClickListener(this);
        btnVideoEnglish.setOnClickListener(this);

        txtSubjectName = findViewById(R.id.txtSubjectName);

        // If the extra is missing, subjectName is null and the string concatenation shows the text
        // "null" rather than throwing.
        subjectName = getIntent().getStringExtra(AppConstant.Extra.LEVELSELECTION);
        txtSubjectName.setText("" + subjectName);

        // The list is static and may already be filled by another screen, so it is only created
        // when absent; downloadPDF calls contains and add on it and would throw
        // NullPointerException otherwise.
        if (DownloadService.path == null) {
            DownloadService.path = new ArrayList<>();
        }
        //the application object holds the licence state
        popkornApp = (PopKornGujaratiVolleyUtils) getApplication();
        // A failure is only printed, so licences may stay null or empty; every e-book click then
        // falls through to the demo file.
        try {
            popkornApp.initLicences(AppConstant.PRODUCT_ID_STUDENT, AppConstant.PRODUCT_ID_TEACHER);
        } catch (ElearningExceptions elearningExceptions) {
            elearningExceptions.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Stays null for the e-book branches because openPDF starts its own activity; only the
        // video branches assign it.
        Intent intent = null;
        if (view.getId() == R.id.btn_level_02_aas_pas_duniya) {
            // The ID must be set before openPDF, which reads the same static for its casting
            // check. Example: Math sets 270; with licences non-empty and 270 in registeredStandard
            // it opens MATHS_SR_KG, otherwise MATHS_SR_KG_DEMO.
            AppConstant.SubjectStandardID = 269;
            // A non-empty licence list alone is not enough; the subject's standard ID must also be
            // registered for the full book.
            if (popkornApp.licences != null && popkornApp.licences.size() > 0) {
                if (popkornApp.registeredStandard.contains(AppConstant.SubjectStandardID)) {
                    openPDF(AppConstant.APNI_ASSPASS_SR_KG);
                } else {
                    openPDF(AppConstant.APNI_ASSPASS_SR_KG_DEMO);
                }
            } else {
                openPDF(AppConstant.APNI_ASSPASS_SR_KG_DEMO);
            }
        } else if (view.getId() == R.id.btn_level_02_math) {
            AppConstant.SubjectStandardID = 270;
            if (popkornApp.licences != null && popkornApp.licences.size() > 0) {
                if (popkornApp.registeredStandard.contains(AppConstant.SubjectStandardID)) {
                    openPDF(AppConstant.MATHS_SR_KG);
                } else {
                    openPDF(AppConstant.MATHS_SR_KG_DEMO);
                }
            } else {
                openPDF(AppConstant.MATHS_SR_KG_DEMO);
            }
        } else if (view.getId() == R.id.btn_level_02_gujarati) {
            AppConstant.SubjectStandardID = 268;
            if (popkornApp.licences != null && popkornApp.licences.size() > 0) {
                if (popkornApp.registeredStandard.contains(AppConstant.SubjectStandardID)) {
                    openPDF(AppConstant.GUJARATI_SR_KG);
                } else {
                    openPDF(AppConstant.GUJARATI_SR_KG_DEMO);
                }
            } else {
                openPDF(AppConstant.GUJARATI_SR_KG_DEMO);
            }
        } else if (view.getId() == R.id.btn_level_02_sarjan_kariye) {
            AppConstant.SubjectStandardID = 267;
            if (popkornApp.licences != null && popkornApp.licences.size() > 0) {
                if (popkornApp.registeredStandard.contains(AppConstant.SubjectStandardID)) {
                    openPDF(AppConstant.CHALO_SARJAN_SR_KG);
                } else {
                    openPDF(AppConstant.CHALO_SARJAN_SR_KG_DEMO);
                }
            } else {
                openPDF(AppConstant.CHALO_SARJAN_SR_KG_DEMO);
            }
        } else if (view.getId() == R.id.btn_level_02_english) {
            AppConstant.SubjectStandardID = 271;
            if (popkornApp.licences != null && popkornApp.licences.size() > 0) {
                if (popkornApp.registeredStandard.contains(AppConstant.SubjectStandardID)) {
                    openPDF(AppConstant.ENGLISH_SR_KG);
                } else {
                    openPDF(AppConstant.ENGLISH_SR_KG_DEMO);
                }
            } else {
                openPDF(AppConstant.ENGLISH_SR_KG_DEMO);
            }
        } else if (view.getId() == R.id.btn_level_02_aas_pas_duniya_play) {
            // Video buttons leave the choice of full or demo content to TopicActivity; here they
            // only store the subject and chapter IDs as static state and pass a label in the
            // SUBJECTNAME extra.
            AppConstant.SubjectStandardID = 269;
            AppConstant.CHAPTERID = 2440;
            intent = new Intent(this, TopicActivity.class);
            intent.putExtra("SUBJECTNAME", "Sr. KG. -> MARI AAS PASS NI DUNIYA");
        } else if (view.getId() == R.id.btn_level_02_math_play) {
            AppConstant.SubjectStandardID = 270;
            AppConstant.CHAPTERID = 2441;
            intent = new Intent(this, TopicActivity.class);
            intent.putExtra("SUBJECTNAME", "Sr. KG. -> MATH");
        } else if (view.getId() == R.id.btn_level_02_gujarati_play) {
            AppConstant.SubjectStandardID = 268;
            AppConstant.CHAPTERID = 2439;
            intent = new Intent(this, TopicActivity.class);
            intent.putExtra("SUBJECTNAME", "Sr. KG. -> GUJARATI");
        } else if (view.getId() == R.id.btn_level_02_sarjan_kariye_play) {
            AppConstant.SubjectStandardID = 267;
            AppConstant.CHAPTERID = 2438;
            intent = new Intent(this, TopicActivity.class);
            intent.putExtra("SUBJECTNAME", "Sr. KG. -> CHALO SARJAN KAYIYE");
        } else if (view.getId() == R.id.btn_level_02_english_play) {
            AppConstant.SubjectStandardID = 271;
            AppConstant.CHAPTERID = 2443;
            intent = new Intent(this, TopicActivity.class);
            intent.putExtra("SUBJECTNAME", "Sr. KG. -> My 2nd step to english");
        }
        // Only the five video branches reach here with an intent.
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Builds a non-cancelable dialog titled with the app name whose single Ok button dismisses it.
     */
    private void displayAlertDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.app_name);
        builder.setMessage(message);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Takes a base file name without extension; the extension is appended for every lookup and for
     * the download.
     */
    private void openPDF(String name) {
        // The casting check runs only when licences are loaded. It fires for a registered subject
        // whose entry in subjectToAllowCasting, keyed by the ID as a String, is missing or false.
        // Example: subject 270 registered with {"270": true} skips it, while a map lacking "270"
        // treats casting as not allowed.
        if (popkornApp.licences != null && popkornApp.licences.size() > 0) {
            //registered subjects that do not allow casting: disconnect any active presentation display
            if (popkornApp.registeredStandard.contains(AppConstant.SubjectStandardID) && (popkornApp.subjectToAllowCasting.containsKey(String.valueOf(AppConstant.SubjectStandardID)) ? !popkornApp.subjectToAllowCasting.get(String.valueOf(AppConstant.SubjectStandardID)) : true) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                MediaRouter mMediaRouter = (MediaRouter) getSystemService(Context.MEDIA_ROUTER_SERVICE);
                // getSelectedRoute and getPresentationDisplay are guarded by the JELLY_BEAN_MR1
                // check, which is stricter than the outer JELLY_BEAN check.
                if (mMediaRouter != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    route = mMediaRouter.getSelectedRoute(MediaRouter.ROUTE_TYPE_LIVE_VIDEO);
                    // A non-null presentation display means the live-video route is showing on a
                    // second screen, which is then disconnected before the PDF opens.
                    if (route.getPresentationDisplay() != null) {
                        IdealUtils.disconnectCasting(SeniourActivity.this);
                    }
                }
            }
        }
        // Three candidate locations are tried in order (internal folder, external folder, external
        // download folder), and the first that exists is opened; the third matches where
        // downloadPDF saves when SystemUtil.isAndroid5() is true and a memory card is selected.
        File file = new File(StorageUtil.getInternalStoragePath() + AppConstant.FOLDER_PATH + File.separator + name + AppConstant.EXTENTION_PDF);
        File fileExternal = new File(StorageUtil.getExternalStoragePath(this) + AppConstant.FOLDER_PATH + File.separator + name + AppConstant.EXTENTION_PDF);
        File fileLolipop = new File(StorageUtil.getExternalStoragePath(this) + AppConstant.FOLDER_PATH_DOWNLOAD + File.separator + name + AppConstant.EXTENTION_PDF);
        if (file.exists()) {
            Intent intent = new Intent(this, FullScreenViewActivity.class);
            // The path passed to the viewer is rebuilt from the same parts as file, so both
            // strings must stay in step.
            intent.putExtra(AppConstant.AppExtra.MEDIA_PATH, StorageUtil.getInternalStoragePath() + AppConstant.FOLDER_PATH + File.separator + name + AppConstant.EXTENTION_PDF);
            startActivity(intent);
        } else if (fileExternal.exists()) {
            Intent intent = new Intent(this, FullScreenViewActivity.class);
            intent.putExtra(AppConstant.AppExtra.MEDIA_PATH, StorageUtil.getExternalStoragePath(this) + AppConstant.FOLDER_PATH + File.separator + name + AppConstant.EXTENTION_PDF);
            startActivity(intent);

        } else if (fileLolipop.exists()) {
            Intent intent = new Intent(this, FullScreenViewActivity.class);
            intent.putExtra(AppConstant.AppExtra.MEDIA_PATH, StorageUtil.getExternalStoragePath(this) + AppConstant.FOLDER_PATH_DOWNLOAD + File.separator + name + AppConstant.EXTENTION_PDF);
            startActivity(intent);
        } else {
            // The extension is appended here, so downloadPDF's name already includes it.
            downloadPDF(name + AppConstant.EXTENTION_PDF);
        }
    }

    private void downloadPDF(String name) {
        // The remote file name matches the local one, so the URL is the download base followed by
        // name.
        String URL = AppUrl.getDownLoadUrl(this) + name;
        String filePathInternal = StorageUtil.getInternalStoragePath() + AppConstant.FOLDER_PATH + File.separator + name;
        String filePathFoeLolipop = StorageUtil.getExternalStoragePath(this) + AppConstant.FOLDER_PATH_DOWNLOAD + File.separator + name;
        String filePath = StorageUtil.getExternalStoragePath(this) + AppConstant.FOLDER_PATH + File.separator + name;
        // The temp path always sits under internal storage, whatever the final destination, so
        // both the on-disk file and the in-memory list can flag a download that is still running.
        String mTempFilePath = StorageUtil.getInternalStoragePath() + AppConstant.FOLDER_PATH + File.separator + name + "_tmp";

        File mTempFile = new File(mTempFilePath);
        // Guards against starting a second download of the same file, whether from a temp file
        // left on disk or an entry added by an earlier click.
        if (!mTempFile.exists() && !DownloadService.path.contains(mTempFilePath)) {
            if (NetUtils.isNetworkAvailable(this)) {
                // Added before the download starts so rapid repeat clicks hit the guard above.
                DownloadService.path.add(mTempFilePath);
                // When isAndroid5() is true and a card is selected, the file goes to the external
                // download folder with no write probe, since isDownloadPathExist would return true
                // there anyway.
                if (SystemUtil.isAndroid5() && (PrefrenceHelper.isMemoryCardSelected(this))) {
                    Toast.makeText(this, "Download Started", Toast.LENGTH_LONG).show();
                    DownloadData data = new DownloadData();
                    data.downloadData(mTempFilePath, filePathFoeLolipop, URL, getString(R.string.app_name), SeniourActivity.this);
                    Applog.d(TAG, "URL TO DOWNLADO :: " + URL);
                } else {
                    if (PrefrenceHelper.isMemoryCardSelected(this)) {
                        // The card path is probed for writability first; on failure the temp entry
                        // is removed so a later attempt is not blocked as "already in progress".
                        if (!isDownloadPathExist(PrefrenceHelper.getStoreDataPath(this))) {
                            DownloadService.path.remove(mTempFilePath);
                            showStorageDialog();
                        } else {
                            Toast.makeText(this, "Download Started", Toast.LENGTH_LONG).show();
                            DownloadData data = new DownloadData();
                            data.downloadData(mTempFilePath, filePath, URL, getString(R.string.app_name), SeniourActivity.this);
                            Applog.d(TAG, "URL TO DOWNLADO :: " + URL);
                        }
                    } else {
                        // With no card selected, the download targets internal storage.
                        Toast.makeText(this, "Download Started", Toast.LENGTH_LONG).show();
                        DownloadData data = new DownloadData();
                        data.downloadData(mTempFilePath, filePathInternal, URL, getString(R.string.app_name), SeniourActivity.this);
                        Applog.d(TAG, "URL TO DOWNLADO :: " + URL);
                    }
                }
            } else {
                // Nothing was added to the list on this path, so the user can retry once online.
                NetUtils.showNetworkDiaqlog(this);
            }
        } else {
            Toast.makeText(this, "Downloading is already in Progress", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Returns true without touching disk when isAndroid5() is true or no memory card is selected.
     * Otherwise it writes and deletes a small probe file. Only an IOException gives false; any
     * other exception is printed and still yields true.
     */
    private boolean isDownloadPathExist(String path) {
        boolean isValid = true;
        if (SystemUtil.isAndroid5()) {
            return isValid;
        } else {
            if (PrefrenceHelper.isMemoryCardSelected(this)) {

                // This file under FOLDER_PATH differs from the probe file at the root of path; it
                // is deleted before and after the probe.
                File dwFile = new File(path + AppConstant.FOLDER_PATH
                        + File.separator + "temp.txt");
                dwFile.delete();
                try {

                    File gpxfile = new File(path + File.separator,
                            "temp.txt");
                    Log.d("PATHS", path + File.separator + "temp.txt");
                    if (gpxfile.exists()) {
                        gpxfile.delete();
                    } else {
                        // Creates the parent directories when the probe file is absent so the
                        // writer can open it.
                        gpxfile.getParentFile().mkdirs();
                    }

                    // try-with-resources closes the writer even if the write fails; a FileWriter
                    // that cannot open the file throws IOException into the catch below.
                    try (BufferedWriter bW = new BufferedWriter(new FileWriter(
                            gpxfile))) {
                        bW.write("test");
                        bW.newLine();
                        bW.flush();
                    }
                    // Both files are removed so the probe leaves nothing behind on success.
                    gpxfile.delete();
                    dwFile.delete();

                } catch (IOException ignore) {
                    Log.e("IGNORE", "**IGNORE**");
                    ignore.printStackTrace();
                    Log.e("IGNORE", "**IGNORE**");
                    isValid = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return isValid;
            } else {
                return isValid;
            }
        }
    }

    /**
     * Shown by downloadPDF when the card probe fails; it is non-cancelable, so the user must pick
     * Setting, which opens SettingsActivity, or Cancel, which dismisses it.
     */
    public void showStorageDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(
                "Your device is incapable of downloading data in SDCard/Memory Card, so you will have to choose Internal Memory. You can change you storage selection by clicking on Settings. Or buy a Memory Card with full data from Sunbeam Kids Studio.")
                .setCancelable(false)
                .setTitle(R.string.app_name)
                .setPositiveButton("Setting",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent in = new Intent(SeniourActivity.this,
                                        SettingsActivity.class);
                                startActivity(in);
                            }
                        }).setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        // create then show, rather than builder.show, keeps the dialog in a local before display.
        AlertDialog alert = builder.create();
        alert.show();
    }
}
