/*
 * Runs the launch screen: once permissions are granted, it asks a server for content packages
 * newer than the package index saved in preferences. It downloads each package in turn, unzips it
 * into external storage and then opens DefaultWebView. The saved index decides what happens
 * offline: with none saved the app shows an exit message, and with one saved it goes straight on.
 * The VERSION_CHECK reply is handled in mNetManagerInterface, which fills totalIdx and starts
 * fileDownLoad on a worker thread. fileDownLoad calls itself for the next index until
 * downloadCount reaches the array length, and reports progress to the UI through downloadhandler
 * messages 2, 3 and 1000, which read the size and count fields the worker thread writes.
 */
package com.project.sejong.expert;

import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.project.sejong.expert.common.CommonActivity;
import com.project.sejong.expert.common.Const;
import com.project.sejong.expert.util.LanguageManager;
import com.project.sejong.expert.util.PermissionService;
import com.project.sejong.expert.webview.DefaultWebView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launch activity whose layout id goes to the CommonActivity constructor; its four progress views
 * are filled by Intro_ViewBinding.
 */
public class Intro extends CommonActivity
{


    /**
     * Container for the progress widgets; hidden at start and shown only when the version check
     * reports packages to download.
     */
    @BindView(R.id.progressLayout)
    public LinearLayout mProgressLayout;
    /**
     * Shows "downloaded MB/total MB" while downloading and a notice while unzipping.
     */
    @BindView(R.id.progressTitle)
    public TextView mProgressTitle;
    /**
     * Shows "finished/total" package count, for example "1/3".
     */
    @BindView(R.id.progressCount)
    public TextView mProgressCount;
    @BindView(R.id.idProgress)
    public ProgressBar mIdProgress;

    /**
     * Created in onBodyContents, so it is null before that method runs.
     */
    private PermissionService permissionService;

    public Intro()
    {
        // The superclass receives the layout id here instead of the subclass calling
        // setContentView itself.
        super(R.layout.activity_intro);
    }

    /**
     * 권한을 부여 확인 받고 난 후 실행 한다.
     */
    @Override
    public void onBodyContents()
    {
        //권한체크 매니저 초기화
        permissionService = new PermissionService(this, this, getPackageName());

        // Nothing is shown until mNetManagerInterface knows there is at least one package to
        // fetch.
        mProgressLayout.setVisibility(View.GONE);
        // When permissionCheck(null) returns false, goHttpData is not called here;
        // onRequestPermissionsResult calls it later, once every requested permission is granted.
        if (permissionService.permissionCheck(null))
        {
            goHttpData();
        }
    }

