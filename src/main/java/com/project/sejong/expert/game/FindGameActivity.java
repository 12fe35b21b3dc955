/*
 * Runs a word-catching game: entries from a JSON array (voca_kor, voca_eng, voca_chn) fall down
 * game_view, and the player taps the word whose Korean form matches the target in game_answer. A
 * Timer ticks every gameSpeed milliseconds and posts to the main thread, where each word moves
 * down one pixel and a new word is added whenever one crosses the interval line. Tapping the
 * target scores and picks a new target; tapping another word, or letting the target fall off the
 * bottom, costs a heart. Five hits or five misses stop the timer and show the result overlay,
 * whose quit button returns stage, points and a completion flag to the caller.
 */
package com.project.sejong.expert.game;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.project.sejong.expert.R;
import com.project.sejong.expert.application.MyApplication;
import com.project.sejong.expert.common.CommonActivity;
import com.project.sejong.expert.common.Const;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindGameActivity extends CommonActivity implements View.OnClickListener {

    @BindView(R.id.game_view)
    public FrameLayout game_view;

    @BindView(R.id.game_answer)
    public TextView game_answer;

    @BindView(R.id.scoreTxt)
    public TextView scoreTxt;

    @BindView(R.id.game_point)
    public TextView game_point;

    @BindView(R.id.score_point)
    public TextView score_point;

    @BindView(R.id.game_stage)
    public TextView game_stage;

    /**
     * Result overlay; while it is visible, focus changes do not restart the timer.
     */
    @BindView(R.id.alertLayout)
    public LinearLayout alertLayout;

    @BindView(R.id.menuBtn1)
    public Button menuBtn1;

    @BindView(R.id.menuBtn2)
    public Button menuBtn2;

    @BindView(R.id.messegeTv)
    public TextView messegeTv;

    /**
     * mTimer is null whenever no game is running; each stop path cancels it and then sets it to
     * null.
     */
    private TimerTask mTask;
    private Timer mTimer;
    /**
     * Replaced with a fresh main-looper Handler on every tick.
     */
    Handler mHandlerTimer;

    private int plusPoint = Const.increasePoint; // 정답이면 올라갈 포인트
    private int minusPoint = Const.decreasePoint; // 오답이면 소멸될 포인트

    /**
     * Timer period in milliseconds between one-pixel steps, not a speed: a larger value makes
     * words fall more slowly.
     */
    private int gameSpeed = Const.bound; // 단어 내려오는 스피드 조절
    /**
     * Spawn line in pixels. The check against it uses exact equality, which works because a word
     * starts at an integer Y (minus its height) and moves by exactly 1 each tick, so it lands on
     * 50 exactly once.
     */
    private  int interval = 50; // 다음 단어를 추가할 Y 위치

    /**
     * Expected to be KOR, ENG or CHN, and must not be null, since several methods call equals on
     * it.
     */
    private  String lang; // 다국어 변수

    private int addCount = 0;
    /**
     * Index of the entry most recently spawned as a falling word.
     */
    private int findCount = 0;
    /**
     * Correct taps this round; reaching 5 ends the round as a success.
     */
    private int answerCount = 0;
    /**
     * Misses this round; reaching 5 ends the round as a failure, and the count sets the hearts
     * shown.
     */
    private int minusCount = 0;
    /**
     * Index of the current target entry in parentGame.
     */
    private  int answerRandomNo = 0;

    /**
     * Stays null if the JSON_DATA extra fails to parse.
     */
    private JSONArray parentGame;

    /**
     * Words on screen in spawn order, kept in step with the views added to game_view.
     */
    private ArrayList<TextView> mylist = new ArrayList<>();

    private Context mConText = this;

    public FindGameActivity(){ super(R.layout.activity_findgame);}
    /**
     * Retry clears the words, resets the counters and target, then restarts the timer. This order
     * means the first tick finds an empty list and spawns entry 0. menuBtn2 passes the overlay id
     * stored in its tag to exit().
     */
    @OnClick({R.id.game_exit,R.id.menuBtn1,R.id.menuBtn2})
    public void ButtonAction(View view){
        switch (view.getId()){
            case R.id.game_exit:
                alertMassgerCheck(100);
                return;
            case R.id.menuBtn1:
                initSet();
                initData();
                startGame();
                return;
            case R.id.menuBtn2:
                // 종료하기 버튼
                myApplication.getCommonLogger().logError("menuBtn2.getTag() ::: "+menuBtn2.getTag());
                // The tag holds the overlay id as text, set by showMsg(): 0, 1 or 100.
                String check = menuBtn2.getTag().toString();
                myApplication.getCommonLogger().logError("check ::: "+check);
                exit(Integer.parseInt(check));
                return;
        }
    }

    /**
     * Called last from CommonActivity.onCreate, after views are bound. It reads the extras, parses
     * the entries and picks the first target, but does not start the timer; onWindowFocusChanged()
     * does that.
     */
    @Override
    public void onBodyContents() {


        Intent intent = getIntent();

        lang = intent.getStringExtra(Const.LANG);

        try{
            parentGame = new JSONArray( intent.getStringExtra(Const.JSON_DATA));
        }catch (JSONException e){
            MyApplication.getInstance().getCommonLogger().logError("에러 ::: "+e.toString());
        }

        game_point.setText(intent.getStringExtra(Const.POINT));
        game_stage.setText(intent.getStringExtra(Const.STAGE));

        initData();
    }

    /**
     * This runs on every focus change, gaining or losing, and starts the game unless the result
     * overlay shows (the game is over or quitting). startGame cancels any running timer first, so
     * only one timer is active at a time.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        myApplication.getCommonLogger().logError("Layout Height :::"+String.valueOf(game_view.getHeight()));
        if(alertLayout.getVisibility() != View.VISIBLE){
            startGame();
        }
    }

    private void initData(){

        // Math.random() is below 1, so the first target is an entry from 0 to 4. An index past the
        // end makes getJSONObject throw JSONException, which is logged and leaves the target text
        // empty.
        int random =  (int)(Math.random() * 5);

        findCount = 0;
        answerCount = 0;
        minusCount = 0;
        answerRandomNo = 0;
        addCount = 0;
        answerRandomNo = random;

        alertLayout.setVisibility(View.GONE);

        myApplication.getCommonLogger().logError("answerRandomNo ::: " + answerRandomNo);

        String gameStr = "";

        // 정답단어
        try{
            JSONObject actor = parentGame.getJSONObject(answerRandomNo);
            String voca_kor = actor.getString("voca_kor");
            String voca_eng = actor.getString("voca_eng");
            String voca_chn = actor.getString("voca_chn");

            if(lang.equals("KOR") || lang.equals("ENG") || lang.equals("CHN")){

            }else{

            }

            // The target is shown in Korean whatever lang holds.
            gameStr = voca_kor ;
            myApplication.getCommonLogger().logError("정답 ::: " + voca_eng);
        }catch (JSONException e){
            myApplication.getCommonLogger().logError(e.getMessage().toString());
        }

        game_answer.setText(gameStr);

        scoreTxt.setText("0/5");

        score_point.setText("♥♥♥♥♥");

    }

    /**
     * Cancels any running timer, then schedules a task that only posts the frame step to the main
     * looper with no delay, so every view change happens on the UI thread.
     */
    private void startGame(){

        if(mTimer != null){
            mTimer.cancel();
            mTimer = null;
        }

        // 매 틱마다 메인 스레드에서 단어들을 1px씩 아래로 이동
        mTask = new TimerTask() {
            @Override
            public void run() {
                mHandlerTimer = new Handler(Looper.getMainLooper());
                mHandlerTimer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // An empty screen spawns the entry at findCount right away: entry 0 at the
                        // start of a round, or the last spawned entry again once every word has
                        // gone.
                        if(mylist.size() <= 0) {
                            addTextView(findCount);
                        }

                        // Returning right after a removal stops the loop from running on over a
                        // list that has just shrunk; the remaining words skip this tick's step.
                        for(int i=0;i<mylist.size();i++){
                            TextView tv = mylist.get(i);
                            // A word is removed once its top edge is below the bottom of
                            // game_view.
                            if(tv.getY() > game_view.getHeight()){
                                removeTextView(tv,false);
                                return;
                            }

                            // Entries are consumed in order: each word crossing Y == interval adds
                            // entry findCount+1, starting over at entry 0 after the last one.
                            if(tv.getY() == interval){
                                findCount = (findCount + 1) % parentGame.length();
                                addTextView(findCount);
                            }

                            // Example: a word 170 px high starts at Y -170 and reaches the spawn
                            // line at 50 after 220 ticks, about 1.1 s at a 5 ms period.
                            tv.setY(tv.getY()+1);
                        }
                    }
                },0);
            }
        };
        MyApplication.getInstance().getCommonLogger().logError("여기 들어와서 시작함");
        mTimer = new Timer();
        mTimer.schedule(mTask, 0, gameSpeed);
    }

    /**
     * Removes every falling word from the frame and starts an empty list.
     */
    private void initSet(){

        for(int i=0;i<mylist.size();i++){
            TextView tv = mylist.get(i);
            game_view.removeView(tv);
        }
        mylist = new ArrayList<>();
    }

    /**
     * Builds the falling view for entry index, showing English for KOR, ENG or any other lang and
     * Chinese for CHN. Its size is the text bounds plus padding, and it starts just above the
     * frame in one of three columns. Its tag stores index so removeTextView() can look the entry
     * up.
     */
    private void addTextView(int index){

        int random =  (int)(Math.random() * 5);

        float density = getResources().getDisplayMetrics().density;

        String gameStr = "";

        try{
            JSONObject actor = parentGame.getJSONObject(index);
            String voca_kor = actor.getString("voca_kor");
            String voca_eng = actor.getString("voca_eng");
            String voca_chn = actor.getString("voca_chn");

            if(lang.equals("KOR") || lang.equals("ENG")){
                gameStr = voca_eng;
            }else if(lang.equals("CHN")){
                gameStr = voca_chn;
            }else{
                gameStr = voca_eng;
            }
        }catch (JSONException e){
            myApplication.getCommonLogger().logError(e.getMessage().toString());
        }

        TextView textView = new TextView(FindGameActivity.this);
        int width =  textPaintWidth(gameStr,textView);
        int height =  textPaintHeight(gameStr,textView);
        textView.setLayoutParams(new ViewGroup.LayoutParams(width,height));
        textView.setText(gameStr);
        textView.setX(randomX(width));
        textView.setY(-height);
        textView.setLines(2);

        textView.setTag(index);

        textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL );
        textView.setTextColor(Color.WHITE);
        if(random == 0) {
            textView.setBackgroundResource(R.drawable.txt_bg_01);
        }else if(random == 1){
            textView.setBackgroundResource(R.drawable.txt_bg_02);
        }else if(random == 2){
            textView.setBackgroundResource(R.drawable.txt_bg_03);
        }else if(random == 3){
            textView.setBackgroundResource(R.drawable.txt_bg_04);
        }else{
            textView.setBackgroundResource(R.drawable.txt_bg_05);
        }
        game_view.addView(textView);

        mylist.add(textView);

        // Taps reach onClick(), which removes the word as a tapped attempt.
        textView.setOnClickListener(this);
    }

    /**
     * booleanCheck is true for a tap and false for a word that fell off the bottom. A word whose
     * voca_kor equals the target text picks a new target and scores a hit if tapped, or a miss if
     * it fell. Any other word costs a miss only when tapped. In every case the view leaves both
     * game_view and mylist.
     */
    private void removeTextView(TextView textView,boolean booleanCheck){
        int index = (int)textView.getTag() ;
        String gameCheckStr = "";
        try{
            JSONObject actor = parentGame.getJSONObject(index);
            String voca_kor = actor.getString("voca_kor");
            String voca_eng = actor.getString("voca_eng");
            gameCheckStr = voca_kor;
        }catch (JSONException e){
            myApplication.getCommonLogger().logError(e.getMessage().toString());
        }

        if(game_answer.getText().equals(gameCheckStr)) {

            // Example: with findCount 7, random 3 and 8 entries, the new target is (7 + 3) % 8 =
            // 2.
            int random =  (int)(Math.random() * 5);
            // The new target is findCount plus 0 to 4, counted on from entry 0 past the last
            // entry.
            answerRandomNo = (findCount + random) % parentGame.length();

            String gameStr = "";
            // 정답단어
            try{
                JSONObject actor = parentGame.getJSONObject(answerRandomNo);
                String voca_kor = actor.getString("voca_kor");
                String voca_eng = actor.getString("voca_eng");
                String voca_chn = actor.getString("voca_chn");

                if(lang.equals("KOR") || lang.equals("ENG") || lang.equals("CHN")){

                }else{

                }

                gameStr = voca_kor ;
                myApplication.getCommonLogger().logError("정답 ::: " + voca_eng);
            }catch (JSONException e){
                myApplication.getCommonLogger().logError(e.getMessage().toString());
            }

            game_answer.setText(gameStr);

            if(booleanCheck) {
                myApplication.getCommonLogger().logError("정답입니다.");
                pointCheck(1);
            }else{
                myApplication.getCommonLogger().logError("실패입니다.");
                pointCheck(2);
            }

        }else{
            if(booleanCheck) {
                myApplication.getCommonLogger().logError("실패입니다.");
                pointCheck(2);
            }
        }

        // Removal comes after pointCheck(), which may already have stopped the timer and shown the
        // overlay.
        game_view.removeView(textView);
        mylist.remove(textView);
    }

    // 랜덤하게 x축 정렬 위치 설정
    private int randomX(int i){
        // Returns one of three X positions: 10 px from the left, a middle slot, or 10 px from the
        // right edge for a view i px wide.
        int widthPos = 0;
        int random =  (int)(Math.random() * 3);

        if(random == 0) {
            widthPos = 10;
        }else if(random == 1){
            // Half the frame width less a third of that half: a 900 px frame gives 450 - 150 =
            // 300.
            widthPos = ((game_view.getWidth()/2) - ((game_view.getWidth()/2)/3));

        }else {
            widthPos = (game_view.getWidth() - i - 10);
        }
        return widthPos;
    }

    // 단어의 길이 구하기
    private int textPaintWidth(String s, TextView textView){
        Rect bounds = new Rect();
        Paint textPaint = textView.getPaint();
        textPaint.getTextBounds(s, 0, s.length(), bounds);
        return bounds.width()+100;
    }

    /**
     * Height of the drawn text plus 140 px; addTextView() also uses this value, negated, as the
     * starting Y.
     */
    private int textPaintHeight(String s, TextView textView){
        Rect bounds = new Rect();
        Paint textPaint = textView.getPaint();
        textPaint.getTextBounds(s, 0, s.length(), bounds);
        return bounds.height()+140;
    }

    /**
     * check 1 is a hit and 2 a miss. The new total is computed from game_point's text, so that
     * text must parse as an integer, and the total may go below 0. Failure is checked before
     * success. When either one ends the round, the new total is not written: 30 points and a fifth
     * hit leaves 30 shown, not 40.
     */
    private void pointCheck(int check){
        int num = 0;
        if(check == 1) {
            answerCount = answerCount+1;
            num = Integer.parseInt(game_point.getText().toString()) + plusPoint;
            scoreTxt.setText(answerCount+"/5");
        }else if(check == 2){
            minusCount = minusCount + 1;
            num = Integer.parseInt(game_point.getText().toString()) - minusPoint;
            heartCheck();
        }

        if(minusCount >= 5){
            alertMassgerCheck(1); // 실패시
        }else{
            myApplication.getCommonLogger().logError("answerCount ::: "+answerCount);
            if(answerCount >= 5){
                alertMassgerCheck(0); // 성공시
            }else{
                game_point.setText(num+"");
            }
        }
    }

    /**
     * Shows one heart fewer per miss and none at five; the display is set here, and the returned
     * string is always empty.
     */
    private String heartCheck(){
        String heartStr = "";
        if(minusCount == 1){
            heartStr = "♥♥♥♥";
            score_point.setText(heartStr);
        }else if(minusCount == 2){
            heartStr = "♥♥♥";
            score_point.setText(heartStr);
        }else if(minusCount == 3){
            heartStr = "♥♥";
            score_point.setText(heartStr);
        }else if(minusCount == 4){
            heartStr = "♥";
            score_point.setText(heartStr);
        }else if(minusCount == 5){
            score_point.setText("");
        }

        return "";
    }

    /**
     * Picks the overlay text for id 0 (success), 1 (failure) or 100 (quit) in English, Chinese or,
     * for any other lang, Korean. It then stops the timer so the words freeze before the overlay
     * appears.
     */
    private  void alertMassgerCheck(int id){
        String text = "";
        String btn1 = "";
        String btn2 = "";

        if(id == 0) {//성공시
            if(lang.equals("ENG")){
                text = "STAGE CLEAR";
                btn1 = "RETRY";
                btn2 = "QUIT";
            }else if(lang.equals("CHN")){
                text = "阶段清晰";
                btn1 = "重试";
                btn2 = "放弃";
            }else {
                text = "게임 성공 하였습니다. 게임을 종료 하겠습니까?";
                btn1 = "다시하기";
                btn2 = "종료하기";
            }
        }else if(id == 1){//실패시
            if(lang.equals("ENG")){
                text = "STAGE FAIL";
                btn1 = "RETRY";
                btn2 = "QUIT";
            }else if(lang.equals("CHN")){
                text = "阶段失败";
                btn1 = "重试";
                btn2 = "放弃";
            }else {
                text = "게임에 실패하였습니다. 다시하시겠습니까?";
                btn1 = "다시하기";
                btn2 = "종료하기";
            }
        }else if (id==100){// 게임 종료
            if(lang.equals("ENG")){
                text = "Quit Game?";
                btn1 = "RETRY";
                btn2 = "QUIT";
            }else if(lang.equals("CHN")){
                text = "退出游戏?";
                btn1 = "重试";
                btn2 = "放弃";
            }else {
                text = "게임을 종료 하겠습니까?";
                btn1 = "다시하기";
                btn2 = "종료하기";
            }
        }

        if(mTimer != null){
            mTimer.cancel();
            mTimer = null;
        }

        showMsg(text,btn1,btn2,id);
    }

    public void showMsg(String text , String btn1, String btn2, int id){
        alertLayout.setVisibility(View.VISIBLE);
        messegeTv.setText(text);
        menuBtn1.setText(btn1);
        menuBtn2.setText(btn2);
        menuBtn2.setTag(id+"");
    }

    /**
     * Only check 0 counts as a completed mission; failure and quit both report false.
     */
    public void exit(int check){

         if(mTimer != null){
                mTimer.cancel();
                mTimer = null;
         }

         boolean mMissionComplete;

         if(check == 0) {
            mMissionComplete = true;
         }else if(check == 1){
             mMissionComplete = false;
         }else {
            mMissionComplete = false;
         }

         Intent intent = new Intent();
         MyApplication.getInstance().getCommonLogger().logError("game_point.getText().toString() ::: "+game_point.getText().toString());
         intent.putExtra("stage",game_stage.getText().toString());
         intent.putExtra("gamePoint",game_point.getText().toString());
         intent.putExtra("gameMissionComplete",mMissionComplete);
         // RESULT_OK is used on every exit; the caller tells outcomes apart by gameMissionComplete
         // and reads the stage and point text as shown.
         setResult(RESULT_OK,intent);
         finish();
    }

    @Override
    public void onClick(View view) {
        myApplication.getCommonLogger().logError("getTag ::: "+view.getTag() );
        removeTextView((TextView)view,true);
    }

    /**
     * Back opens the quit overlay instead of finishing, and returning true consumes the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if(keyCode==KeyEvent.KEYCODE_BACK) {
            alertMassgerCheck(100);
            return true;
        } else{
            return super.onKeyDown(keyCode,event);
        }
    }
}
