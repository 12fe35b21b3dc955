/*
 * Hosts two WebViews that load the stored web app under Const.webviewurl and share one
 * MyJavaScriptInterface bridge, through which page scripts call back into this activity for
 * downloads, video playback, photos and logins. Results go back to the page as androidCall_*
 * JavaScript calls through BridgeUtil.sendToJavascript. Network work runs on plain threads and
 * returns to the UI with runOnUiThread, while camera, album, login and game results arrive in
 * onActivityResult by request code. The photoFile field links doTakePhotoStart to the later camera
 * result. The shared static CommonUtil.searchCheck decides whether Back first closes the search
 * panel.
 */
package com.project.sejong.expert.webview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.project.sejong.expert.R;
import com.project.sejong.expert.common.CommonActivity;
import com.project.sejong.expert.common.Const;
import com.project.sejong.expert.util.BackPressHandler;
import com.project.sejong.expert.util.CommonUtil;
import com.project.sejong.expert.util.LanguageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Main screen: the web app of the downloaded package, answered through MyJavaScriptInterface, with
 * the bottom menu, the dictionary search panel and the news download overlay.
 */
public class DefaultWebView extends CommonActivity {

    @BindView(R.id.bottomMenu)
    public LinearLayout mBottomMenu;
    @BindView(R.id.search_layout)
    public LinearLayout search_layout;
    @BindView(R.id.searchWeb_layout)
    public WebView search_webView;
    @BindView(R.id.progressLayout)
    public LinearLayout progressLayout;
    @BindView(R.id.progressMs)
    public TextView progressMs;
    @BindView(R.id.web_layout)
    public WebView webView;

    /**
     * Every page address is built on this prefix; menu1, for example, loads WWW +
     * "Home/Home.html".
     */
    static final String WWW = Const.webviewurl + "/kr/www/";

    private BackPressHandler backPressHandler;
    // 카메라로 찍은 사진 파일
    private File photoFile;

    public DefaultWebView() {
        super(R.layout.activity_webview);
    }

