/*
 * Bundles helpers the app's activities use. They decide from a URL whether a view is hidden, read
 * the device ID, and fix photo rotation from EXIF data. They also check the network and warn when
 * it is down, convert HTTP headers, check and delete files, and clear WebView cookies. A login
 * result map is kept per instance, set and read by callers. The network warning's language comes
 * from the stored MEMORY_LANGUAGE preference.
 */
package com.project.sejong.expert.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.project.sejong.expert.application.MyApplication;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.apache.http.Header;

public class CommonUtil {
  public static boolean searchCheck = false;
  HashMap<String, Object> loginReturnMap = new HashMap<String, Object>();

  public boolean isHideHotIconView(String url) {
    return url.indexOf("index.html") != -1 ||
      url.indexOf("LanguageSelect.html") != -1 ||
      url.indexOf("Profile.html") != -1 ||
      url.indexOf("LoginKind.html") != -1 ||
      url.indexOf("policy.html") != -1 ||
      url.indexOf("findword_game_start.html") != -1 ||
      url.indexOf("findword_game_stage.html") != -1 ||
      url.indexOf("crossword_game_start.html") != -1 ||
      url.indexOf("crossword_game_stage.html") != -1 ||
      url.indexOf("/expert/mobile/rank/list.do") != -1;
  }

  // 디바이스 고유번호 가져오기
  public String androidUUID(Context context) {
    return android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
  }

  // 이미지 회전값 가져오기
  public int getImageOrientation(String path) {
    int rotation = 0;
    try {
      ExifInterface exif = new ExifInterface(path);
      // Only the three rotation tags map to degrees. Normal, flipped, transposed or missing values
      // give 0, and an IOException while opening the file also leaves 0.
      int rot = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

      if (rot == ExifInterface.ORIENTATION_ROTATE_90) {
        rotation = 90;
      } else if (rot == ExifInterface.ORIENTATION_ROTATE_180) {
        rotation = 180;
      } else if (rot == ExifInterface.ORIENTATION_ROTATE_270) {
        rotation = 270;
      } else {
        rotation = 0;
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    return rotation;
  }

  // 이미지 회전 처리
  public static Bitmap imgRotate(Bitmap bmp, int orientation) {

    int w = bmp.getWidth();
    int h = bmp.getHeight();

    Matrix matrix = new Matrix();
    matrix.postRotate(orientation);
    Bitmap resizedBitmap = Bitmap.createBitmap(bmp, 0, 0, w, h, matrix, true);
    // The input bitmap is recycled, so callers should use only the returned one.
    bmp.recycle();
    return resizedBitmap;
  }

  // 세종학당 홈페이지 이동
  public void gotoHomePage(Activity activity) {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.sejonghakdang.org/"));
    activity.startActivity(intent);
    activity.finish();
  }

  // 웹뷰 로그인 리턴 데이터 생성
  public void setLoginReturnMap(HashMap<String, Object> map) {
    // The given reference is stored as is, replacing the empty map made at construction.
    loginReturnMap = map;
  }

  public HashMap<String, Object> getLoginReturnMap() {
    return loginReturnMap;
  }

  // 인터넷 정보 객체 얻기
  public NetworkInfo getNetworkInfo(Context context) {
    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    return connectivityManager.getActiveNetworkInfo();
  }

  // 네트워크 상태 얻기(Wifi, 3g, none)
  public int NetworkCheck(Context context) {
    NetworkInfo mNetworkInfo = getNetworkInfo(context);
    // The codes are 0 for no connected network, 1 for Wi-Fi and 2 for mobile. A connected network
    // of any other type also stays 0.
    int networkCode = 0;
    if (mNetworkInfo != null && mNetworkInfo.isConnected()) {
      if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
        networkCode = 1;
      } else if (mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
        networkCode = 2;
      }
    } else {
      networkCode = 0;
    }
    return networkCode;
  }

  // 네트워크 상태에 따른 알럿창 설정
  public Boolean NetworkPopup(Activity activity) {
    // The method returns true when NetworkCheck gives 0 and the popup is shown, and false when a
    // network is connected.
    if (NetworkCheck(activity) == 0) {
      String msg;

      if (MyApplication.getInstance().getPrefServiceUtil().getValue("MEMORY_LANGUAGE").equals("ENG")) {
        msg = "The network is not connected. \nPlease check and try again.";
      } else if(MyApplication.getInstance().getPrefServiceUtil().getValue("MEMORY_LANGUAGE").equals("CHN")) {
        msg = "网络没有连接。\n请检查并重试。";
      } else {
        msg = "네트워크가 연결되어 있지 않습니다. 확인후 다시 시도해주세요.";
      }

      MyApplication.getInstance().getAlertDialogUtil().showJustMsg(activity, "", msg, "");

      return true;
    } else {
      return false;
    }
  }

  // header 배열을 HashMap으로 변환
  public HashMap<String, String> convertHeadersToHashMap(Header[] headers) {
    // The map is sized to the header count. If two headers share a name, the later value
    // overwrites the earlier one.
    HashMap<String, String> result = new HashMap<>(headers.length);
    for (Header header : headers) {
      result.put(header.getName(), header.getValue());
    }
    return result;
  }

  // 파일 존재 여부
  public Boolean fileExists(String path) {
    File files = new File(path);
    if (files.exists()) {
      return true;
    } else {
      return false;
    }
  }

  // 파일 삭제
  public Boolean fileDelete(String path) {
    File f = new File(path);
    // False covers both a missing file and a failed delete.
    if (f.delete()) {
      return true;
    } else {
      return false;
    }
  }

  // 쿠키 삭제
  public void CookieRemove(WebView webView) {
    CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(webView.getContext());
    CookieManager cookieManager = CookieManager.getInstance();
    cookieManager.setAcceptCookie(true);
    // Session cookies and then all cookies are removed, and sync() on CookieSyncManager flushes
    // the change.
    cookieManager.removeSessionCookie();
    cookieManager.removeAllCookie();
    cookieSyncManager.sync();
  }
}
