package com.project.sejong.expert.common;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.project.sejong.expert.application.MyApplication;
import com.project.sejong.expert.broadcast.InternetStateChangeReceiver;
import com.project.sejong.expert.util.NetManager;

import org.json.JSONObject;

/**
 * Base screen. Subclasses pass their layout id to the constructor and build their UI in
 * onBodyContents().
 */
public abstract class CommonActivity extends AppCompatActivity implements CommonBodyInterface {

    // 초기 생성 구성 객체 선언
    private int mLayout;
    protected MyApplication myApplication;
    protected View mView;

    // broadcast receive객체 생성
    private BroadcastReceiver broadcastReceiver;

    public CommonActivity(int layoutResID){
        mLayout = layoutResID;
    }

    protected NetManager netManager ;

    // 초기 onCreate 구성 메소드
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every screen is locked to portrait and keeps the display on.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // 해당 UI 적용 ( XML )
        setContentView(mLayout);

        // ButterKnife 초기 바인드
        ButterKnife.bind(this);

        mView = getWindow().getDecorView();
        // myApplication and netManager are assigned before onBodyContents() runs, so subclasses can use them there.
        myApplication = MyApplication.getInstance();

        // 네트워크 변화 감지 Method
        onNetworkChangeBoardCast();

        // 네트워크 통신 객체 생성 ( callback receive )
        netManagerDef();

        // 추가적으로 작성할 UI 초기 구성 Method
        onBodyContents();
    }

    // 네트워크 변화 감지 Method
    private void onNetworkChangeBoardCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        broadcastReceiver = new InternetStateChangeReceiver();
        // The receiver is registered in every onCreate and released in onDestroy. Both sides must
        // stay paired.
        registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
    }

    private void netManagerDef() {
        netManager = new NetManager(new NetManager.CustomCallback() {
            @Override
            public void responseSuccessNetresult(String requstID, int code, JSONObject jsonObject) {
                // Every network result is forwarded here. Subclasses override mNetManagerInterface
                // to handle it.
                mNetManagerInterface(requstID,code,jsonObject);
            }
        });
    }

    /**
     * By default, results are ignored.
     */
    protected void mNetManagerInterface(String requstID,int code,JSONObject jsonObject){}
}
