/*
 * Holds app-wide constants: storage paths built once at class load from BuildConfig.FOLDER_NAME
 * and the device storage roots, base PDF names for each subject in full and demo form, intent
 * extra keys, package and APK names, and product ID lists used for licence checks. It also keeps
 * mutable static fields (CHAPTERID, SubjectStandardID, BMSID) that screens assign before starting
 * another screen, so they act as shared state across activities rather than as constants.
 */
package com.selmeria.popkorn.playgroup;

import android.content.Context;
import android.os.Environment;

import com.selmeria.popkorn.playgroup.storage.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class AppConstant {
	public static final String IDEAL = ".Ideal";
	
	/**
	 * Evaluated once when the class loads, so every path built from it keeps that value even if
	 * storage changes later. It ends with a separator so folder names can be appended directly.
	 */
	public static final String INTERNAL = Environment.getExternalStorageDirectory().toString() + File.separator;
	public static final String TEMP_DOWNLOAD_FOLDER = ".Temp";
	public static final String DOWNLOAD_TEMP_FOLDER = "temp" + File.separator;
	/**
	 * With FOLDER_NAME "PlaygroupApp" this is the external storage root followed by
	 * "PlaygroupApp/temp/".
	 */
	public static final String TEMP_DOWNLOAD_PATH = INTERNAL + BuildConfig.FOLDER_NAME + File.separator + DOWNLOAD_TEMP_FOLDER;
	
	/**
	 * Not final, so any code may reassign these branding folders; the image folder is the root
	 * folder plus "Images/".
	 */
	public static String BRANDING_ROOT_FOLDER = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + BuildConfig.FOLDER_NAME + File.separator + ".Branding" + File.separator;
	public static String BRANDING_ROOT_FOLDER_IMAGE = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + BuildConfig.FOLDER_NAME + File.separator + ".Branding/Images" + File.separator;
	
	public static final String DB_PATH_LICENCED = "";
	
	/**
	 * Built like the internal paths in BalBhavanActivity (internal storage path plus folder name),
	 * but without a trailing separator, so callers must add File.separator before a file name.
	 */
	public static final String LOCAL_PATH = StorageUtil.getInternalStoragePath() + BuildConfig.FOLDER_NAME;
	

	// App save folder name
	public static final String FOLDER_PATH = BuildConfig.FOLDER_NAME;
	/**
	 * With FOLDER_NAME "PlaygroupApp" this is "PlaygroupApp_1". The level screens use it for
	 * Android 5 memory-card downloads.
	 */
	public static final String FOLDER_PATH_DOWNLOAD = FOLDER_PATH + "_1";

	public class AppExtra {

		public static final String MEDIA_PATH = "media_path";
	}

	
	public static  final String APK_NAME = "PlayGroupApp.apk";
	public static  final String APK_PATH = "Ideal/temp_apk_download.apk";

	public static  final String FILE_LOGO_NAME = "school_logo_1.png";
	public static  final String FILE_IMAGE1_NAME = "Image_1.png";
	public static  final String FILE_IMAGE2_NAME = "Image_2.png";
	public static  final String FILE_CENTRE_NAME = "school_name";

	
	

	public static  final String EXTENTION_PDF = ".pdf";
	public static  final String EXTENTION_MP4 = ".mp4";
	
	public static final int PURPOSE_REGISTRATION = 100;

	/**
	 * Same value as TEACHER_ID, 38 with the shown BuildConfig.
	 */
	public static final int PRODUCT_ID = BuildConfig.TEACHER_ID;

	
	
	/**
	 * Base names of subject PDFs; BalBhavanActivity appends EXTENTION_PDF to the BALBHAVAN pair
	 * and picks the _DEMO form when the standard is not registered, e.g. PA_PA_PAGALI_BALBHAVAN
	 * becomes "pa_pa_pagali_balbhavan.pdf".
	 */
	public static final String ENGLISH_JR_KG ="english_jr_kg";
	public static final String ENGLISH_JR_KG_DEMO ="english_jr_kg_demo";

	public static final String ENGLISH_SR_KG ="english_sr_kg";
	public static final String ENGLISH_SR_KG_DEMO ="english_sr_kg_demo";

	public static final String MATHS_JR_KG ="maths_jr_kg";
	public static final String MATHS_JR_KG_DEMO ="maths_jr_kg_demo";

	public static final String MATHS_SR_KG ="maths_sr_kg";
	public static final String MATHS_SR_KG_DEMO ="maths_sr_kg_demo";


	public static final String GUJARATI_JR_KG ="gujarati_jr_kg";
	public static final String GUJARATI_JR_KG_DEMO ="gujarati_jr_kg_demo";

	public static final String GUJARATI_SR_KG ="gujarati_sr_kg";
	public static final String GUJARATI_SR_KG_DEMO ="gujarati_sr_kg_demo";



	public static final String APNI_AAS_PASS_JR_KG ="apni_asspass_jr_kg";
	public static final String APNI_AAS_PASS_JR_KG_DEMO ="apni_asspass_jr_kg_demo";

	public static final String APNI_ASSPASS_SR_KG ="apni_asspass_sr_kg";
	public static final String APNI_ASSPASS_SR_KG_DEMO ="apni_asspass_sr_kg_demo";



	public static final String CHALO_SARJAN_KARIYE_JR_KG ="chalo_sarjan_jr_kg";
	public static final String CHALO_SARJAN_KARIYE_JR_KG_DEMO ="chalo_sarjan_jr_kg_demo";

	public static final String CHALO_SARJAN_SR_KG ="chalo_sarjan_sr_kg";
	public static final String CHALO_SARJAN_SR_KG_DEMO ="chalo_sarjan_sr_kg_demo";


	public static final String PA_PA_PAGALI_BALBHAVAN ="pa_pa_pagali_balbhavan";
	public static final String PA_PA_PAGALI_BALBHAVAN_DEMO ="pa_pa_pagali_balbhavan_demo";

	public static final String CHALO_SARJAN_BALBHAVAN ="chalo_sarjan_balbhavan";
	public static final String CHALO_SARJAN_BALBHAVAN_DEMO ="chalo_sarjan_balbhavan_demo";

	public static int STUDENT_ID =BuildConfig.STUDENT_ID;
	public static int TEACHER_ID =BuildConfig.TEACHER_ID;
	/**
	 * Each list is built once at class load from the value STUDENT_ID or TEACHER_ID holds then
	 * ([39] and [38] with the shown BuildConfig); later assignments to these non-final ints do not
	 * change the lists.
	 */
	public static final ArrayList<Integer> PRODUCT_ID_STUDENT = new ArrayList<>(Arrays.asList(STUDENT_ID));

	public static final ArrayList<Integer> PRODUCT_ID_TEACHER = new ArrayList<>(Arrays.asList(TEACHER_ID));

	/**
	 * Shared selection state: BalBhavanActivity sets SubjectStandardID (and CHAPTERID for video
	 * topics) before opening a PDF or TopicActivity; nothing here resets them, so a value lasts
	 * until the next assignment.
	 */
	public static int CHAPTERID = 0;
	public static int SubjectStandardID = 0;
	public static int BMSID = 0;
	
	/**
	 * Keys for intent extras passed between screens; BalBhavanActivity reads LEVELSELECTION as the
	 * subject title.
	 */
	public static class Extra{

		public static final String LOCAL_PATH  = "LOCAL_PATH";
		public static final String LEVELSELECTION  = "LEVELSELECTION";
		public static final String SERVER_PATH  = "SERVER_PATH";
		public static final String NAME  = "apk_name_path";
		public static final String LOCAL_ACTUAL_PATH  = "local_main_path";
		// Action to update data download in UI
		public static final String UPDATE_DATA_DOWNLOAD  = "download_done_update_ui";
	}
	/**
	 * Non-final, so these package and APK names can be reassigned at runtime.
	 */
	public static  String PLAYER_PACKAGE_NAME = "air.com.ideal.zplayerinteractive";
	public static  String SCHOOL_APP_PACKAGE_NAME = "com.selmeria.popkorn.school";
	public static  String PLAYER_APK_NAME = "z-player_interactive.apk";
	/**
	 * Resolves to the app's private files directory plus APK_NAME, e.g.
	 * <filesDir>/PlayGroupApp.apk, so it needs a Context and does not depend on external storage.
	 */
	public static final String getAPKPath(Context context){
		return context.getFilesDir()+File.separator+APK_NAME;
	}

}
