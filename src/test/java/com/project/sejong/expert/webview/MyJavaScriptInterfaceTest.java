package com.project.sejong.expert.webview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.project.sejong.expert.StubServer;
import com.project.sejong.expert.application.MyApplication;
import com.project.sejong.expert.common.Const;
import com.project.sejong.expert.game.FindGameActivity;
import com.project.sejong.expert.login.FaceBookLogin;
import com.project.sejong.expert.login.GoogleLogin;
import com.project.sejong.expert.login.SejongLogin;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MyJavaScriptInterfaceTest {
    private static final String WWW = Const.webviewurl + "/kr/www/";
    private static final String OFFLINE = "네트워크가 연결되어 있지 않습니다. 확인후 다시 시도해주세요.";
    private DefaultWebView activity;
    private MyJavaScriptInterface bridge;
    private MyApplication app;

    @Before
    public void launch() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity = Robolectric.buildActivity(DefaultWebView.class,
                new Intent(RuntimeEnvironment.getApplication(), DefaultWebView.class)).setup().get();
        bridge = (MyJavaScriptInterface) shadowOf(activity.webView).getJavascriptInterface("HybridApp");
        app = MyApplication.getInstance();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String page(Runnable call) {
        call.run();
        idle();
        return shadowOf(activity.webView).getLastLoadedUrl();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message() {
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static void click(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    private IntentForResult started() {
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private File video() {
        return new File(Environment.getExternalStorageDirectory(), Const.assets + "/resource/video/7_MYH.mp4");
    }

    @Test
    public void nationGpsTellsCountry() {
        RuntimeEnvironment.setQualifiers("ko-rKR");
        assertEquals("javascript:androidCall_gps('KR');", page(bridge::nationGPS));
    }

    @Test
    public void loginsStartTheirScreens() {
        Class<?>[] screens = {SejongLogin.class, FaceBookLogin.class, GoogleLogin.class};
        int[] codes = {Const.SEJONG_LOGIN_ACTION, Const.FACEBOOK_LOGIN_ACTION, Const.GOOGLE_LOGIN_ACTION};
        Runnable[] calls = {() -> bridge.runSejongLogin("KOR"), () -> bridge.runFacebookLogin("KOR"),
                () -> bridge.runGoogleLogin("KOR")};
        for (int i = 0; i < 3; i++) {
            calls[i].run();
            IntentForResult next = started();
            assertEquals(screens[i].getName(), next.intent.getComponent().getClassName());
            assertEquals(codes[i], next.requestCode);
        }
        bridge.runWeiboLogin("ENG");
        assertEquals("Coming soon.", message());
    }

    @Test
    public void appExitAsks() {
        bridge.runAppExit("ENG");
        assertEquals("Exit App?", message());
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingsStored() {
        bridge.updateLanguageSelect("ENG");
        bridge.setSoundOption("Y", "N");
        assertEquals("ENG", app.getPrefServiceUtil().getValue("MEMORY_LANGUAGE"));
        assertEquals("ENG", app.getLanguageManager().getLanguage());
        assertEquals("N", app.getPrefServiceUtil().getValue("USE_SOUND_EFFECT"));
        bridge.updateLanguageSelect("KOR");
    }

    @Test
    public void wordAudioPlaysAndStops() throws Exception {
        File wav = new File(Environment.getExternalStorageDirectory(), Const.assets + "/resource/audio/word_001.wav");
        wav.getParentFile().mkdirs();
        Files.write(wav.toPath(), new byte[44]);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(wav.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        MediaPlayer player = app.getPlayerController().getMediaPlayer();
        bridge.doPlayWordAudio("resource/audio/word_001.wav");
        idle();
        assertTrue(player.isPlaying());
        bridge.doStopWordAudio();
        assertFalse(player.isPlaying());
    }

    @Test
    public void profileDialogPicksAlbumOrCamera() {
        bridge.photoUpload();
        click(DialogInterface.BUTTON_POSITIVE);
        IntentForResult album = started();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        assertEquals(Const.PICK_FROM_ALBUM, album.requestCode);
        bridge.photoUpload();
        click(DialogInterface.BUTTON_NEGATIVE);
        IntentForResult camera = started();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(Const.PICK_FROM_CAMERA, camera.requestCode);
    }

    @Test
    public void albumPhotoUprightUploaded() throws Exception {
        StubServer.start();
        File uploaded = new File(System.getProperty("stub.work"), "uploads/profile.jpg");
        uploaded.delete();
        File jpeg = new File(Environment.getExternalStorageDirectory(), "DCIM/photo.jpg");
        jpeg.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(jpeg.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        activity.doTakeAlbumAction();
        shadowOf(activity).receiveResult(started().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg)));
        StubServer.await(() -> "javascript:androidCall_photoUpload('OK');".equals(shadowOf(activity.webView).getLastLoadedUrl()));
        Bitmap upright = BitmapFactory.decodeFile(uploaded.getPath());
        assertEquals(20, upright.getWidth());
        assertEquals(40, upright.getHeight());
        StubServer.stop();
        try {
            activity.doTakeAlbumAction();
            shadowOf(activity).receiveResult(started().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg)));
            StubServer.await(() -> "javascript:androidCall_photoUpload('FAIL');".equals(shadowOf(activity.webView).getLastLoadedUrl()));
        } finally {
            StubServer.start();
        }
    }

    @Test
    public void searchPanelShowsDictionary() {
        page(() -> bridge.goSearchs("사과"));
        assertEquals(View.VISIBLE, activity.search_layout.getVisibility());
        assertEquals("https://krdict.korean.go.kr/m/searchResult?nationCode=&mainSearchWord=%EC%82%AC%EA%B3%BC",
                shadowOf(activity.search_webView).getLastLoadedUrl());
    }

    @Test
    public void pagesOpen() {
        assertEquals(WWW + "Board/bbs_loding.html?board_menu=2", page(() -> bridge.goBoard("2")));
        assertEquals(WWW + "Board/bbs_loding.html?board_menu=%EA%B3%B5%EC%A7%80", page(() -> bridge.goBoard("공지")));
        assertEquals(WWW + "Home/Home.html", page(() -> bridge.NativeHome("0")));
        assertEquals(WWW + "News/NewsList.html", page(() -> bridge.NativeHome("1")));
        assertEquals(WWW + "News/News.html?idx=7", page(() -> bridge.NativeNews("2", "?idx=7")));
        assertEquals(WWW + "Study/Study.html?idx=7", page(() -> bridge.NativeNews("3", "?idx=7")));
        assertEquals(WWW + "Game/FindWord/findword_game_start.html", page(() -> bridge.NativeStage("1")));
        assertEquals(WWW + "Game/FindWord/findword_game_stage.html", page(() -> bridge.NativeStage("2")));
        assertEquals(WWW + "Game/CrossWord/crossword_game_start.html", page(() -> bridge.NativeStage("3")));
        assertEquals(WWW + "Game/CrossWord/crossword_game_stage.html", page(() -> bridge.NativeStage("4")));
    }

    @Test
    public void newsDownloadedPlayedDeleted() throws Exception {
        StubServer.start();
        video().delete();
        bridge.newsDownload("7");
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(View.VISIBLE, activity.progressLayout.getVisibility());
        StubServer.await(() -> "javascript:androidCall_newsDownload('7');".equals(shadowOf(activity.webView).getLastLoadedUrl()));
        assertArrayEquals(Files.readAllBytes(Paths.get(System.getProperty("stub.root"), "content/news/7.mp4")),
                Files.readAllBytes(video().toPath()));
        assertEquals("100%", activity.progressMs.getText().toString());
        assertEquals(View.GONE, activity.progressLayout.getVisibility());

        bridge.videoPlay("7");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/mp4", view.getType());

        assertEquals("javascript:androidCall_DeleteUpdate('7');", page(() -> bridge.newsDelete("7")));
        assertFalse(video().exists());
    }

    @Test
    public void findWordGameStarts() {
        bridge.gameStartForFindWord("3", "120", "KOR", "{\"words\":[]}");
        IntentForResult game = started();
        assertEquals(FindGameActivity.class.getName(), game.intent.getComponent().getClassName());
        assertEquals(Const.GAME_FINDWORD_ACTION, game.requestCode);
        assertEquals("3", game.intent.getStringExtra(Const.STAGE));
        assertEquals("120", game.intent.getStringExtra(Const.POINT));
        assertEquals("KOR", game.intent.getStringExtra(Const.LANG));
        assertEquals("{\"words\":[]}", game.intent.getStringExtra(Const.JSON_DATA));
    }

    @Test
    public void rankingOnline() {
        assertEquals("javascript:androidCall_Ranking('1');", page(() -> bridge.RankingNetCheck("1")));
    }

    @Test
    public void offlineCallsShowNetworkMessage() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        bridge.goSearchs("사과");
        idle();
        assertEquals(OFFLINE, message());
        assertEquals(View.GONE, activity.search_layout.getVisibility());
        dialog().dismiss();
        page(() -> bridge.newsDownload("7"));
        assertEquals(OFFLINE, message());
        assertEquals(View.GONE, activity.progressLayout.getVisibility());
        dialog().dismiss();
        bridge.RankingNetCheck("1");
        assertEquals(OFFLINE, message());
    }

    @Test
    public void gotoUrlOpensBrowser() {
        bridge.gotoUrl("https://www.sejonghakdang.org/");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.sejonghakdang.org/", view.getDataString());
    }
}