    /**
     * 추가 데이터 버전 확인을 위해 http 서버 접속
     */
    private void goHttpData()
    {

        // The preference read and request registration run on a separate thread, and every UI step
        // from it is posted to the main looper.
        Thread httpThread = new Thread()
        {
            public void run()
            {
                // An empty value means no package has been installed yet; fileDownLoad stores each
                // idx here only after its archive unzips successfully.
                String idx = myApplication.getPrefServiceUtil().getValue(Const.PREFIDX);
                myApplication.getCommonLogger().logError("idx :::" + idx);
                // First-run branch: without an installed package, the app cannot continue offline.
                if (idx.equals(""))
                {
                    // A NetworkCheck result of 0 is treated as no connection.
                    if (myApplication.getCommonUtil().NetworkCheck(Intro.this) == 0) //인터넷 연결 오류
                    {
                        // Dialogs must be shown on the main thread, so the message is posted there
                        // with no delay.
                        Handler mHandler = new Handler(Looper.getMainLooper());
                        mHandler.postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                String msg;
                                // The MEMORY_LANGUAGE preference chooses the text; any value other
                                // than ENG or CHN gets the Korean message.
                                if (myApplication.getPrefServiceUtil().getValue("MEMORY_LANGUAGE").equals("ENG"))
                                {
                                    msg = "After connecting to the internet, you must install the app package before you can launch the app.\nPlease connect to the internet and run the app again.";
                                }
                                else if (myApplication.getPrefServiceUtil().getValue("MEMORY_LANGUAGE").equals("CHN"))
                                {
                                    msg = "连接到互联网后，您必须先安装应用程序包，然后才能启动应用程序。\n请连接到互联网并再次运行应用程序。";
                                }
                                else
                                {
                                    msg = "인터넷을 연결 후 앱 패키지를 설치해야 앱을 실행할 수 있습니다. \n인터넷을 연결 한 후 앱을 다시 실행하시기 바랍니다.";
                                }

                                // The title is empty and only the message is shown.
                                myApplication.getAlertDialogUtil().showNextExitMsg(Intro.this, "", msg);
                            }
                        }, 0);
                        // Stops without a request; the user has to restart the app once online.
                        return;
                    }
                    else
                    {
                        // NEW is sent as mobile_idx so the server treats the device as having no
                        // package yet.
                        idx = "NEW";
                        // The reply arrives in mNetManagerInterface with request id
                        // Const.VERSION_CHECK.
                        netManager.http_ClientRegist(
                                Const.VERSION_CHECK, // 요청번호
                                "http://server.example:9393/admin/expert_selectTotalVersionCheck.do?mobile_idx=" + idx);
                    }
                }
                else
                {
                    // A package is already installed, so going offline just opens the web view
                    // with the current content.
                    if (myApplication.getCommonUtil().NetworkCheck(Intro.this) == 0)
                    {
                        goNextPage();
                        return;
                    }
                    else
                    {
                        // Sends the saved idx so the server can list only the packages after it.
                        netManager.http_ClientRegist(
                                Const.VERSION_CHECK, // 요청번호
                                "http://server.example:9393/admin/expert_selectTotalVersionCheck.do?mobile_idx=" + idx);
                    }

                }
            }
        };
        httpThread.start();// 접속 시작
    }

    /**
     * Opens DefaultWebView and closes this screen; posting to the main looper lets worker threads
     * call it.
     */
    private void goNextPage()
    {
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                Intent intent = new Intent(Intro.this, DefaultWebView.class);
                startActivity(intent);

                // Finishing Intro keeps the back button from returning to the launch screen.
                finish();
            }
        }, 0);
    }

    // 추가 다운로드 횟수
    int downloadCount = 0;
    // 다운로드 총 사이즈
    private float totalSizeFloat = 0;
    // 현재 다운로드 된 사이즈
    private float downloadSizeFloat = 0;
    // 다운로드 할 Idx
    private JSONArray totalIdx = null;
    // 다운로드 할 File Size
    private JSONArray totalSize = null;

    /**
     * File Download
     */
    private void fileDownLoad(String idx)
    {
        // Downloads the package with the given idx, unzips it, saves the idx, then fetches the
        // next entry of totalIdx or opens the web view after the last one.
        myApplication.getCommonLogger().logError("idx :::: " + idx);
        // The form carries the package idx, the device id from androidUUID and a fixed type "A".
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
        nameValuePairs.add(new BasicNameValuePair("idx", idx));
        nameValuePairs.add(new BasicNameValuePair("unique_no", myApplication.getCommonUtil().androidUUID(Intro.this)));
        nameValuePairs.add(new BasicNameValuePair("type", "A"));

        // httpPost returns null when the request throws, which is handled the same way as a
        // missing entity.
        HttpResponse response = httpPost("http://server.example:9393/admin/expert_fileDownload.do", nameValuePairs);
        if (response == null)
        {
            downloadFail();
            return;
        }

        HttpEntity entity = response.getEntity();
        if (entity != null)
        {
            try
            {
                // Reading data from network
                InputStream inputStream = entity.getContent();
                Header[] headers = response.getAllHeaders(); //Get the all headers
                // The byte count comes from the Content-Length header; a value parseInt cannot
                // read throws NumberFormatException, which the catch below turns into
                // downloadFail.
                String mTotalMegaBytes = myApplication.getCommonUtil().convertHeadersToHashMap(headers).get("Content-Length"); //Getting the length
                myApplication.getCommonLogger().logError("mTotalMegaBytes :::: " + mTotalMegaBytes);
                // totalSizeFloat is the denominator that downloadhandler message 2 uses for the
                // progress bar.
                totalSizeFloat = Integer.parseInt(mTotalMegaBytes);
                // Whole megabytes by integer division, for example 5,500,000 bytes gives 5,371 KB
                // and then 5 MB.
                final int totalMB = Integer.parseInt(mTotalMegaBytes) / 1024 / 1024;
                // TextViews may be touched only on the main thread, so the first label is posted
                // there.
                Handler mHandler = new Handler(Looper.getMainLooper());
                mHandler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        mProgressTitle.setText("0MB/" + totalMB + "MB");
                    }
                }, 0);
                File esdir = Environment.getExternalStorageDirectory();
                // The Const.assets directory is created before the archive file is opened for
                // writing.
                String dirPathName = esdir.getPath() + Const.assets;

                File dirFile = new File(dirPathName);
                if (!dirFile.exists())
                {
                    dirFile.mkdirs();
                }

                Calendar calendar = Calendar.getInstance();
                // The archive gets a unique name from the current time in milliseconds and the
                // .obb suffix, under Const.assetsslash.
                final String extPath = esdir.getPath() + Const.assetsslash + calendar.getTimeInMillis() + ".obb";
                File outFile = new File(extPath);
                FileOutputStream fileOutput = new FileOutputStream(outFile);
                byte[] buffer = new byte[65535];
                int bufferLength = 0;
                // Each chunk adds to downloadSizeFloat and sends message 2, so the bar is redrawn
                // after every read until read stops returning a positive count.
                while ((bufferLength = inputStream.read(buffer)) > 0)
                {
                    downloadSizeFloat += bufferLength;
                    downloadhandler.sendEmptyMessage(2);
                    fileOutput.write(buffer, 0, bufferLength);
                }
                // Both streams are closed before doUnzipOBB opens the same file for reading.
                fileOutput.close();
                inputStream.close();
                // The archive is deleted only after extraction succeeds; on failure the thrown
                // IOException goes to the catch below, so the idx is not saved.
                if (doUnzipOBB(extPath, Integer.parseInt(mTotalMegaBytes)))
                {
                    outFile.delete();
                }
                else
                {
                    throw new IOException("unzip failed: " + extPath);
                }

                // 현재 파일 다운로드 Idx Shared Preference 에 저장
                myApplication.getPrefServiceUtil().setPrefStrValue(Const.PREFIDX, idx);

                // 추가 다운로드 Count +1
                downloadCount += 1;

                // 추가 다운로드 체크 index 초과 됐을때
                myApplication.getCommonLogger().logError("totalIdx ::: " + totalIdx.length());
                myApplication.getCommonLogger().logError("downloadCount ::: " + downloadCount);
                // For example, with three entries in totalIdx, the third completed download makes
                // downloadCount 3 and the web view opens.
                if (totalIdx.length() <= downloadCount)
                {
                    goNextPage();
                }
                else
                {
                    // Progress Bar 초기화
                    downloadSizeFloat = 0;
                    // Sizes are reset so the next package's progress starts from zero.
                    totalSizeFloat = 0;
                    // Message 1000 clears the bar and shows the finished count, for example "1/3".
                    downloadhandler.sendEmptyMessage(1000);
                    // The next package is fetched by a nested call on the same worker thread.
                    fileDownLoad(totalIdx.get(downloadCount).toString());
                }
            }
            catch (IllegalStateException | NumberFormatException | IOException e)
            {
                // Header, parse, file and unzip errors all end in downloadFail, which goes on only
                // if an earlier package is installed.
                myApplication.getCommonLogger().logError(e.toString());
                downloadFail();
            }
            catch (JSONException e)
            {
                // A JSONException from totalIdx.get is only printed; neither goNextPage nor
                // downloadFail follows.
                e.printStackTrace();
            }
        }
        else
        {
            downloadFail();
        }
    }

    /**
     * 다운로드 실패: 설치 Idx 는 그대로 두고 (다음 실행 때 다시 받는다), 설치된 패키지가 있으면 그대로 진행, 없으면 안내 후 종료
     */
    private void downloadFail()
    {
        // A non-empty saved idx means an earlier package is installed, so the app opens with that
        // content.
        if (!myApplication.getPrefServiceUtil().getValue(Const.PREFIDX).equals(""))
        {
            goNextPage();
            return;
        }
        // Without any package there is nothing to show, so the localized restart message from
        // LanguageManager is displayed.
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                myApplication.getAlertDialogUtil().showNextExitMsg(Intro.this, "", myApplication.getLanguageManager().getString(LanguageManager.nRestartApp));
            }
        }, 0);
    }

    /**
     * @param url            Link 주소
     * @param nameValuePairs 전송할 파라미터 값
     * @return Http Response 값
     */
    private HttpResponse httpPost(String url, List<NameValuePair> nameValuePairs)
    {
        // A new client is created for each call.
        HttpClient httpclient = new DefaultHttpClient(); // Default HttpClient
        HttpPost httppost = new HttpPost(url);

        try
        {
            // Add your data
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

            // The response is returned whatever its status code; callers only check for null and
            // for an entity.
            return httpclient.execute(httppost);

        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        catch (ClientProtocolException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        // Null is the only failure signal for encoding, protocol and I/O errors.
        return null;
    }

    /**
     * @param extPath  obb 파일 경로
     * @param fileSize 파일 사이즈
     * @return 성공 유무
     */
    private boolean doUnzipOBB(String extPath, int fileSize)
    {
        FileInputStream fis;
        //create a buffer to improve copy performance later.
        downloadhandler.sendEmptyMessage(3);
        // 65536 bytes equals BUFFER_SIZE, so each read of BUFFER_SIZE bytes fits in this buffer.
        byte[] buffer = new byte[65536];
        int unzipSize = 0;
        File esdir = Environment.getExternalStorageDirectory();
        // Files are extracted into the same Const.assetsslash directory that holds the downloaded
        // archive.
        String dest = esdir.getPath() + Const.assetsslash;
        try
        {
            // The trailing separator makes the prefix check below match only paths inside dest, so
            // "/a/b/" does not match "/a/bc/f".
            String destCanonicalPath = new File(dest).getCanonicalPath() + File.separator;

            //open the obb file
            fis = new FileInputStream(extPath);

            //open a zip input stream wrapping the file input stream for the obb archive
            ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));

            //now iterate over all the entries and copy them to the output directory
            ZipEntry ze;//each entry in the obb archive
            // getNextEntry returns null after the last entry of the archive.
            while ((ze = zis.getNextEntry()) != null)
            {
                String entryName = ze.getName();
                File outFile = new File(dest + File.separator + entryName);
                // An entry whose canonical path falls outside dest, such as one named "../f", is
                // skipped without being written.
                if (!outFile.getCanonicalPath().startsWith(destCanonicalPath))
                {
                    continue;
                }

                // Directory entries are skipped; the parent folders of each file are created from
                // its own path below.
                if (ze.isDirectory())
                {

                    continue;
                }
                // An existing file with the same name is removed, so the new package replaces it.
                if (outFile.exists())
                {
                    outFile.delete();
                }

                //create outputstream
                String strpath = outFile.getPath();
                // The parent directory is taken from the text before the last '/'; a position of 0
                // or -1 means there is no folder to create.
                int strref = strpath.lastIndexOf('/');
                if (strref > 0)
                {
                    String strdir = strpath.substring(0, strref);
                    File dir = new File(strdir);
                    if (!dir.exists())
                    {
                        dir.mkdirs();
                    }
                }
                // The output buffer size matches the read size used below.
                BufferedOutputStream fout = new BufferedOutputStream(new FileOutputStream(outFile), BUFFER_SIZE);

                //copy from zip to output stream
                int count = 0;
                // read returns -1 at the end of the current entry, not at the end of the archive.
                while ((count = zis.read(buffer, 0, BUFFER_SIZE)) != -1)
                {
                    fout.write(buffer, 0, count);
                    unzipSize += count;
                }

                // Each file is flushed and closed before the next entry is opened.
                fout.flush();
                fout.close();
            }

            // Closing the zip stream also closes the wrapped file stream.
            zis.close();
            return true;
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            // A false result makes fileDownLoad throw IOException and fall back to downloadFail.
            return false;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Continues the start-up flow once the permission request issued through PermissionService
     * returns.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes are ignored here.
        if (requestCode == Const.PERMISSION_CODE)
        {
            for (int i = 0; i < grantResults.length; i++)
            {
                // A negative result is PERMISSION_DENIED; a single denial shows a toast and stops,
                // so goHttpData is not called.
                if (grantResults[i] < 0)
                {
                    Toast.makeText(Intro.this, "해당 권한을 활성화 하셔야 합니다.", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            //접근 성공
            goHttpData();
        }

    }

    /**
     * Receives the server replies; for VERSION_CHECK it starts the download chain or opens the web
     * view.
     */
    @Override
    protected void mNetManagerInterface(String requstID, int code, JSONObject jsonObject)
    {
        // Any code other than 200 is treated as the server being unreachable.
        if (code == 200)
        {
            if (requstID.equals(Const.VERSION_CHECK))
            {
                try
                {
                    final String totalcount = jsonObject.getString("totalcount");
                    // A count below 1 means the installed content is current.
                    if (Integer.parseInt(totalcount) < 1)
                    {
                        goNextPage();
                    }
                    else
                    {
                        // The count is reset so a new list starts from its first entry.
                        downloadCount = 0;
                        totalIdx = jsonObject.getJSONArray("totalIdx");
                        totalSize = jsonObject.getJSONArray("totalSize");
                        // The progress area is shown with a starting count such as "0/3".
                        Handler mHandler = new Handler(Looper.getMainLooper());
                        mHandler.postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                mProgressLayout.setVisibility(View.VISIBLE);
                                mProgressCount.setText("0/" + totalcount);
                            }
                        }, 0);
                        // The downloads run on their own thread starting at index 0; fileDownLoad
                        // fetches each later index itself.
                        new Thread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                try
                                {
                                    fileDownLoad(totalIdx.get(downloadCount).toString());
                                }
                                catch (JSONException e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        }).start();

                        myApplication.getCommonLogger().logError(totalIdx.toString());
                    }

                }
                catch (JSONException e)
                {
                    // A malformed reply is only logged, and the screen stays as it is.
                    myApplication.getCommonLogger().logError(e.getMessage().toString());
                }
            }
        }
        else
        {
            // On a failed check, the existence of the package directory decides whether the app
            // can go on.
            File esdir = Environment.getExternalStorageDirectory();
            String dest = esdir.getPath() + Const.assetsslash;
            // If the directory exists, the app opens with the content already extracted.
            if (myApplication.getCommonUtil().fileExists(dest))
            {
                goNextPage();
                return;
            }
            else
            {
                myApplication.getCommonLogger().logError("서버 연결 실패");
                Handler mHandler = new Handler(Looper.getMainLooper());
                mHandler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        String msg;
                        // The message language follows MEMORY_LANGUAGE, just as in the offline
                        // message in goHttpData.
                        if (myApplication.getPrefServiceUtil().getValue("MEMORY_LANGUAGE").equals("ENG"))
                            msg = "Unable to connect to server. \nPlease check and try again.";
                        else if (myApplication.getPrefServiceUtil().getValue("MEMORY_LANGUAGE").equals("CHN"))
                            msg = "无法连接到服务器。\n请检查并重试。";
                        else
                            msg = "서버와 연결할 수 없습니다. 확인 후 다시 실행해 주세요.";
                        myApplication.getAlertDialogUtil().showNextExitMsg(Intro.this, "", msg);
                    }
                }, 0);
            }
        }
    }

    /**
     * 64 KiB, used both to size the output buffer and for each read from the zip stream.
     */
    final static int BUFFER_SIZE = 0x10000;
    /**
     * Handler() binds to the looper of the thread that creates it; this field is initialized while
     * the activity is built, so messages are handled on that thread.
     */
    Handler downloadhandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            // Message 2 redraws download progress, 3 shows the unzip state and 1000 resets for the
            // next package; -1 and 1 do nothing.
            switch (msg.what)
            {
                case -1:
                    break;
                case 1:
                    break;
                case 2:
                    float totalSizePrint = totalSizeFloat / 1024 / 1024;
                    float downloadSizePrint = downloadSizeFloat / 1024 / 1024;
                    // Download progress fills up to 50, for example half the bytes gives 25; the
                    // bar jumps to 100 only once every byte has arrived.
                    int mPercent = (int) (downloadSizeFloat / totalSizeFloat * 50);
                    mIdProgress.setProgress(mPercent);
                    if (totalSizePrint <= downloadSizePrint)
                    {
                        mIdProgress.setProgress(100);
                    }
                    // One decimal place, for example 12.34 MB prints as 12.3.
                    DecimalFormat df = new DecimalFormat("#.#");
                    mProgressTitle.setText(df.format(downloadSizePrint) + "MB/" + df.format(totalSizePrint) + "MB");
                    break;
                case 3:
                    // Marks the download as complete and shows the unzip notice while doUnzipOBB
                    // runs.
                    Handler mHandler = new Handler(Looper.getMainLooper());
                    mHandler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            mIdProgress.setProgress(100);
                            mProgressTitle.setText("압축을 푸는 중 ...");
                        }
                    }, 0);
                    break;
                case 1000: //Progress Bar 초기화
                    myApplication.getCommonLogger().logError("다시 다운로드 시작한다");
                    mIdProgress.setProgress(0);
                    mProgressTitle.setText("0MB" + "/" + "0MB");
                    // Shows finished packages over the total, for example "2/3".
                    mProgressCount.setText(downloadCount + "/" + totalIdx.length());
                    break;
            }
        }
    };
}
