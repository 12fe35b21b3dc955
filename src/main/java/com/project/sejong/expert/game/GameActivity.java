/*
 * Runs one round of a falling-word game inside a container view, using a JSON word list, a
 * language code, a starting point total and a stage label taken from the launching intent. Once
 * the container has been laid out, it builds a GameView at the container's size and starts it. Its
 * public methods build shuffled queues of word targets and meaning targets, show the current
 * answer, update the score and heart display, convert dp to pixels, and show a retry-or-quit
 * dialog. Quitting returns the stage, final points and a completion flag to the caller through
 * setResult before finishing.
 */
package com.project.sejong.expert.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.project.sejong.expert.R;
import com.project.sejong.expert.application.MyApplication;
import com.project.sejong.expert.common.Const;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameActivity extends AppCompatActivity implements View.OnClickListener {
    // 뷰 정의
    private LinearLayout gameViewLayout;
    private TextView game_exit;
    private TextView game_point;
    private TextView game_stage;
    private TextView game_answer;
    private TextView scoreTxt;
    private TextView score_point;

    // Json으로 받은 단어 리스트
    private JSONArray parentGame;
    // 문제 배열
    private List<GameTarget> gameTargetList;
    /**
     * Refilled in place by makeTargetQueue, so every call returns the same queue instance.
     */
    private Queue<GameTarget> gameTargetQueue;
    private List<GameTarget> gameTargetAnswerList;
    private Queue<GameTarget> gameTargetAnswerQueue;

    private String lang;
    private GameView mGameView;

    /**
     * Both amounts come from Const and are applied to the number shown in game_point, which is the
     * only store of the running total.
     */
    private int increasePoint = Const.increasePoint; //정답경우 추가대는 점수
    private int decreasePoint = Const.decreasePoint; //오답경우 빼는 점수

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 화면이 켜지도록
        setContentView(R.layout.activity_game);

        // 위젯정의
        defineWidget();

        // 인텐트 데이터
        Intent intent = getIntent();
        // lang is compared with equals in several places later, so the intent has to supply it.
        lang = intent.getStringExtra(Const.LANG);

        try{ // 넘어온 단어리스트
            // On malformed JSON the error is only logged and parentGame stays unassigned.
            parentGame = new JSONArray(intent.getStringExtra(Const.JSON_DATA));
        }catch(JSONException e){
            MyApplication.getInstance().getCommonLogger().logError("에러 ::: " + e.toString());
        }

        // The starting total is shown as text; increasePoint and decreasePoint later parse it
        // back, so it must be an integer string.
        game_point.setText(intent.getStringExtra(Const.POINT));
        game_stage.setText(intent.getStringExtra(Const.STAGE));

        // 게임 뷰
        gameViewLayout.post(new Runnable() {
            @Override
            public void run() {
                mGameView = new GameView(GameActivity.this, GameActivity.this, gameViewLayout.getWidth(), gameViewLayout.getHeight(), lang);
                gameViewLayout.addView(mGameView);
                mGameView.gameStart();
            }
        });
    }

    /** 위젯 정의 **/
    private void defineWidget(){
        gameViewLayout = findViewById(R.id.gameViewLayout);
        game_exit = findViewById(R.id.game_exit);
        game_exit.setOnClickListener(this);
        game_point = findViewById(R.id.game_point); // 점수
        game_stage = findViewById(R.id.game_stage);
        game_answer = findViewById(R.id.game_answer); //정답 표시
        score_point = findViewById(R.id.score_point);// 하위 점수
        scoreTxt = findViewById(R.id.scoreTxt);// 맞춘 개수
    }

    // 게임 배치될 단어 생성
    public Queue<GameTarget> makeTargetQueue(int gameViewWidth, int gameViewHeight){
        // The list is reused across rounds, so old targets are cleared rather than appended to.
        if(gameTargetList == null){
            gameTargetList = new ArrayList<>();
        }else{
            gameTargetList.clear();
        }

        try{
            // Builds one word target per JSON entry; a JSONException partway through stops the
            // loop but keeps the targets already added.
            for(int i=0; i<parentGame.length(); i++){
                JSONObject parentArray = parentGame.getJSONObject(i);
                String target_kor = parentArray.getString("voca_kor");
                String target_eng = parentArray.getString("voca_eng");
                String target_chn = parentArray.getString("voca_chn");
                String target = target_eng;

                // CHN uses the Chinese word; KOR, ENG and any other code use the English word.
                if(lang.equals("KOR") || lang.equals("ENG")){
                    target = target_eng;
                }else if(lang.equals("CHN")){
                    target = target_chn;
                }
                // isAnswer -> false = 단어 타켓 , true = 뜻 타켓
                gameTargetList.add(new GameTarget(this, this, gameViewWidth, gameViewHeight,false, target));
            }
        }catch(JSONException e){
            MyApplication.getInstance().getCommonLogger().logError("에러 ::: " + e.toString());
        }

        if(gameTargetQueue == null){
            gameTargetQueue = new LinkedList<>();
        }else{
            gameTargetQueue.clear();
        }

        // Shuffling before copying into the queue gives a new word order on each call.
        Collections.shuffle(gameTargetList);
        for(GameTarget gameTarget : gameTargetList){
            gameTargetQueue.add(gameTarget);
        }

        return gameTargetQueue;
    }

    public Queue<GameTarget> makeTargetAnswerQueue(int gameViewWidth, int gameViewHeight){
        // 저장 배열

        if(gameTargetAnswerList == null){
            gameTargetAnswerList = new ArrayList<>();
        }else{
            gameTargetAnswerList.clear();
        }

        try{

            // 단어 저장 (최대 50개, 단어가 부족하면 예외로 중단)
            for(int i=0; i<50; i++){
                JSONObject parentArray = parentGame.getJSONObject(i);
                String target_kor = parentArray.getString("voca_kor");
                String target_eng = parentArray.getString("voca_eng");
                String target_chn = parentArray.getString("voca_chn");

                String target = target_eng;

                if(lang.equals("KOR") || lang.equals("ENG")){
                    target = target_eng;
                }else if(lang.equals("CHN")){
                    target = target_chn;
                }
                MyApplication.getInstance().getCommonLogger().logError("voca_kor ::: " + target_kor);
                MyApplication.getInstance().getCommonLogger().logError("voca_eng ::: " + target_eng);

                // isAnswer -> false = 단어 타켓 , true = 뜻 타켓
                gameTargetAnswerList.add(new GameTarget(this, this, gameViewWidth, gameViewHeight,true, target, target_kor));
            }

        }catch(JSONException e){
            MyApplication.getInstance().getCommonLogger().logError("에러 ::: " + e.toString());
        }

        if(gameTargetAnswerQueue == null){
            gameTargetAnswerQueue = new LinkedList<>();
        }else{
            gameTargetAnswerQueue.clear();
        }

        Collections.shuffle(gameTargetAnswerList);
        for(GameTarget gameTarget : gameTargetAnswerList){
            // 리스트 데이터를 큐로 생성함
            gameTargetAnswerQueue.add(gameTarget);
        }

        return gameTargetAnswerQueue;
    }

    public void setAnswerText(final String answer){
        // Posted to the UI thread, so this method may be called from a non-UI thread such as a
        // game loop.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String c_answer = answer;

                // Text of 7 or more characters is split over two lines. For example, "abcdefgh"
                // becomes "abcde", a newline, then "fgh".
                if(answer.length() > 6){
                    // Logs the two halves of the split text.
                    MyApplication.getInstance().getCommonLogger().logError("33333 ::: " + answer.substring(0, 5));
                    MyApplication.getInstance().getCommonLogger().logError("44444 ::: " + answer.substring(5, answer.length()));
                    c_answer = answer.substring(0, 5) + "\n" + answer.substring(5, answer.length());
                }


                game_answer.setText(c_answer);
            }
        });
    }

    // 정답인 경우 점수 추가해주는 부분
    public void increasePoint(String count){

        // Reads the current total back from the screen; text that is not an integer makes parseInt
        // throw NumberFormatException.
        int point = Integer.parseInt(String.valueOf(game_point.getText()));
        game_point.setText(String.valueOf(point + increasePoint));
        // count is the number of correct answers so far, shown against a fixed goal of 5.
        scoreTxt.setText(count + "/5");
    }

    // 틀렸을때 감점하는 부분
    public void decreasePoint(String count){
        int point = Integer.parseInt(String.valueOf(game_point.getText()));
        game_point.setText(String.valueOf(point - decreasePoint));

        // Hearts shown are five minus count; for example "3" leaves two hearts, and any other
        // string, including "0", shows all five.
        if(count.equals("1")){
            score_point.setText("♥♥♥♥");
        }else if(count.equals("2")){
            score_point.setText("♥♥♥");
        }else if(count.equals("3")){
            score_point.setText("♥♥");
        }else if(count.equals("4")){
            score_point.setText("♥");
        }else if(count.equals("5")){
            score_point.setText("");
        }else{
            score_point.setText("♥♥♥♥♥");
        }

    }

    // 게임 초기화
    public void gameInit(){
        // Resets only the hearts and the correct-answer counter; the point total in game_point is
        // left as it is.
        score_point.setText("♥♥♥♥♥");
        scoreTxt.setText("0/5");
    }

    public void onClick(View v){
        switch(v.getId()){
            case R.id.game_exit:
                // Nothing happens if the game view has not been created yet, since the layout post
                // has not run.
                if(mGameView != null){
                    // The game view is stopped before the dialog appears; the dialog's retry
                    // button restarts it.
                    mGameView.gameDestroy();

                    String title = "게임을 종료 하겠습니까?";
                    if(lang.equals("ENG")){
                        title = "Quit Game?";
                    }else if(lang.equals("CHN")){
                        title = "退出游戏?";
                    }

                    showMsg(title, lang, false);
                }
        }
    }

    protected void onDestroy(){
        super.onDestroy();
        if(mGameView != null){
            // Stops the game view when the activity goes away, whether or not the player used the
            // quit dialog.
            mGameView.gameDestroy();
        }
    }

    /** DP로 변환 **/
    public int getDpToPixel(int dp){
        float px = 0;

        try{
            // For example, 18 dp at a display density of 2.0 gives 36.0, which the cast truncates
            // to 36; if the conversion throws, 0 is returned.
            px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
        }catch (Exception e){
            e.printStackTrace();
        }

        return (int)px;
    }

    // 나가기하는 부분
    public void exit(boolean mMissionComplete){
        Intent intent = new Intent();

        MyApplication.getInstance().getCommonLogger().logError("game_point.getText().toString() ::: " + game_point.getText().toString());
        // These extra keys are what the launching activity reads from the result.
        intent.putExtra("stage", game_stage.getText().toString());
        intent.putExtra("gamePoint", game_point.getText().toString());
        // mMissionComplete is returned with the result unchanged; the exit button and back key
        // always pass false here.
        intent.putExtra("gameMissionComplete", mMissionComplete);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    // 메세지 팝업창
    public void showMsg(final String title, final String lans, final Boolean game_cehck){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Built and shown on the UI thread, so it can be requested from any thread.
                AlertDialog.Builder alert = new AlertDialog.Builder(GameActivity.this);

                alert.setTitle(title);

                String btn1;
                String btn2;

                if(lans.equals("ENG")){
                    btn1 = "RETRY";
                    btn2 = "QUIT";
                }else if(lans.equals("CHN")){
                    btn1 = "重试";
                    btn2 = "放弃";
                }else{
                    btn1 = "다시하기";
                    btn2 = "종료하기"; // 종료할지
                }

                // The positive button carries the quit label (btn2) and the negative button the
                // retry label (btn1).
                alert.setPositiveButton(btn2, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // game_cehck is passed to exit as the mission-complete flag.
                        exit(game_cehck);
                        dialog.dismiss();
                    }
                });
                alert.setNegativeButton(btn1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Retry resets this activity's hearts and counter first, then resets and
                        // restarts the game view.
                        gameInit();
                        mGameView.gameInit();
                        mGameView.gameStart();
                        dialog.dismiss();
                    }
                });

                // The dialog cannot be dismissed with back or an outside tap, so the player must
                // pick retry or quit.
                alert.setCancelable(false);

                alert.show();
            }
        });
    }

    /**
     * KEYCODE_BACK 를 잡아준다
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // BACK BUTTON PRESS
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            if(mGameView != null){
                mGameView.gameDestroy();

                String title = "게임을 종료 하겠습니까?";
                if(lang.equals("ENG")){
                    title = "Quit Game?";
                }else if(lang.equals("CHN")){
                    title = "退出游戏?";
                }

                showMsg(title, lang, false);
            }

            // The back key is consumed even when the game view does not exist yet, so back never
            // closes the activity directly.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
