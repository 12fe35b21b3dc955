/*
 * Models one falling block that carries either a word or a meaning in the game area. Its width
 * comes from the measured width of its text at 18 dp bold plus 20 dp, and its height is a fixed 50
 * dp. It starts just above the top edge at a random x inside the area. Each update call moves it
 * down by speed pixels, and it is marked not alive once it has passed the bottom edge. Its two
 * colours are resource ids taken at the same random index from two parallel arrays, so each block
 * gets a matched pair of shades.
 */
package com.project.sejong.expert.game;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RectF;

import com.project.sejong.expert.R;
import com.project.sejong.expert.common.Const;

import java.util.Random;

/** 모든 타겟 **/
public class GameTarget {
    private GameActivity mGameActivity;
    private Context mContext;
    private Random random;

    private String targetText;
    private int minX = 0;
    private int minY = 0;
    private int maxX;
    private int maxY;
    private int sizeX;
    private int sizeY;
    private int textSize;
    private int x;
    private int y;
    private int speed = Const.speed;

    // 색깔 2개 이용해서 눌러진거, 안눌러진거 색 체크
    private int[] targetColors = { R.color.box_bg1, R.color.box_bg2, R.color.box_bg3, R.color.box_bg4, R.color.box_bg5 };
    /**
     * Must stay the same length and order as targetColors, because one random index picks from
     * both.
     */
    private int[] targetColors2 = { R.color.box_bg1_2, R.color.box_bg2_2, R.color.box_bg3_2, R.color.box_bg4_2, R.color.box_bg5_2 };
    private int targetColor;
    private int targetColor2;

    private RectF rectF;

    private boolean isAlive = true; //화면에 해당 타겟이 남아있는지
    private boolean isAnswer; //뜻 타겟인지 여부
    private String answerText; //뜻 텍스트

    // 게임 타겟 생성자
    public GameTarget(GameActivity gameActivity, Context context, int maxX, int maxY, boolean isAnswer, String ... texts){
        mGameActivity = gameActivity;
        mContext = context;
        this.maxX = maxX;
        this.maxY = maxY;
        this.isAnswer = isAnswer;
        this.targetText = texts[0];
        // texts must hold at least one string; a second string, when present, becomes the answer
        // text, otherwise it is null.
        this.answerText = texts.length >= 2 ? texts[1] : null;

        initialize();
    }

    /** 게임 타겟 데이터 설정 **/

    private void initialize(){
        rectF = new RectF();
        random = new Random();

        Paint textPaint = new Paint();
        textPaint.setStrokeWidth(0);
        // Uses the same text size as the displayed text, so the measured width fits what is drawn.
        textPaint.setTextSize(mGameActivity.getDpToPixel(18));
        textPaint.setFakeBoldText(true); // 글씨를 볼드체로 한다
        textPaint.setColor(0xFFFFFFFF);

        textSize = (int)textPaint.measureText(targetText);
        // For example, text measuring 100 px at a density of 2.0 gives 100 + 40 = 140 px.
        sizeX = textSize + mGameActivity.getDpToPixel(20);
        sizeY = mGameActivity.getDpToPixel(50);
        // sizeX must already be set here, because xyPosition uses it to keep the block inside the
        // area.
        xyPosition();

        rectF.set(x, y, x + sizeX, y + sizeY);

        // 난수 이용해서 배열 값 block 색상을 지정해줌
        int targetInt = random.nextInt(targetColors.length);
        targetColor = targetColors[targetInt];
        targetColor2 = targetColors2[targetInt];
    }

    // 타겟을 이동시킨다
    public void update(){
        // speed is added once per update, so the fall rate depends on how often update is called.
        y += speed;

        // y is the top edge, so the block dies only after that edge is more than one block height
        // below maxY.
        if((y - sizeY) > maxY){
            // 단어 block이 바닥에 닿으면 isalive false로 바꿔서 감지함
            isAlive = false;
        }

        rectF.set(x, y, x + sizeX, y + sizeY);
    }

    // 타겟의 X, Y좌표를 구한다
    public void xyPosition(){
        // nextInt needs maxX greater than 0, or it throws IllegalArgumentException.
        x = random.nextInt(maxX);
        x = (x < 0) ? 10 : x;
        // Keeps the right edge inside the area; for example, with maxX 1000 and sizeX 140, x 900
        // becomes 850.
        x = (x >= maxX - sizeX) ? maxX - sizeX - 10 : x;
        // Starting 50 dp above the top, the same as sizeY, places the block just out of sight
        // before it falls.
        y = minY - mGameActivity.getDpToPixel(50);
    }

    public RectF getRectF(){ return rectF; }

    public int getX(){ return x; }

    public int getY(){ return y; }

    public int getSizeX(){ return sizeX; }

    public int getSizeY(){ return sizeY; }

    public String getText(){ return targetText; }

    public boolean isAlive(){ return isAlive; }

    public void setAlive(boolean alive){ isAlive = alive; }

    public boolean isAnswer() {
        return isAnswer;
    }

    public void setAnswer(boolean answer) {
        isAnswer = answer;
    }

    public String getAnswerText(){return answerText; }

    public void setAnswerText(String answerText){this.answerText = answerText; }

    public int getTargetColor() {
        return targetColor;
    }

    public int getTargetColor2() {
        return targetColor2;
    }
}
