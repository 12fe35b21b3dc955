/*
 * Shared constants, held as implicitly public static final interface fields: server endpoints,
 * intent extra and preference keys, activity request codes, language codes and tuning numbers for
 * the word game.
 */
package com.project.sejong.expert.common;

public interface Const {
    String VersionCheck = "http://api.example:9393/admin/expert_selectTotalVersionCheck.do";
    String FileUpload = "http://api.example:9393/admin/expert_selectFileUpload.do";
    /**
     * Intent extra keys read by FindGameActivity. The POINT value must hold an integer, because
     * the game parses it when scoring.
     */
    String JSON_DATA = "JSON_DATA";
    String LANG = "LANG";
    String STAGE = "STAGE";
    String POINT = "GAME_POINT";

    String PREFIDX = "prefIdx";

    String VERSION_CHECK = "000001";
    String FILEUPLOAD = "000002";

    String webviewurl="file:///mnt/sdcard/Android/obb/com.project.sejong/assets";
    String assets ="/Android/obb/com.project.sejong/assets";
    String assetsslash ="/Android/obb/com.project.sejong/assets/";
    String httpUrl = "http://api.example:9393";

    String sejongLoginUrl = "https://login.example/api/member/security/";

    String httpNewsDownUrl = "http://api.example:9393/admin/expert_newsDownload.do";
    String httpfileDownUrl = "http://api.example:9393/admin/expert_fileDownload.do";

    /**
     * Preference key read by MyApplication.languageSet(), which uses the stored value as a Locale
     * language code.
     */
    String PREF_LANGUAGE = "LANGUAGE";
    String PREF_NAME = "COMMON";

    String WEB_BRIDGE = "HybridApp";

    String KOREA = "한국어";
    String CHINA = "中国";
    String AMERICA = "ENGLISH";
    String JAPAN = "日本";

    // 활용 KEY-VALUE 값 생성
    int PERMISSION_CODE = 1111;

    int PICK_FROM_CAMERA = 0;
    int PICK_FROM_ALBUM = 1;
    int CROP_FROM_iMAGE = 2;
    int REQUEST_EXTERNAL_CAMERA = 101;
    int speed = 30;
    /**
     * FindGameActivity uses bound as its timer period in milliseconds, so 5 gives up to 200
     * one-pixel steps per second.
     */
    int bound = 5;
    int increasePoint = 10; // 정답 10포인트
    int decreasePoint = 5; // 오답 5포인트

    int FACEBOOK_LOGIN_ACTION = 30;
    int GOOGLE_LOGIN_ACTION = 31;
    int SEJONG_LOGIN_ACTION = 32;
    int WEIBO_LOGIN_ACTION = 33;
    int GAME_FINDWORD_ACTION = 97;

    String LANGUAGE_KO = "ko";
    String LANGUAGE_EN = "en";
    String LANGUAGE_ZH = "zh";
    String LANGUAGE_JA = "ja";
}
