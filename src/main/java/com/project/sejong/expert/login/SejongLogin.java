/*
 * Login screen whose labels, prompts and errors come in English, Chinese or Korean according to
 * the "lang" intent extra. ButtonAction validates the typed ID and password, then sends them
 * through netManager on a new thread. mNetManagerInterface reads the reply's resultCode and either
 * shows an error dialog on the main thread or finishes with the ID as the result. Exiting sets the
 * "close" extra to "OK" with empty user data, while a successful reply sets it to "NO" with the
 * email filled in.
 */
package com.project.sejong.expert.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.project.sejong.expert.R;
import com.project.sejong.expert.common.CommonActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class SejongLogin extends CommonActivity {

    @BindView(R.id.loginId)
    public TextView loginId;
    @BindView(R.id.loginPw)
    public TextView loginPw;
    @BindView(R.id.goHomePage)
    public Button goHomePage;
    @BindView(R.id.loginDo)
    public Button loginDo;

    private String lang;

    public SejongLogin(){
        super(R.layout.activity_sejong_login);
    }

    @Override
    public void onBodyContents() {
        // "ENG" and "CHN" pick English or Chinese; any other value keeps the Korean labels.
        lang = getIntent().getStringExtra("lang");
        if(lang.equals("ENG")){
            goHomePage.setText("Homepage");
            loginDo.setText("Login");
        }else if(lang.equals("CHN")){
            goHomePage.setText("主页");
            loginDo.setText("登录");
        }else{
            goHomePage.setText("홈페이지");
            loginDo.setText("로그인");
        }
    }

    @OnClick({R.id.exitBtn, R.id.goHomePage, R.id.loginDo})
    public void ButtonAction(View v){
        // Texts are chosen before the switch on every click, though only the login case shows
        // them.
        String title = "";
        String idMs = "";
        String pwMs = "";

        if(lang.equals("ENG")){
            title = "Login";
            idMs = "Please enter your ID.";
            pwMs = "Please enter a password.";
        }else if(lang.equals("CHN")){
            title = "登录";
            idMs = "请输入您的ID。";
            pwMs = "请输入密码。";
        }else{
            title = "로그인";
            idMs = "아이디를 입력해 주세요.";
            pwMs = "비밀번호를 입력해 주세요.";
        }

        switch (v.getId()){
            case R.id.exitBtn:

                // Closing still reports RESULT_OK, with empty user fields and "close" set to "OK".
                Intent i = new Intent();
                i.putExtra("close", "OK");
                i.putExtra("user_name", "");
                i.putExtra("user_email", "");
                setResult(Activity.RESULT_OK, i);

                finish();
                break;
            case R.id.goHomePage:
                myApplication.getCommonUtil().gotoHomePage(SejongLogin.this);
                break;
            case R.id.loginDo:
                myApplication.getCommonLogger().logError("로그인 ::: " + loginId.getText().toString());
                // The length check is what rejects an empty field; a failed check shows the
                // matching prompt and sends nothing.
                if(loginId.getText().toString() == "" || loginId.getText().length() < 1){
                    myApplication.getAlertDialogUtil().showJustMsg(SejongLogin.this, title, idMs, lang);
                    return;
                }
                if(loginPw.getText().toString() == "" || loginPw.getText().length() < 1){
                    myApplication.getAlertDialogUtil().showJustMsg(SejongLogin.this, title, pwMs, lang);
                    return;
                }

                // Field text is read inside run, so the values sent are those present when the
                // thread runs, not strictly at the click.
                new Thread() {
                    public void run() {
                        netManager.postData(loginId.getText().toString(), loginPw.getText().toString());
                    }
                }.start();

                break;
        }
    }

    @Override
    protected void mNetManagerInterface(String requstID, int responseCode, JSONObject recvData) {

        // Responses other than 200 are ignored without any message.
        if(responseCode == 200){
            try {
                String title;
                String ms1;
                String ms2;
                if(lang.equals("ENG")){
                    title = "Confirm login";
                    ms1 = "Can not sign in.";
                    ms2 = "Username or password is incorrect.";
                }else if(lang.equals("CHN")){
                    title = "确认登录";
                    ms1 = "无法登录。";
                    ms2 = "用户名或密码不正确。";
                }else{
                    title = "로그인 확인";
                    ms1 = "로그인 할 수 없습니다.";
                    ms2 = "아이디 또는 비밀번호가 틀립니다.";
                }

                // Copies captured by the main-thread dialogs below
                final String msTitle = title;
                final String mMs1 = ms1;
                final String mMs2 = ms2;

                // A body without "resultCode" throws JSONException, which is only logged, leaving
                // the screen open.
                String resultCode = recvData.getString("resultCode");
                if(resultCode.equals("1102")){
                    // Posting with zero delay to the main looper makes the dialog show on the UI
                    // thread whichever thread delivers this callback.
                    Handler mHandler = new Handler(Looper.getMainLooper());
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            myApplication.getAlertDialogUtil().showJustMsg(SejongLogin.this, msTitle, mMs1, lang);
                        }
                    }, 0);
                }else if(resultCode.equals("5000")){
                    Handler mHandler = new Handler(Looper.getMainLooper());
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            myApplication.getAlertDialogUtil().showJustMsg(SejongLogin.this, msTitle, mMs2, lang);
                        }
                    }, 0);

                }else{
                    // Any code besides "1102" and "5000" counts as success: the result carries
                    // "close" set to "NO" and the typed ID as user_email, with user_name left
                    // empty.
                    Intent i = new Intent();
                    i.putExtra("close", "NO");
                    i.putExtra("user_name", "");
                    i.putExtra("user_email", loginId.getText().toString());
                    setResult(Activity.RESULT_OK, i);
                    finish();
                }
            } catch (JSONException e) {
                myApplication.getCommonLogger().logError("로그인 에러 ::: "+e.toString());
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns RESULT_CANCELED, and its extras use the keys "name" and
        // "email", not "user_name" and "user_email".
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent();
            i.putExtra("name", "");
            i.putExtra("email", "");
            i.putExtra("close", "OK");
            setResult(Activity.RESULT_CANCELED, i);

            finish();
            return true;
        }
        // Keys other than back keep their default handling.
        return super.onKeyDown(keyCode, event);
    }
}