    @Override
    public void onBodyContents() {
        // The handler is used only once Back has nothing else to close or go back to.
        backPressHandler = new BackPressHandler(this, this);

        webSetting(webView);
        webSetting(search_webView);
        // A single bridge instance serves both views and is given the search view and its layout,
        // so a call from either page can reach the search panel.
        MyJavaScriptInterface bridge = new MyJavaScriptInterface(this, webView, search_webView, search_layout);
        webView.addJavascriptInterface(bridge, Const.WEB_BRIDGE);
        search_webView.addJavascriptInterface(bridge, Const.WEB_BRIDGE);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // 하단 메뉴 숨김 / 보임
                mBottomMenu.setVisibility(myApplication.getCommonUtil().isHideHotIconView(url) ? View.GONE : View.VISIBLE);
            }
        });
        // Having its own WebViewClient keeps links clicked in the search view loading inside it
        // instead of in an outside browser.
        search_webView.setWebViewClient(new WebViewClient());

        webView.loadUrl(WWW + "index.html");
    }

    private void webSetting(WebView view) {
        WebSettings settings = view.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        // These let scripts in a file-scheme page read other file URLs, such as the locally stored
        // content.
        settings.setAllowFileAccessFromFileURLs(true);
        view.setWebChromeClient(new WebChromeClient());
    }

    @OnClick(R.id.search_close)
    public void SearchMenu(View v) {
        // Resetting the flag stops onBackPressed from routing the next Back press to the panel.
        CommonUtil.searchCheck = false;
        search_layout.setVisibility(View.GONE);
    }

    @OnClick({R.id.menu1, R.id.menu2, R.id.menu3, R.id.menu4, R.id.menu5})
    public void BottomMenu(View v) {
        switch (v.getId()) {
            case R.id.menu1:
                webView.loadUrl(WWW + "Home/Home.html");
                break;
            case R.id.menu2:
                webView.loadUrl(WWW + "News/NewsList.html");
                break;
            case R.id.menu3:
                webView.loadUrl(WWW + "Study/Study.html");
                break;
            case R.id.menu4:
                webView.loadUrl(WWW + "Game/FindWord/findword_game_stage.html");
                break;
            case R.id.menu5:
                webView.loadUrl(WWW + "Profile.html");
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The order matters: an open search panel first, then the web history, and only then the
        // exit handling.
        if (CommonUtil.searchCheck) {
            SearchMenu(search_layout);
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            backPressHandler.onBackPressed();
        }
    }

    private String videoPath(String id) {
        // For id "12" the path ends in resource/video/12_MYH.mp4. newsDownLoad writes this path
        // and VideoPlay reads it, so both must agree.
        return Environment.getExternalStorageDirectory().getPath() + Const.assetsslash + "resource/video/" + id + "_MYH.mp4";
    }

    // 다른 앱에 넘겨줄 파일 주소 (res/xml/file_paths)
    private Uri fileUri(File file) {
        // The authority must match the provider declared for this package. FileProvider rejects
        // files outside its configured paths with an IllegalArgumentException.
        return FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
    }

    // 다운로드 로딩바 띄우기
    public void progressStart() {
        progressMs.setText("0%");
        // newsDownLoad only updates the text and hides the layout, so the layout is shown here.
        progressLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Downloads news video id into resource/video of the package, showing the progress, then tells
     * the page (androidCall_newsDownload) or shows the download error.
     */
    public void newsDownLoad(final String id) {
        new Thread() {
            public void run() {
                File outFile = new File(videoPath(id));
                // The resource/video folder is created on the first download; mkdirs does nothing
                // when it already exists.
                outFile.getParentFile().mkdirs();
                boolean success = false;
                try {
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("idx", id));
                    HttpPost httpPost = new HttpPost(Const.httpNewsDownUrl);
                    // The video is requested by a form-encoded POST with the single field idx set
                    // to the id.
                    httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
                    HttpResponse response = new DefaultHttpClient().execute(httpPost);
                    HttpEntity entity = response.getEntity();
                    // Only a 200 with a body counts as success; any other status leaves success
                    // false, so the file is deleted.
                    if (response.getStatusLine().getStatusCode() == 200 && entity != null) {
                        long total = entity.getContentLength();
                        long done = 0;
                        InputStream in = entity.getContent();
                        OutputStream out = new FileOutputStream(outFile);
                        byte[] buffer = new byte[65536];
                        int count;
                        while ((count = in.read(buffer)) > 0) {
                            out.write(buffer, 0, count);
                            done += count;
                            // The text is updated after each chunk; 500,000 of 2,000,000 bytes
                            // gives 25%. An unknown length (-1) keeps it at 0% throughout.
                            final long percent = total > 0 ? done * 100 / total : 0;
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    progressMs.setText(percent + "%");
                                }
                            });
                        }
                        out.close();
                        in.close();
                        success = true;
                    }
                } catch (IOException e) {
                    myApplication.getCommonLogger().logError("newsDownLoad ::: " + e);
                }
                if (!success) {
                    // A partial or empty file left by a failure is removed.
                    outFile.delete();
                }
                // The result is copied into a final local so the UI Runnable can read it.
                final boolean done = success;
                runOnUiThread(new Runnable() {
                    public void run() {
                        progressLayout.setVisibility(View.GONE);
                        if (done) {
                            // The page is told which id finished, so it can offer playback.
                            myApplication.getBridgeUtil().sendToJavascript(webView, "javascript:androidCall_newsDownload('" + id + "');", 10);
                        } else {
                            myApplication.getAlertDialogUtil().showJustMsg(DefaultWebView.this, "",
                                    myApplication.getLanguageManager().getString(LanguageManager.nDownError), "");
                        }
                    }
                });
            }
        }.start();
    }

    // 다운로드 받은 뉴스 영상 재생
    public void VideoPlay(String id) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(fileUri(new File(videoPath(id))), "video/mp4");
        // The grant lets the player app open the content URI without storage permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    // 앨범에서 사진 선택
    public void doTakeAlbumAction() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, Const.PICK_FROM_ALBUM);
    }

    // 카메라로 사진 촬영
    public void doTakePhotoStart() {
        // Each shot gets its own timestamped name. The field keeps the file for the
        // PICK_FROM_CAMERA branch of onActivityResult.
        photoFile = new File(getExternalCacheDir(), "profile_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri(photoFile));
        // The camera app needs write access to put the picture at the provider URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, Const.PICK_FROM_CAMERA);
    }

    /**
     * Turns the photo upright, stores it as a JPEG and uploads it (Const.FILEUPLOAD); the answer
     * comes to mNetManagerInterface.
     */
    private void photoUpload(File source) throws IOException {
        String path = source.getPath();
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        int orientation = myApplication.getCommonUtil().getImageOrientation(path);
        // Rotation is skipped when getImageOrientation reports 0, so an upright photo is stored as
        // decoded.
        if (orientation != 0) {
            bitmap = CommonUtil.imgRotate(bitmap, orientation);
        }
        // The file always has the same name, so each upload overwrites the previous one.
        final File upload = new File(getExternalCacheDir(), "profile.jpg");
        FileOutputStream out = new FileOutputStream(upload);
        // The JPEG is stored at quality 90, the version that is sent to the server.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();

        final HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("unique_no", myApplication.getCommonUtil().androidUUID(this));
        // The upload runs on its own thread, and its result arrives in mNetManagerInterface.
        new Thread() {
            public void run() {
                netManager.httpFileUpload(Const.FILEUPLOAD, Const.FileUpload, upload, "file", map);
            }
        }.start();
    }

    @Override
    protected void mNetManagerInterface(String requstID, int code, JSONObject jsonObject) {
        if (Const.FILEUPLOAD.equals(requstID)) {
            // The page receives 'OK' only for HTTP 200 and 'FAIL' for any other code.
            myApplication.getBridgeUtil().sendToJavascript(webView, "javascript:androidCall_photoUpload('" + (code == 200 ? "OK" : "FAIL") + "');", 10);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed activity sends nothing to the page, and a photoFile from a
        // cancelled shot stays unused.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        try {
            switch (requestCode) {
                case Const.PICK_FROM_ALBUM:
                    // The picked image is copied into the cache file because photoUpload needs a
                    // file path, not a content URI.
                    File picked = new File(getExternalCacheDir(), "album.jpg");
                    InputStream in = getContentResolver().openInputStream(data.getData());
                    OutputStream out = new FileOutputStream(picked);
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = in.read(buffer)) > 0) {
                        out.write(buffer, 0, count);
                    }
                    out.close();
                    in.close();
                    photoUpload(picked);
                    break;
                case Const.PICK_FROM_CAMERA:
                    photoUpload(photoFile);
                    break;
                case Const.FACEBOOK_LOGIN_ACTION:
                case Const.GOOGLE_LOGIN_ACTION:
                case Const.SEJONG_LOGIN_ACTION:
                case Const.WEIBO_LOGIN_ACTION:
                    // The login result is kept in CommonUtil and also passed to the page.
                    // JSONObject.quote turns each extra into a quoted, escaped JavaScript string,
                    // and a missing extra becomes "".
                    HashMap<String, Object> login = new HashMap<String, Object>();
                    login.put("close", data.getStringExtra("close"));
                    login.put("user_name", data.getStringExtra("user_name"));
                    login.put("user_email", data.getStringExtra("user_email"));
                    myApplication.getCommonUtil().setLoginReturnMap(login);
                    myApplication.getBridgeUtil().sendToJavascript(webView, "javascript:androidCall_login("
                            + JSONObject.quote(data.getStringExtra("close")) + ","
                            + JSONObject.quote(data.getStringExtra("user_name")) + ","
                            + JSONObject.quote(data.getStringExtra("user_email")) + ");", 10);
                    break;
                case Const.GAME_FINDWORD_ACTION:
                    // stage and gamePoint go to the page as quoted strings, and the mission flag
                    // goes as a bare true or false, defaulting to false.
                    myApplication.getBridgeUtil().sendToJavascript(webView, "javascript:androidCall_gameResult("
                            + JSONObject.quote(data.getStringExtra("stage")) + ","
                            + JSONObject.quote(data.getStringExtra("gamePoint")) + ","
                            + data.getBooleanExtra("gameMissionComplete", false) + ");", 10);
                    break;
            }
        } catch (IOException e) {
            // Copy or upload errors are only logged; the page receives no callback for them.
            myApplication.getCommonLogger().logError("onActivityResult ::: " + e);
        }
    }
}
