/*
 * Gathers the native actions a WebView page asks for: running JavaScript back in the page,
 * starting login and game activities, showing localized dialogs, controlling audio and loading
 * dictionary searches. Login and game screens start with startActivityForResult and a request code
 * from Const, so the calling activity's result handler can tell them apart. Dialogs, the player,
 * the logger and preferences are all reached through the MyApplication singleton.
 */
package com.project.sejong.expert.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.project.sejong.expert.application.MyApplication;
import com.project.sejong.expert.common.Const;
import com.project.sejong.expert.game.FindGameActivity;
import com.project.sejong.expert.login.FaceBookLogin;
import com.project.sejong.expert.login.GoogleLogin;
import com.project.sejong.expert.login.SejongLogin;
import com.project.sejong.expert.login.WeiboLogin;

import java.util.Locale;

public class BridgeUtil {
  public BridgeUtil() {}

  // 웹뷰 JS호출 함수 (Java --> JS)
  public void sendToJavascript(final WebView webView, final String javascriptCall, final int sleepTime) {
    // The sleep runs inside the posted task, so the delay happens on the WebView's thread just
    // before the javascript: URL is loaded.
    webView.post(new Runnable() {
      public void run() {
        try {
          Thread.sleep(sleepTime);
        } catch (InterruptedException e) {
          // NOOP
        }

        webView.loadUrl(javascriptCall);
      }
    });
  }

  // 국가코드
  public void doNationalCode(Context context, WebView webView) {
    // The country comes from the locale in the current resource configuration.
    Locale systemLocale = context.getResources().getConfiguration().locale;
    // The ISO country code, so "KR" produces javascript:androidCall_gps('KR');. The code may be an
    // empty string.
    String strCountry = systemLocale.getCountry();

    sendToJavascript(webView,"javascript:androidCall_gps('" + strCountry + "');", 10);
  }

  // 페이스북 로그인
  public void doFacebookLogin(Activity activity, String lang) {
    Intent intent = new Intent(activity, FaceBookLogin.class);
    intent.putExtra("lang", lang);
    // The lang value reaches the login screen as the "lang" extra, and FACEBOOK_LOGIN_ACTION marks
    // its result.
    activity.startActivityForResult(intent, Const.FACEBOOK_LOGIN_ACTION);
  }

  // 구글 로그인
  public void doGoogleLogin(Activity activity, String lang) {
    Intent intent = new Intent(activity, GoogleLogin.class);
    intent.putExtra("lang", lang);
    activity.startActivityForResult(intent, Const.GOOGLE_LOGIN_ACTION);
  }

  // 세종 로그인
  public void doSejongLogin(Activity activity, String lang) {
    Intent intent = new Intent(activity, SejongLogin.class);
    intent.putExtra("lang", lang);

    activity.startActivityForResult(intent, Const.SEJONG_LOGIN_ACTION);
  }

  // 웨이보 로그인
  public void doWeiboLogin(Activity activity) {
    final Intent intent = new Intent(activity, WeiboLogin.class);
    // No lang extra is sent here, unlike the other login screens.
    activity.startActivityForResult(intent, Const.WEIBO_LOGIN_ACTION);
  }

  // 종료하기
  public void doAppExit(Activity activity, String lang) {
    String title;
    String positive;
    String negative;
    title = "앱을 종료하겠습니까?";
    positive = "예";
    negative = "아니요";

    // Korean text is the default, and only exactly "ENG" or "CHN" replaces it. Any other code, or
    // null, keeps Korean, because the literal is the receiver of equals.
    if("ENG".equals(lang)) {
      title = "Exit App?";
      positive = "Yes";
      negative = "No";
    } else if ("CHN".equals(lang)) {
      title = "退出应用程序?";
      positive = "是";
      negative = "没有";
    }

    MyApplication.getInstance()
      .getAlertDialogUtil()
      .showExitMsg(activity, title, positive, negative);
  }

  // 재생하기
  public void doMediaPlay(Activity activity, String audioFile) {
    // stop() runs before assetPlay(audioFile), so each play request first halts the shared player.
    MyApplication.getInstance().getPlayerController().stop();
    MyApplication.getInstance().getPlayerController().assetPlay(audioFile);
  }

  // 정지하기
  public void doMediaStop(Activity activity) {
    MyApplication.getInstance().getPlayerController().stop();
  }

  // 프로파일 이미지 선택 메뉴
  public void doProfileImageSelectMenu(Activity activity) {
    String title;
    String menu1;
    String menu2;

    // Unlike doAppExit, this method takes the language from the stored MEMORY_LANGUAGE preference:
    // "ENG" picks English, "CHN" Chinese and anything else Korean.
    if (MyApplication.getInstance().getPrefServiceUtil().getValue("MEMORY_LANGUAGE").equals("ENG")) {
      title = "Select profile settings.";
      menu1 = "Gallery";
      menu2 = "Photo shoot";
    } else if(MyApplication.getInstance().getPrefServiceUtil().getValue("MEMORY_LANGUAGE").equals("CHN")){
      title = "请选择专业文件设置";
      menu1 = "画廊";
      menu2 = "拍照片";
    } else {
      title = "프로파일 설정을 선택하세요.";
      menu1 = "갤러리";
      menu2 = "사진촬영";
    }

    MyApplication.getInstance()
      .getAlertDialogUtil()
      .showProfile(activity, title, menu1, menu2);
  }

  // URL 검색 이동
  public void doGoSearch(final WebView webView, final String searchWord, LinearLayout linearLayout) {
    // The search word is written at error level, which CommonLogger emits only while its DEBUG
    // flag is set.
    MyApplication.getInstance().getCommonLogger().logError(searchWord);

    webView.post(new Runnable() {
      public void run() {
        // Uri.encode percent-escapes the word, so "hello world" is sent as
        // mainSearchWord=hello%20world. The load is posted so that it runs on the WebView's
        // thread.
        webView.loadUrl("https://krdict.korean.go.kr/m/searchResult?nationCode=&mainSearchWord=" + Uri.encode(searchWord));
      }
    });
  }

  // 단어게임 액티비티 실행
  public void doStartForFindWord(Activity activity, WebView webView, String stage, String gamePoint, String lang, String jsonInfo) {
    // Stage, point, language and JSON data go to the game as string extras under Const keys, and
    // the result comes back under GAME_FINDWORD_ACTION.
    final Intent intent = new Intent(activity, FindGameActivity.class);
    intent.putExtra(Const.STAGE, stage);
    intent.putExtra(Const.POINT, gamePoint);
    intent.putExtra(Const.LANG, lang);
    intent.putExtra(Const.JSON_DATA, jsonInfo);

    activity.startActivityForResult(intent, Const.GAME_FINDWORD_ACTION);
  }
}
