package com.selmeria.popkorn.playgroup;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.selmeria.popkorn.playgroup";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "playgroup_app";
    public static final int VERSION_CODE = 6;
    public static final String VERSION_NAME = "2.0";
    public static final String FOLDER_NAME = "PlaygroupApp";
    public static final int STUDENT_ID = 39;
    public static final int TEACHER_ID = 38;
}
