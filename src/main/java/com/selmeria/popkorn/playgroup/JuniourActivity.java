/*
 * Shows a screen of ten buttons for the level named in the launching intent: five open e-book PDFs
 * and five open a video topic list. An e-book click sets the shared AppConstant.SubjectStandardID
 * and picks the full or demo PDF name from the licence state held by the application object.
 * openPDF then looks for the file in three storage folders and opens the first one found in
 * FullScreenViewActivity. If none exists, downloadPDF picks a target folder and hands the transfer
 * to DownloadData, with DownloadService.path acting as a shared list of temp paths still
 * downloading. A video click sets the standard and chapter statics and starts TopicActivity.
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
 * The activity is its own click listener, so one onClick handles all ten buttons by comparing view
 * ids.
 */
public class JuniourActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Tag for the Applog debug lines written when a download starts.
     */
    private static final String TAG = "JuniourActivity";

    /**
     * Level name read from the launching intent and shown in the header.
     */
    private String subjectName;

    private TextView txtSubjectName;

    /**
     * E-book buttons; init tints all five with colorAccent.
     */
    private AppCompatButton btnEbookAspasDuniya, btnEbookMath, btnEbookGujarati, btnEbookSarjan, btnEbookEnglish;
    /**
     * Video buttons; init tints all five with colorPrimary, which sets them apart from the e-book
     * row.
     */
    private AppCompatButton btnVideoAspasDuniya,btnVideoMath,btnVideoGujarati,btnVideoSarjan,btnVideoEnglish;

    /**
     * Selected live-video route, written by openPDF each time it checks for an active presentation
     * display.
     */
    MediaRouter.RouteInfo route=null;
    /**
     * Application object holding licences, registeredStandard and subjectToAllowCasting; onClick
     * and openPDF read it, so init must assign it before any click arrives.
     */
    private PopKornGujaratiVolleyUtils popkornApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_juniour);

        // init binds the views and the application object, so it has to run before the branding
        // check and before any click.
        init();

        // Logos are loaded only when branding has been downloaded or the school app is installed;
        // otherwise the default layout stays.
        if (PrefrenceHelper.isBrandingDownloaded(JuniourActivity.this) || Util.schoolAppInstalledOrNot(JuniourActivity.this)) {

            loadLogos();
        }
    }

    /**
     * Binds and tints all buttons, registers this activity as their listener, fills the header and
     * prepares the shared download list and the licences.
     */
    private void init()
    {
        ColorStateList eBookColorList =ContextCompat.getColorStateList(JuniourActivity.this,R.color.colorAccent);
        ColorStateList videoColorList=ContextCompat.getColorStateList(JuniourActivity.this,R.color.colorPrimary);
        btnEbookAspasDuniya=findViewById(R.id.btn_level_02_aas_pas_duniya);
        btnEbookAspasDuniya.setSupportBackgroundTintList(eBookColorList);

        btnEbookMath=findViewById(R.id.btn_level_02_maths);
        btnEbookMath.setSupportBackgroundTintList(eBookColorList);

        btnEbookGujarati=findViewById(R.id.btn_level_02_gujarati);
        btnEbookGujarati.setSupportBackgroundTintList(eBookColorList);

        btnEbookSarjan=findViewById(R.id.btn_level_02_sarjan_kariye);
        btnEbookSarjan.setSupportBackgroundTintList(eBookColorList);

        btnEbookEnglish=findViewById(R.id.btn_level_02_english);
        btnEbookEnglish.setSupportBackgroundTintList(eBookColorList);

        btnVideoAspasDuniya=findViewById(R.id.btn_level_02_aas_pas_duniya_play);
        btnVideoAspasDuniya.setSupportBackgroundTintList(videoColorList);

        btnVideoMath=findViewById(R.id.btn_level_02_maths_play);
        btnVideoMath.setSupportBackgroundTintList(videoColorList);

        btnVideoGujarati=findViewById(R.id.btn_level_02_gujarati_play);
        btnVideoGujarati.setSupportBackgroundTintList(videoColorList);

        btnVideoSarjan=findViewById(R.id.btn_level_02_sarjan_kariye_play);
        btnVideoSarjan.setSupportBackgroundTintList(videoColorList);

        btnVideoEnglish=findViewById(R.id.btn_level_02_english_play);
        btnVideoEnglish.setSupportBackgroundTintList(videoColorList);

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

        txtSubjectName=findViewById(R.id.txtSubjectName);
        // getStringExtra gives null when the extra is absent, and the empty-string concatenation
        // below then shows the text "null" instead of throwing.
        subjectName=getIntent().getStringExtra(AppConstant.Extra.LEVELSELECTION);

        txtSubjectName.setText(""+subjectName);
        // The static list is created lazily so that downloadPDF can call contains and add on it
        // without its own null check.
        if (DownloadService.path == null) {
            DownloadService.path = new ArrayList<String>();
        }

        // The cast throws ClassCastException unless the manifest's application class is
        // PopKornGujaratiVolleyUtils.
        popkornApp = (PopKornGujaratiVolleyUtils) getApplication();
        try {
            // A licence error is only printed and the screen keeps working. The click handlers
            // treat null or empty licences as unlicensed and fall back to demo files.
            popkornApp.initLicences(AppConstant.PRODUCT_ID_STUDENT, AppConstant.PRODUCT_ID_TEACHER);
        } catch (ElearningExceptions elearningExceptions) {
            elearningExceptions.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;


        // Each e-book branch follows the same rule. For example, if licences has entries and
        // registeredStandard contains 265, the full APNI_AAS_PASS_JR_KG name is opened. An empty
        // licence list, or a standard that is not registered, gives the _DEMO name.
        if (v.getId() == R.id.btn_level_02_aas_pas_duniya)
        {
            // The standard is stored before openPDF is called, because openPDF reads this static
            // again for its casting check.
            AppConstant.SubjectStandardID = 265;

            if (popkornApp.licences != null && popkornApp.licences.size() > 0) {
                if (popkornApp.registeredStandard.contains(AppConstant.SubjectStandardID)) {
                    openPDF(AppConstant.APNI_AAS_PASS_JR_KG);
                } else {
                    openPDF(AppConstant.APNI_AAS_PASS_JR_KG_DEMO);
                }
            } else {
                openPDF(AppConstant.APNI_AAS_PASS_JR_KG_DEMO);
            }


        }
        else if(v.getId() == R.id.btn_level_02_maths)
        {
            AppConstant.SubjectStandardID = 266;

            if (popkornApp.licences != null && popkornApp.licences.size() > 0) {
                if (popkornApp.registeredStandard.contains(AppConstant.SubjectStandardID)) {
                    openPDF(AppConstant.MATHS_JR_KG);
                } else {
                    openPDF(AppConstant.MATHS_JR_KG_DEMO);
                }
            } else {
                openPDF(AppConstant.MATHS_JR_KG_DEMO);
            }

        }
        else if(v.getId() == R.id.btn_level_02_gujarati)
        {

            AppConstant.SubjectStandardID = 264;

            if (popkornApp.licences != null && popkornApp.licences.size() > 0) {
                if (popkornApp.registeredStandard.contains(AppConstant.SubjectStandardID)) {
                    openPDF(AppConstant.GUJARATI_JR_KG);
                } else {
                    openPDF(AppConstant.GUJARATI_JR_KG_DEMO);
                }
            } else {
                openPDF(AppConstant.GUJARATI_JR_KG_DEMO);
            }
        }
        else if(v.getId() == R.id.btn_level_02_sarjan_kariye)
        {
            AppConstant.SubjectStandardID = 263;

            if (popkornApp.licences != null && popkornApp.licences.size() > 0) {
                if (popkornApp.registeredStandard.contains(AppConstant.SubjectStandardID)) {
                    openPDF(AppConstant.CHALO_SARJAN_KARIYE_JR_KG);
                } else {
                    openPDF(AppConstant.CHALO_SARJAN_KARIYE_JR_KG_DEMO);
                }
            } else {
                openPDF(AppConstant.CHALO_SARJAN_KARIYE_JR_KG_DEMO);
            }



        }
        else if(v.getId() == R.id.btn_level_02_english)
        {
            AppConstant.SubjectStandardID =272;


            if (popkornApp.licences != null && popkornApp.licences.size() > 0) {
                if (popkornApp.registeredStandard.contains(AppConstant.SubjectStandardID)) {
                    openPDF(AppConstant.ENGLISH_JR_KG);
                } else {
                    openPDF(AppConstant.ENGLISH_JR_KG_DEMO);
                }
            } else {
                openPDF(AppConstant.ENGLISH_JR_KG_DEMO);
            }


        }
        else if(v.getId() == R.id.btn_level_02_aas_pas_duniya_play){

            AppConstant.SubjectStandardID =265;
            AppConstant.CHAPTERID =2436;
            intent = new Intent(JuniourActivity.this, TopicActivity.class);
            intent.putExtra("SUBJECTNAME", "Jr. KG. -> MARI AAS PASS NI DUNIYA");
        }
        else if(v.getId() == R.id.btn_level_02_maths_play){

            AppConstant.SubjectStandardID =266;
            AppConstant.CHAPTERID =2437;
            intent = new Intent(JuniourActivity.this, TopicActivity.class);
            intent.putExtra("SUBJECTNAME", "Jr. KG. -> MATH");

        }
        else if(v.getId() == R.id.btn_level_02_gujarati_play){

            AppConstant.SubjectStandardID =264;
            AppConstant.CHAPTERID =2435;
            intent = new Intent(JuniourActivity.this, TopicActivity.class);
            intent.putExtra("SUBJECTNAME", "Jr. KG. -> GUJARATI");
        }
        else if(v.getId() == R.id.btn_level_02_sarjan_kariye_play){

            AppConstant.SubjectStandardID =263;
            AppConstant.CHAPTERID =2434;
            intent = new Intent(JuniourActivity.this, TopicActivity.class);
            intent.putExtra("SUBJECTNAME", "Jr. KG. -> CHALO SARJAN KAYIYE");
        }
        else if(v.getId() == R.id.btn_level_02_english_play){

            AppConstant.SubjectStandardID =272;
            AppConstant.CHAPTERID =2465;
            intent = new Intent(JuniourActivity.this, TopicActivity.class);
            intent.putExtra("SUBJECTNAME", "Jr. KG. -> My 1st step to english");
        }

        // intent stays null for e-book clicks because openPDF starts its own activity. A click
        // from an unlisted view id does nothing.
        if (intent != null) {
            startActivity(intent);
        }
    }


    /**
     * Shows a message under the app name with a single Ok button. It is not cancelable, so the
     * user must tap Ok to close it.
     */
    private void displayAlertDialog(String alertMsg)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(JuniourActivity.this);
        builder.setTitle(R.string.app_name);
        builder.setMessage(alertMsg);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Receives a base name without extension. It first applies the casting rule, then opens a
     * local copy or starts a download.
     */
    private void openPDF(String pdfName)
    {
        // Licensed content that may not be cast: stop any active presentation display
        if (popkornApp.licences != null && popkornApp.licences.size() > 0) {
            if (popkornApp.registeredStandard.contains(AppConstant.SubjectStandardID)) {
                // A stored entry blocks casting when its value is false, and a standard with no
                // entry is blocked by default. For example, with {"265": true} the check is false
                // and nothing is disconnected; with {"265": false} or no key, it goes on to the
                // route check.
                if (popkornApp.subjectToAllowCasting.containsKey(String.valueOf(AppConstant.SubjectStandardID))? !popkornApp.subjectToAllowCasting.get(String.valueOf(AppConstant.SubjectStandardID)) : true) {
                    // MediaRouter needs API 16, and getSelectedRoute with getPresentationDisplay
                    // needs API 17, hence the two version gates.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ) {
                       MediaRouter mMediaRouter = (MediaRouter) getSystemService(Context.MEDIA_ROUTER_SERVICE);
                        if (mMediaRouter != null){
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                route = mMediaRouter.getSelectedRoute(MediaRouter.ROUTE_TYPE_LIVE_VIDEO);
                                // Casting is disconnected only when the selected live-video route
                                // is actually showing on a presentation display.
                                if (route.getPresentationDisplay() != null) {
                                    IdealUtils.disconnectCasting(JuniourActivity.this);
                                }
                            }

                        }
                    }
                }
            }
        }


        // Three locations are tried in this order: internal FOLDER_PATH, external FOLDER_PATH,
        // then external FOLDER_PATH_DOWNLOAD. The first one that exists wins.
        File file=new File(StorageUtil.getInternalStoragePath()+ AppConstant.FOLDER_PATH+File.separator+pdfName+AppConstant.EXTENTION_PDF);
        File file1=new File(StorageUtil.getExternalStoragePath(JuniourActivity.this)+AppConstant.FOLDER_PATH+File.separator+pdfName+AppConstant.EXTENTION_PDF);
        File file2 =new File(StorageUtil.getExternalStoragePath(JuniourActivity.this)+AppConstant.FOLDER_PATH_DOWNLOAD+File.separator+pdfName+AppConstant.EXTENTION_PDF);

        if(file.exists())
        {
            Intent intent=new Intent(JuniourActivity.this,FullScreenViewActivity.class);
            // The extra rebuilds the same path string as the file just checked, so the viewer
            // opens exactly that copy.
            intent.putExtra(AppConstant.AppExtra.MEDIA_PATH, StorageUtil.getInternalStoragePath()+AppConstant.FOLDER_PATH+File.separator+pdfName+AppConstant.EXTENTION_PDF);
            startActivity(intent);

        }
        else if(file1.exists())
        {
            Intent intent=new Intent(JuniourActivity.this,FullScreenViewActivity.class);
            intent.putExtra(AppConstant.AppExtra.MEDIA_PATH, StorageUtil.getExternalStoragePath(JuniourActivity.this)+AppConstant.FOLDER_PATH+File.separator+pdfName+AppConstant.EXTENTION_PDF);
            startActivity(intent);
        }
        else if(file2.exists()){

            Intent intent=new Intent(JuniourActivity.this,FullScreenViewActivity.class);
            // This location matches where downloadPDF saves on Android 5 with a memory card
            // selected.
            intent.putExtra(AppConstant.AppExtra.MEDIA_PATH, StorageUtil.getExternalStoragePath(JuniourActivity.this)+AppConstant.FOLDER_PATH_DOWNLOAD+File.separator+pdfName+AppConstant.EXTENTION_PDF);
            startActivity(intent);

        }
        else {
            // Only when no copy exists anywhere is a download started, and the extension is
            // appended here so downloadPDF receives a full file name.
            downloadPDF(pdfName+AppConstant.EXTENTION_PDF);
        }

    }


    /**
     * Builds the URL and the candidate destinations, refuses duplicate downloads and picks a
     * destination from the Android version and the memory-card preference.
     */
    private void downloadPDF(String fileName){

        String URL=AppUrl.getDownLoadUrl(this)+fileName;

        String filePathInternal=StorageUtil.getInternalStoragePath()+AppConstant.FOLDER_PATH+File.separator+fileName;
        String filePathFoeLolipop=StorageUtil.getExternalStoragePath(JuniourActivity.this)+AppConstant.FOLDER_PATH_DOWNLOAD+File.separator+fileName;
        String filePath=StorageUtil.getExternalStoragePath(JuniourActivity.this)+AppConstant.FOLDER_PATH+File.separator+fileName;
        // The temp file is always on internal storage with a _tmp suffix, whatever the final
        // destination. Its path is the key stored in DownloadService.path.
        String mTempFilePath=StorageUtil.getInternalStoragePath()+AppConstant.FOLDER_PATH+File.separator+fileName+"_tmp";

        File TempFile=new File(mTempFilePath);
        // A download counts as running if its temp file is on disk or its path is still
        // registered, which also covers a click made before the file is created.
        if(TempFile.exists()||(DownloadService.path.contains(mTempFilePath)))//if file is downloading
        {
            Toast.makeText(JuniourActivity.this,"Downloading is already in Progress",Toast.LENGTH_LONG).show();

        }
        else {

            if(NetUtils.isNetworkAvailable(JuniourActivity.this)) {
                // The path is registered before the destination is chosen, so a second click
                // already sees it. The failed memory-card branch removes it again.
                DownloadService.path.add(mTempFilePath);
                // Android 5 with a memory card saves to external FOLDER_PATH_DOWNLOAD, the third
                // place openPDF looks.
                if(SystemUtil.isAndroid5()&&PrefrenceHelper.isMemoryCardSelected(JuniourActivity.this))
                {
                    Toast.makeText(JuniourActivity.this,"Download Started",Toast.LENGTH_LONG).show();

                    DownloadData downloadData=new DownloadData();
                    downloadData.downloadData(mTempFilePath,filePathFoeLolipop,URL,getString(R.string.app_name),JuniourActivity.this);
                    Applog.d(TAG,"URL TO DOWNLADO :: "+URL);

                }
                else if(PrefrenceHelper.isMemoryCardSelected(JuniourActivity.this)){

                    if(!isDownloadPathExist(PrefrenceHelper.getStoreDataPath(this))){
                        DownloadService.path.remove(mTempFilePath);
                        showStorageDialog();
                    }
                    else {
                        Toast.makeText(JuniourActivity.this,"Download Started",Toast.LENGTH_LONG).show();

                        DownloadData downloadData=new DownloadData();
                        downloadData.downloadData(mTempFilePath,filePath,URL,getString(R.string.app_name),JuniourActivity.this);
                        Applog.d(TAG,"URL TO DOWNLADO :: "+URL);
                    }
                }
                else {
                        Toast.makeText(JuniourActivity.this,"Download Started",Toast.LENGTH_LONG).show();

                        DownloadData downloadData=new DownloadData();
                        downloadData.downloadData(mTempFilePath,filePathInternal,URL,getString(R.string.app_name),JuniourActivity.this);
                        Applog.d(TAG,"URL TO DOWNLADO :: "+URL);
                    }

            }
            else{
                // Without a network nothing is registered in the shared list, so the user can
                // simply retry later.
                NetUtils.showNetworkDiaqlog(JuniourActivity.this);
            }
        }

    }


    // Checks that the selected memory card path is writable by writing a test file
    private boolean isDownloadPathExist(String resultPath){

        // Android 5 and later skip the probe and are treated as writable.
        if(SystemUtil.isAndroid5())
            return true;
        else {

            // Internal storage needs no probe, so it passes straight away.
            if(!PrefrenceHelper.isMemoryCardSelected(this)){
                return true;
            }
            else {
                // out starts true and only an IOException sets it false. Any other exception is
                // printed and the method still returns true.
                boolean out=true;
                // This temp.txt sits under FOLDER_PATH, not at the root probed below, and is
                // deleted both before and after the write.
                File file_temp = new File(resultPath+AppConstant.FOLDER_PATH+File.separator+"temp.txt");
                file_temp.delete();
               try {
                   File gpxfile = new File(resultPath+File.separator, "temp.txt");
                   Log.d("PATHS",resultPath+File.separator+"temp.txt");

                   // An old probe file is deleted so the writer creates a fresh one. Otherwise the
                   // parent folders are created so FileWriter has a folder to write into.
                   if (gpxfile.exists())
                       gpxfile.delete();
                   else
                       gpxfile.getParentFile().mkdirs();

                   // try-with-resources closes the writer before the probe file is deleted below.
                   try (BufferedWriter bW = new BufferedWriter(new FileWriter(gpxfile))) {
                       bW.write("test");
                       bW.newLine();
                       bW.flush();
                   }
                   gpxfile.delete();
                   file_temp.delete();
               }catch (IOException ignore){
                   Log.e("IGNORE", "**IGNORE**");
                   ignore.printStackTrace();
                   Log.e("IGNORE", "**IGNORE**");
                   out=false;
               }
               catch (Exception e) {
                   e.printStackTrace();
               }


                return out;

            }

        }


    }

    /**
     * Offers a choice when the memory card cannot be written: Setting opens SettingsActivity to
     * change the storage choice, and Cancel only dismisses. Because the dialog is not cancelable,
     * one of the two buttons must be tapped.
     */
    public void showStorageDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Your device is incapable of downloading data in SDCard/Memory Card, so you will have to choose Internal Memory. You can change you storage selection by clicking on Settings. Or buy a Memory Card with full data from Acme Kids Media.")
                .setCancelable(false)
                .setTitle(R.string.app_name)
                .setPositiveButton("Setting", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent in=new Intent(JuniourActivity.this,SettingsActivity.class);
                        startActivity(in);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();

    }

}
