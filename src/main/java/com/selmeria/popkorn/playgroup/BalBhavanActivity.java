/*
 * Shows the Bal Bhavan level with two ebook buttons and two video buttons for two subjects. An
 * ebook button chooses the full or demo PDF from the licences loaded in init, may disconnect
 * casting, then opens the first copy found in three storage locations or starts a download.
 * Downloads go through DownloadData, with DownloadService.path as a shared static list of
 * in-progress temp paths that blocks duplicates. The target folder depends on Android 5, the
 * memory-card preference and a write test on the card. Video buttons only store subject and
 * chapter IDs in AppConstant and open TopicActivity.
 */
package com.selmeria.popkorn.playgroup;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaRouter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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

public class BalBhavanActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "BalBhavanActivity";

	private Button btnEbookPaPagali, btnEbookSarjan, btnVideoPaPagali,
			btnVideoSarjan;
	private TextView txtSubjectName;

	private String subjectName;
	private PopKornGujaratiVolleyUtils popkornApp;
	/**
	 * Selected live-video route, stored by openPDF when it checks for an active presentation
	 * display.
	 */
	MediaRouter.RouteInfo route = null;

	@SuppressLint({ "NewApi", "InlinedApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bal_bhavan);

		init();
		// Logos load only when branding was downloaded or the school app is installed; init runs
		// first so the views and licences are ready.
		if (PrefrenceHelper.isBrandingDownloaded(this)|| Util.schoolAppInstalledOrNot(this)) {
			loadLogos();
		}
	}


	private void init() {

		btnEbookPaPagali = findViewById(R.id.btn_level_02_pa_pa_pagali);
		btnEbookSarjan = findViewById(R.id.btn_level_02_sarjan_kariye);
		btnVideoPaPagali = findViewById(R.id.btn_level_02_pa_pa_pagali_play);
		btnVideoSarjan = findViewById(R.id.btn_level_02_sarjan_kariye_play);

		btnEbookPaPagali.setOnClickListener(this);
		btnEbookSarjan.setOnClickListener(this);
		btnVideoPaPagali.setOnClickListener(this);
		btnVideoSarjan.setOnClickListener(this);

		txtSubjectName = findViewById(R.id.txtSubjectName);
		subjectName = getIntent().getStringExtra(AppConstant.Extra.LEVELSELECTION);
		txtSubjectName.setText("" + subjectName);

		// downloadPDF calls contains and add on this shared static list, so it must exist before
		// any button is pressed.
		if (DownloadService.path == null) {
			DownloadService.path = new ArrayList<>();
		}

		popkornApp = (PopKornGujaratiVolleyUtils) getApplication();
		// A licence failure is only printed; licences may then be null or empty, and every ebook
		// button falls back to the demo PDF.
		try {
			popkornApp.initLicences(AppConstant.PRODUCT_ID_STUDENT,AppConstant.PRODUCT_ID_TEACHER);
		} catch (ElearningExceptions elearningExceptions) {
			elearningExceptions.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		Intent in = null;
		if (v.getId() == R.id.btn_level_02_pa_pa_pagali) {
			// Set before openPDF because openPDF reads it again for the casting check. With
			// licences present and 274 in registeredStandard this opens pa_pa_pagali_balbhavan,
			// otherwise pa_pa_pagali_balbhavan_demo.
			AppConstant.SubjectStandardID =274;
			if (popkornApp.licences != null && popkornApp.licences.size() > 0) {
				if (popkornApp.registeredStandard
						.contains(AppConstant.SubjectStandardID)) {
					openPDF(AppConstant.PA_PA_PAGALI_BALBHAVAN);
				}else {
					openPDF(AppConstant.PA_PA_PAGALI_BALBHAVAN_DEMO);
				}
			}else {
				openPDF(AppConstant.PA_PA_PAGALI_BALBHAVAN_DEMO);
			}
		} else if (v.getId() == R.id.btn_level_02_sarjan_kariye) {
			AppConstant.SubjectStandardID =273;
			if (popkornApp.licences != null && popkornApp.licences.size()>0) {
				
				if (popkornApp.registeredStandard
						.contains(AppConstant.SubjectStandardID)) {
					openPDF(AppConstant.CHALO_SARJAN_BALBHAVAN);
				}else {
					openPDF(AppConstant.CHALO_SARJAN_BALBHAVAN_DEMO);
				}
			}else {
				openPDF(AppConstant.CHALO_SARJAN_BALBHAVAN_DEMO);
			}
		} else if (v.getId() == R.id.btn_level_02_pa_pa_pagali_play) {

			// Video buttons open no PDF; they store the standard and chapter IDs in AppConstant
			// for the topic screen and pass a display title.
			AppConstant.SubjectStandardID =274;
			AppConstant.CHAPTERID =2467;
			in = new Intent(this, TopicActivity.class);
			in.putExtra("SUBJECTNAME", "BALBHAVAN -> Pa pa pagli" );
		} else if (v.getId() == R.id.btn_level_02_sarjan_kariye_play) {
			AppConstant.SubjectStandardID =273;
			AppConstant.CHAPTERID =2466;
			in = new Intent(this, TopicActivity.class);
			in.putExtra("SUBJECTNAME",
					"BALBHAVAN -> CHALO SARJAN KAYIYE");
		}
		// in stays null for the ebook buttons and any other view, so no activity starts for them
		// here.
		if (in != null) {
			startActivity(in);
		}
	}

	private void displayAlertDialog(String message) {
		// Non-cancelable dialog that can only be closed with its Ok button.
		AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);
		dlgAlert.setTitle(R.string.app_name);
		dlgAlert.setMessage(message);
		dlgAlert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});

		dlgAlert.setCancelable(false);

		dlgAlert.show();

	}
	
	private void openPDF(String name) {
		
		
		// disconnect casting for licensed subjects that do not allow it
		if (popkornApp.licences != null && popkornApp.licences.size() > 0
				&&popkornApp.registeredStandard.contains(AppConstant.SubjectStandardID)&&  (popkornApp.subjectToAllowCasting
					.containsKey(String.valueOf(AppConstant.SubjectStandardID)) ? 
							!popkornApp.subjectToAllowCasting
							.get(String.valueOf(AppConstant.SubjectStandardID)): 
								true)) {

			// The condition above holds only when the standard is licensed and registered and the
			// casting map either lacks its key or maps it to false; a true entry leaves casting
			// alone. The presentation display is checked only from API 17.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				MediaRouter mMediaRouter = (MediaRouter) getSystemService(Context.MEDIA_ROUTER_SERVICE);
				if (mMediaRouter != null
						&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					route = mMediaRouter
							.getSelectedRoute(MediaRouter.ROUTE_TYPE_LIVE_VIDEO);
					if (route.getPresentationDisplay() != null) {
						IdealUtils.disconnectCasting(this);

					}
				}
			}
		}
		// Three locations are checked in order and the first existing file wins: internal
		// FOLDER_PATH, external FOLDER_PATH, then external FOLDER_PATH_DOWNLOAD. For
		// chalo_sarjan_balbhavan_demo the first is the internal storage path plus
		// PlaygroupApp/chalo_sarjan_balbhavan_demo.pdf.
		File fileInternal = new File(StorageUtil.getInternalStoragePath()
				+AppConstant.FOLDER_PATH+ File.separator + name + AppConstant.EXTENTION_PDF);
		File fileExternal = new File(StorageUtil.getExternalStoragePath(this)
				+AppConstant.FOLDER_PATH+ File.separator + name + AppConstant.EXTENTION_PDF);
		File fileLolipop = new File(StorageUtil.getExternalStoragePath(this)
				+AppConstant.FOLDER_PATH_DOWNLOAD+ File.separator + name + AppConstant.EXTENTION_PDF);

		if (fileInternal.exists()) {
			// open pdf from internal storage if pdf exist
			Intent intent = new Intent(this, FullScreenViewActivity.class);
			intent.putExtra(
					AppConstant.AppExtra.MEDIA_PATH,
					StorageUtil.getInternalStoragePath()
					+AppConstant.FOLDER_PATH+File.separator + name + AppConstant.EXTENTION_PDF);
			startActivity(intent);
		}else if (fileExternal.exists()) {
			// open pdf from external storage if pdf exist
			Intent intent = new Intent(this, FullScreenViewActivity.class);
			intent.putExtra(
					AppConstant.AppExtra.MEDIA_PATH,
					StorageUtil.getExternalStoragePath(this)
					+AppConstant.FOLDER_PATH+File.separator + name + AppConstant.EXTENTION_PDF);
			startActivity(intent);
		} else if (fileLolipop.exists()) {
			// open pdf from the external download folder if pdf exist
			Intent intent = new Intent(this, FullScreenViewActivity.class);
			intent.putExtra(
					AppConstant.AppExtra.MEDIA_PATH,
					StorageUtil.getExternalStoragePath(this)
					+AppConstant.FOLDER_PATH_DOWNLOAD+File.separator + name + AppConstant.EXTENTION_PDF);
			startActivity(intent);
		}else {
			// No copy exists, so the full file name including .pdf is passed to downloadPDF.
			downloadPDF( name + AppConstant.EXTENTION_PDF);

		}

	}

	private void downloadPDF(String name) {
		String URL = AppUrl.getDownLoadUrl(this) + name;

		String filePathInternal = StorageUtil.getInternalStoragePath()
				+AppConstant.FOLDER_PATH + File.separator + name;
		String filePathFoeLolipop = StorageUtil.getExternalStoragePath(this)
				+ AppConstant.FOLDER_PATH_DOWNLOAD
				+ File.separator + name;
		String filePath = StorageUtil.getExternalStoragePath(this)
				+ AppConstant.FOLDER_PATH
				+ File.separator
				+ name;

		// The temp path is always on internal storage with a _tmp suffix, whichever final target
		// is chosen, and it is the key stored in DownloadService.path.
		String mTempFilePath = StorageUtil.getInternalStoragePath()
				+AppConstant.FOLDER_PATH+ File.separator
				+ name + "_tmp";
		// A download is refused when the temp file exists or its path is already registered, so
		// pressing the same button twice does not start a second download.
		if (!new File(mTempFilePath).exists()&& !DownloadService.path.contains(mTempFilePath) ) {
			// Do download only if internet is available
			if (NetUtils.isNetworkAvailable(this)) {
				// Registered before the target branch is chosen; the failed-storage branch removes
				// it again so a later attempt is not reported as already in progress.
				DownloadService.path.add(mTempFilePath);

				// on Android 5 with memory card selected, download into the lollipop folder
				if(SystemUtil.isAndroid5()&&PrefrenceHelper.isMemoryCardSelected(this)){
					Toast.makeText(this, "Download Started", Toast.LENGTH_LONG)
							.show();
					DownloadData downloadData = new DownloadData();
					downloadData.downloadData(mTempFilePath, filePathFoeLolipop,
							URL, getString(R.string.app_name),this);
					Applog.d(TAG, "URL TO DOWNLADO :: " + URL);

				}else if(PrefrenceHelper.isMemoryCardSelected(this)){

					// On other Android versions a selected memory card must pass a write test on
					// the stored data path; the target is then the external FOLDER_PATH folder.
					if (isDownloadPathExist(PrefrenceHelper.getStoreDataPath(this))) {
						Toast.makeText(this, "Download Started", Toast.LENGTH_LONG)
								.show();
						DownloadData downloadData = new DownloadData();
						downloadData.downloadData(mTempFilePath, filePath,
								URL, getString(R.string.app_name),this);
						Applog.d(TAG, "URL TO DOWNLADO :: " + URL);
					}else {
						DownloadService.path.remove(mTempFilePath);
						showStorageDialog();
					}
				}else {
					// Without a memory card the file goes to the internal FOLDER_PATH folder.
					Toast.makeText(this, "Download Started", Toast.LENGTH_LONG)
							.show();
					DownloadData downloadData = new DownloadData();
					downloadData.downloadData(mTempFilePath, filePathInternal,
							URL, getString(R.string.app_name),this);
					Applog.d(TAG, "URL TO DOWNLADO :: " + URL);
				}
				
			} else {
				NetUtils.showNetworkDiaqlog(this);
			}

		}else {
			Toast.makeText(this, "Downloading is already in Progress", Toast.LENGTH_LONG)
			.show();
		}
	}
	
	/**
	 * Returns true on Android 5 and whenever no memory card is selected. Otherwise it writes
	 * "test" to temp.txt under storagePath and deletes it; an IOException returns false, while any
	 * other exception is only printed and leaves the result true.
	 */
	private boolean isDownloadPathExist(String storagePath) {
		boolean canWrite = true;
		if (SystemUtil.isAndroid5()) {
			canWrite = true;
		} else {
			if (PrefrenceHelper.isMemoryCardSelected(this)) {
				// This temp.txt under FOLDER_PATH is deleted before and after the test, so none is
				// left there.
				File file = new File(storagePath + AppConstant.FOLDER_PATH
						+ File.separator + "temp.txt");
				file.delete();
				try {

					File gpxfile = new File(storagePath + File.separator,
							"temp.txt");
					Log.d("PATHS", storagePath + File.separator + "temp.txt");
					if (gpxfile.exists()) {
						gpxfile.delete();
					} else {
						// Parent folders are created when the file is missing, so a missing
						// directory alone does not fail the test.
						gpxfile.getParentFile().mkdirs();
					}
					// Try-with-resources closes both writers before the deletes below.
					try (FileWriter writer = new FileWriter(gpxfile);
							BufferedWriter bW = new BufferedWriter(writer)) {
						bW.write("test");
						bW.newLine();
						bW.flush();
					}

					gpxfile.delete();
					file.delete();
				} catch (IOException e) {
					Log.e("IGNORE", "**IGNORE**");
					e.printStackTrace();
					Log.e("IGNORE", "**IGNORE**");
					canWrite = false;
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return canWrite;
	}


	/**
	 * Non-cancelable; Setting opens SettingsActivity to change the storage choice, and Cancel only
	 * dismisses.
	 */
	public void showStorageDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Your device is incapable of downloading data in SDCard/Memory Card, so you will have to choose Internal Memory. You can change you storage selection by clicking on Settings. Or buy a Memory Card with full data from Acme Edu Media.")
		.setCancelable(false)
		.setTitle(R.string.app_name)
		.setPositiveButton("Setting",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				Intent in = new Intent(BalBhavanActivity.this, SettingsActivity.class);
				startActivity(in);
			}
		})
		.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();

		alert.show();

	}
}
