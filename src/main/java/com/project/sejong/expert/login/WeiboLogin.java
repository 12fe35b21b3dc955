/*
 * Login screen with no body setup: close finishes the activity and sign-in only shows a Korean
 * notice dialog.
 */
package com.project.sejong.expert.login;

import android.view.View;

import butterknife.OnClick;

import com.project.sejong.expert.R;
import com.project.sejong.expert.common.CommonActivity;

public class WeiboLogin extends CommonActivity {

    public WeiboLogin(){
        super(R.layout.activity_weibo_login);
    }

    /**
     * Nothing to prepare, since the layout's views are used only through click bindings.
     */
    @Override
    public void onBodyContents() {

    }

    @OnClick({R.id.loginClose, R.id.loginSignin})
    public void ButtonAction(View v){
        switch (v.getId()){
            case R.id.loginClose:
                finish();
                break;
            case R.id.loginSignin:
                myApplication.getAlertDialogUtil().showJustMsg(WeiboLogin.this, "", "준비중입니다.", "");
                break;
        }
    }
}
