/*
 * Robolectric tests for the Intro start screen against StubServer. They drive permission answers,
 * connectivity state and package-list callbacks, then check dialogs, toasts, progress texts, the
 * files unpacked under the obb assets folder, and the stored prefIdx value. Each test counts on a
 * fresh application, so the preference starts empty. Helpers wait through StubServer.await because
 * downloads finish on other threads.
 */
package com.project.sejong.expert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.project.sejong.expert.application.MyApplication;
import com.project.sejong.expert.util.LanguageManager;
import com.project.sejong.expert.webview.DefaultWebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IntroTest {
    /**
     * This is the dialog text the failed-download test expects when a later launch finds the
     * package still missing.
     */
    private static final String RESTART = "파일을 다운로드 하지 못했습니다. 앱을 다시 실행시키시기 바랍니다.";
    /**
     * This is the folder the packages unpack into; tests check its files or that it was never
     * created.
     */
    private final File assets = new File(Environment.getExternalStorageDirectory(), "Android/obb/com.project.sejong/assets");

    @Test
    public void grantedFirstRunDownloadsBothPackagesAndOpensMainScreen() throws Exception {
        StubServer.start();
        Intro intro = Robolectric.buildActivity(Intro.class).setup().get();
        // The watchers are attached before the permissions are answered, so every text shown
        // during the download is recorded.
        List<String> counts = texts(intro.mProgressCount);
        List<String> titles = texts(intro.mProgressTitle);
        answerPermissions(intro, PackageManager.PERMISSION_GRANTED);

        assertOpensMainScreen(intro);
        // Exactly two values must be recorded: 0/2 first, then 1/2 or 2/2, whichever the UI shows
        // next.
        assertTrue(counts.toString(), String.join(",", counts).matches("0/2,[12]/2"));
        // The first title shows zero sizes before any bytes arrive, and the last is the unpacking
        // message.
        assertEquals("0MB/0MB", titles.get(0));
        assertEquals("압축을 푸는 중 ...", titles.get(titles.size() - 1));
        assertEquals(View.VISIBLE, intro.mProgressLayout.getVisibility());
        assertTrue(new File(assets, "kr/www/index.html").isFile());
        assertTrue(new File(assets, "resource/audio/word_001.wav").isFile());
        // No .obb archive may remain once its contents are unpacked.
        assertEquals(0, assets.list((dir, name) -> name.endsWith(".obb")).length);
        // prefIdx must read "2" once both packages are in.
        assertEquals("2", pref());
    }

    @Test
    public void laterStartWithNothingNewOpensMainScreenAtOnce() throws Exception {
        StubServer.start();
        // With prefIdx already at "2" there is nothing new to fetch, so the folder is never
        // created and the progress stays hidden.
        MyApplication.getInstance().getPrefServiceUtil().setPrefStrValue("prefIdx", "2");
        Intro intro = launchGranted();

        assertOpensMainScreen(intro);
        assertFalse(assets.exists());
        assertEquals(View.GONE, intro.mProgressLayout.getVisibility());
    }

    @Test
    public void serverDownGoesOnWithContentElseShowsMessage() throws Exception {
        // With the server down and no content, Intro must show the connection message. The second
        // launch then shows that existing content lets it go on.
        StubServer.stop();
        try {
            launchGranted();
            assertEquals("서버와 연결할 수 없습니다. 확인 후 다시 실행해 주세요.", dialogMessage());

            // Only the kr/www folder is created, not index.html; together with prefIdx "2", the
            // test expects the main screen to open.
            assertTrue(new File(assets, "kr/www/index.html").getParentFile().mkdirs());
            MyApplication.getInstance().getPrefServiceUtil().setPrefStrValue("prefIdx", "2");
            assertOpensMainScreen(launchGranted());
        } finally {
            StubServer.start();
        }
    }

    @Test
    public void failedDownloadSaysSoAndLeavesPackageToFetchAgain() throws Exception {
        StubServer.stop();
        try {
            Intro intro = Robolectric.buildActivity(Intro.class).setup().get();
            // A one-package list is handed straight to the callback, so the download starts
            // without the package-list request.
            JSONObject one = new JSONObject("{\"totalcount\":\"1\",\"totalIdx\":[1],\"totalSize\":[1]}");
            intro.mNetManagerInterface("000001", 200, one);
            // The first attempt runs while the server is stopped and must end in one dialog.
            StubServer.await(() -> ShadowDialog.getShownDialogs().size() == 1);
            // The listener binds, on port 9393, to the first field of the hosts file's second
            // line, so the second attempt reaches this socket.
            String address = Files.readAllLines(Paths.get(System.getProperty("stub.work"), "hosts")).get(1).split(" ")[0];
            try (ServerSocket server = new ServerSocket(9393, 1, InetAddress.getByName(address))) {
                new Thread(() -> {
                    try (Socket socket = server.accept()) {
                        socket.getInputStream().read(new byte[8192]);
                        // The reply announces 1000 bytes but sends 2. After 300 ms a zero linger
                        // resets the connection, so the download breaks midway and must show a
                        // second dialog.
                        socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 1000\r\n\r\nPK".getBytes());
                        Thread.sleep(300);
                        socket.setSoLinger(true, 0);
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                }).start();
                intro.mNetManagerInterface("000001", 200, one);
                StubServer.await(() -> ShadowDialog.getShownDialogs().size() == 2);
            }
        } finally {
            StubServer.start();
        }
        // A plain file named kr stands where the content folder would be. The next launch must
        // still show RESTART and leave prefIdx empty.
        assertTrue(new File(assets, "kr").createNewFile());
        launchGranted();
        StubServer.await(() -> ShadowDialog.getShownDialogs().size() == 3);
        assertEquals(RESTART, dialogMessage());
        assertEquals("", pref());
    }

    @Test
    public void firstRunOfflineAsksToInstallFirst() throws Exception {
        // With no active network on a first run, Intro must ask to install first and store
        // nothing.
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        launchGranted();

        assertEquals("인터넷을 연결 후 앱 패키지를 설치해야 앱을 실행할 수 있습니다. \n인터넷을 연결 한 후 앱을 다시 실행하시기 바랍니다.", dialogMessage());
        assertEquals("", pref());
    }

    @Test
    public void refusedPermissionShowsToast() throws Exception {
        Intro intro = Robolectric.buildActivity(Intro.class).setup().get();
        answerPermissions(intro, PackageManager.PERMISSION_DENIED);
        // Idling runs the posted work so the toast exists before it is read.
        idle();

        assertEquals("해당 권한을 활성화 하셔야 합니다.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lostConnectionIsToldByReceiver() {
        Robolectric.buildActivity(Intro.class).setup();
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        // While a network is present, the broadcast must produce no toast.
        assertNull(ShadowToast.getTextOfLatestToast());

        shadowOf(connectivity()).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(MyApplication.getInstance().getLanguageManager().getString(LanguageManager.nInternetConnMsg),
                ShadowToast.getTextOfLatestToast());
    }

    private static Intro launchGranted() {
        // All four permissions are granted up front, so Intro starts without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        return Robolectric.buildActivity(Intro.class).setup().get();
    }

    private static void answerPermissions(Activity activity, int result) {
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Intro must ask with request code 1111. Every requested permission is answered with the
        // same result.
        assertEquals(1111, request.requestCode);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    private static void assertOpensMainScreen(Activity intro) throws Exception {
        // The test waits until Intro finishes, then checks that the activity it started is
        // DefaultWebView.
        StubServer.await(() -> intro.isFinishing());
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(DefaultWebView.class.getName(), next.getComponent().getClassName());
    }

    private static String dialogMessage() throws Exception {
        StubServer.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static List<String> texts(TextView view) {
        List<String> texts = new ArrayList<>();
        view.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            public void afterTextChanged(Editable s) { }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A text is recorded only when it differs from the last one, so setting the same
                // value repeatedly counts once.
                if (texts.isEmpty() || !texts.get(texts.size() - 1).equals(s.toString())) {
                    texts.add(s.toString());
                }
            }
        });
        return texts;
    }

    private static String pref() {
        return MyApplication.getInstance().getPrefServiceUtil().getValue("prefIdx");
    }

    private static ConnectivityManager connectivity() {
        return RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, such as broadcast delivery and toasts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
