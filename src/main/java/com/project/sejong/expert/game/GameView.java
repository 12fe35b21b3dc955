/*
 * Runs a falling-target quiz on a SurfaceView. A background thread calls update and then draw
 * every 20 ms, while touches arrive on the UI thread and score or penalise the target that was
 * hit. Targets come from queues the activity builds, and one answer target at a time is slipped
 * into a random spawn slot counted by roofCnt. Tapping the answer raises clickAnswer; tapping an
 * ordinary target or letting the answer fall away raises click. Five of either, or running out of
 * targets, stops the loop and shows a retry or quit dialog.
 */
package com.project.sejong.expert.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.project.sejong.expert.R;
import com.project.sejong.expert.application.MyApplication;

import java.util.List;
import java.util.Queue;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * GameView Class
 */

public class GameView extends SurfaceView {

    /**
     * The loop runs update and draw on its own thread while touches arrive on the UI thread. The
     * target list is a CopyOnWriteArrayList, whose iterators walk a snapshot, so removing a target
     * in the middle of a loop is allowed from either thread. update and onTouchEvent both hold this
     * view's lock, so the counters and the answer target change on one thread at a time.
     */
    private GameActivity mActivity;
    private Context mContext;

    private SurfaceHolder mHolder;
    private Canvas canvas;
    private Thread gameThread;

    private Queue<GameTarget> targetQueue;
    private Queue<GameTarget> answerQueue;
    private List<GameTarget> gameTargets;
    /**
     * The answer currently waiting to spawn or already on screen; getAnswerTarget replaces it
     * after each answer is tapped or expires.
     */
    private GameTarget answerTarget;
    private Bitmap backgroundBitmap;
    /**
     * Ordinary targets spawned since the current answer was drawn; reset to 0 before each new
     * answer is fetched.
     */
    private int roofCnt = 0;
    /**
     * Spawn slot (0 to 4) at which the pending answer appears, or -1 when no answer is waiting to
     * be spawned.
     */
    private int showAnswerCnt = -1;
    private int[] backgroundDrawable = {R.drawable.bg_001,R.drawable.bg_002,R.drawable.bg_003,R.drawable.bg_004,R.drawable.bg_005};

    /**
     * Loop time in milliseconds, advanced by 20 per pass and used only for the spawn cadence.
     */
    private int time = 0;
    /**
     * Wrong taps plus expired answers; reaching 5 fails the stage.
     */
    private int click = 0;
    /**
     * Correct answer taps; reaching 5 clears the stage.
     */
    private int clickAnswer = 0;
    /**
     * "ENG" and "CHN" select English or Chinese text, and any other value falls back to Korean.
     */
    private String lans;

    private Random random;

    private int width, height;

    /**
     * Constructor
     * @param activity
     * @param context
     * @param width
     * @param height
     */
    public GameView(Activity activity, Context context, int width, int height, String lan) {
        super(context);
        // The cast throws ClassCastException unless the activity is a GameActivity; initialize
        // runs here so the queues and the first target exist before gameStart.
        mActivity = (GameActivity) activity;
        mContext = context;
        mHolder = getHolder();
        this.width = width;
        this.height = height;
        this.lans = lan;
        initialize();
    }

    /**
     * 초기화 메소드
     */
    private void initialize() {
        // Both queues come from the activity, so it decides how many targets and answers a round
        // has.
        targetQueue = mActivity.makeTargetQueue(width, height);
        answerQueue = mActivity.makeTargetAnswerQueue(width, height);

        random = new Random();
        // A new list on each call drops any targets left from the previous round, which gameInit
        // relies on.
        gameTargets = new CopyOnWriteArrayList<>();

        // Seeding one target keeps the screen from being empty until the first timed spawn.
        gameTargets.add(targetQueue.poll());

        // When answerQueue starts empty this leaves showAnswerCnt at -1.
        getAnswerTarget();

        // nextInt over the array length picks one of the five backgrounds; for example, 2 gives
        // bg_003.
        int backgroundPos = random.nextInt(backgroundDrawable.length);
        backgroundBitmap = ((BitmapDrawable) mContext.getResources().getDrawable(backgroundDrawable[backgroundPos])).getBitmap();
    }

    /**
     * 문제 붙이기
     */
    private void getAnswerTarget(){
        if (!answerQueue.isEmpty()){
            // nextInt(5) gives 0 to 4. With roofCnt reset to 0 beforehand, a value of 3 makes the
            // answer spawn after three ordinary targets.
            showAnswerCnt = random.nextInt(5);
            answerTarget = answerQueue.poll();

            mActivity.setAnswerText(answerTarget.getAnswerText());
        } else {
            // -1 marks that no answer remains, which the end-of-game checks in update rely on.
            showAnswerCnt = -1;
        }
    }

    /**
     * draw 메소드
     */
    private void draw() {
        // The frame is skipped while the surface is not valid, for example before it is created or
        // after it is destroyed.
        if (mHolder.getSurface().isValid()) {
            canvas = mHolder.lockCanvas();

            Rect backgroundDest = new Rect(0, 0, getWidth(), getHeight());
            Paint backgroundPaint = new Paint();
            backgroundPaint.setFilterBitmap(true);
            canvas.drawBitmap(backgroundBitmap, null, backgroundDest, backgroundPaint);

            Paint textPaint = new Paint();
            textPaint.setStrokeWidth(0);
            textPaint.setTextSize(mActivity.getDpToPixel(18));
            textPaint.setFakeBoldText(true);
            textPaint.setColor(Color.WHITE);

            for (GameTarget target : gameTargets) {
                Paint targetPaint = new Paint();

                // The gradient runs top to bottom across the target's height, from getTargetColor
                // to getTargetColor2, and clamps outside that span.
                Shader shader = new LinearGradient(target.getX(), target.getY(), target.getX(), target.getY() + target.getSizeY(), mContext.getResources().getColor(target.getTargetColor()), mContext.getResources().getColor(target.getTargetColor2()), Shader.TileMode.CLAMP);
                targetPaint.setShader(shader);

                canvas.drawRoundRect(target.getRectF(), 50, 50, targetPaint);

                // Text starts 10 dp inside the left edge, with its baseline 8 dp below the
                // vertical centre so the glyphs sit roughly centred.
                int x = target.getX() + mActivity.getDpToPixel(10);
                int y = target.getY() + (target.getSizeY() / 2) + mActivity.getDpToPixel(8);
                canvas.drawText(target.getText(), x, y, textPaint);
            }

            // This must follow every lockCanvas so the frame is posted and the surface is released
            // for the next pass.
            mHolder.unlockCanvasAndPost(canvas);
        }
    }

    /**
     * update 메소드
     */
    private synchronized void update() {
        // When there is nothing left to spawn (no answer pending either) and nothing on screen, the
        // game ends as a failure.
        if (targetQueue.isEmpty() && answerQueue.isEmpty() && showAnswerCnt == -1 && gameTargets.size() == 0) {
            // This runs on the loop thread itself. The interrupt makes the next Thread.sleep
            // throw, ending GameRunnable after this pass has drawn.
            gameDestroy();
            String title = "";

            if (lans.equals("ENG")) {
                title = "This game failed. Would you like do it again?";
            }
            else if (lans.equals("CHN")) {
                title = "这个游戏失败了。 你想再做一次吗?";
            }
            else{
                title = "게임에 실패하였습니다. 다시하겠습니까?";
            }

            showMsg(title, false);
        } else if (time != 0 && time % 300 == 0 && (!targetQueue.isEmpty() || !answerQueue.isEmpty() || showAnswerCnt != -1)) {
            // The pending answer takes this spawn slot instead of an ordinary target, or any slot
            // once the ordinary targets have run out, and roofCnt is not advanced for it.
            if (showAnswerCnt != -1 && (roofCnt == showAnswerCnt || targetQueue.isEmpty())) {
                // Spawns need time % 300 == 0. Since time grows by 20, that happens at 300, 600,
                // 900 ms and so on, every 15th pass, and never at 0.
                gameTargets.add(answerTarget);
                // Setting -1 keeps the same answer from being added twice.
                showAnswerCnt = -1;
            } else if (!targetQueue.isEmpty()) {
                gameTargets.add(targetQueue.poll());
                roofCnt++;
            }
        }

        // Each live target's update is posted to the UI thread, so its movement runs after this
        // loop rather than in step with the draw that follows.
        for (final GameTarget target : gameTargets) {
            if (target.isAlive()) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        target.update();
                    }
                });
            } else {
                // An expired answer ends the game outright once no answers remain and more than
                // five ordinary targets have spawned since it was drawn.
                if (target != null && target.isAnswer() && answerQueue.isEmpty() && roofCnt > 5) {
                    gameDestroy();

                    String title = "";

                    if (lans.equals("ENG")) {
                        title = "This game failed. Would you like do it again?";
                    }
                    else if (lans.equals("CHN")) {
                        title = "这个游戏失败了。 你想再做一次吗?";
                    }
                    else{
                        title = "게임에 실패하였습니다. 다시하겠습니까?";
                    }

                    showMsg(title, false);

                } else if (target != null && target.isAnswer()) {
                    // Otherwise an expired answer counts as a miss. The fifth miss or wrong tap
                    // makes click 5 and fails the stage.
                    click++;

                    MyApplication.getInstance().getCommonLogger().logError("다떨어짐");

                    // decreasePoint is posted to the main looper because update runs on the game
                    // thread.
                    Handler mHandler = new Handler(Looper.getMainLooper());
                    mHandler.postDelayed(new Runnable() {
                        public void run() {
                            mActivity.decreasePoint("" + click);
                        }
                    }, 0);

                    if (click >= 5) {
                        gameDestroy();
                        String title = "";

                        if (lans.equals("ENG")) {
                            title = "STAGE FAIL";
                        }
                        else if (lans.equals("CHN")) {
                            title = "阶段失败";
                        }
                        else{
                            title = "게임에 실패하였습니다. 다시하겠습니까?";
                        }

                        showMsg(title, false);
                    }

                    // Resetting roofCnt before the next answer is fetched makes its new
                    // showAnswerCnt count spawns from zero.
                    roofCnt = 0;
                    getAnswerTarget();
                }

                // Dead targets are removed in every branch, and the list's snapshot iteration
                // keeps the loop valid.
                gameTargets.remove(target);
            }
        }
    }

    /**
     * 터치 감지용 메소드
     * @param event
     * @return
     */
    public synchronized boolean onTouchEvent(MotionEvent event) {
        // Only the press is handled; moves and releases go straight to the superclass.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            for (GameTarget target : gameTargets) {
                // Requiring positive x and y skips targets whose position is at or beyond the top
                // or left edge, so only targets on screen can be hit.
                if (target.isAlive() && (target.getX() > 0 && target.getY() > 0) && target.getRectF().contains(x, y)) {

                    if (target.isAnswer()) {
                        gameTargets.remove(target);

                        clickAnswer++;

                        // increasePoint is called directly because touch events already arrive on
                        // the UI thread.
                        mActivity.increasePoint("" + clickAnswer);

                        MyApplication.getInstance().getCommonLogger().logError("터치1 clickAnswer ::: " + clickAnswer);

                        if (clickAnswer >= 5) {
                            gameDestroy();

                            String title = "";

                            if (lans.equals("ENG")) {
                                title = "STAGE CLEAR";
                            }
                            else if (lans.equals("CHN")) {
                                title = "阶段清晰";
                            }
                            else{
                                title = "게임 성공 하였습니다.\n게임을 종료 하겠습니까?";
                            }

                            showMsg(title, true);
                        } else {
                            // This is the same reset as in update: roofCnt goes to 0 and the next
                            // answer is scheduled.
                            roofCnt = 0;
                            getAnswerTarget();
                        }
                    } else {
                        gameTargets.remove(target);

                        click++;

                        mActivity.decreasePoint("" + click);

                        MyApplication.getInstance().getCommonLogger().logError("터치2 click ::: " + click);

                        if (click >= 5) {
                            gameDestroy();

                            String title = "";

                            if (lans.equals("ENG")) {
                                title = "This game failed. Would you like do it again?";
                            }
                            else if (lans.equals("CHN")) {
                                title = "这个游戏失败了。 你想再做一次吗?";
                            }
                            else{
                                title = "게임에 실패하였습니다. 다시하겠습니까?";
                            }

                            showMsg(title, false);
                        }
                    }

                }
            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * gameThread 상태 start check
     */
    public void gameStart() {
        // The null check stops a second call from starting a second loop. Because gameDestroy
        // nulls the field, a later call creates a new thread.
        if (gameThread == null) {
            gameThread = new Thread(new GameRunnable());
            gameThread.start();
        }
    }

    /**
     * gameThread 상태 destroy check
     */
    public void gameDestroy() {
        if (gameThread != null) {
            try {
                // interrupt only requests the stop; the loop ends at its next sleep, so one more
                // update and draw may run.
                gameThread.interrupt();
                gameThread = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 게임 초기화
     */
    public void gameInit() {
        // Counters return to their starting values before initialize rebuilds the queues, list and
        // background; the loop thread is not touched here.
        time = 0;
        click = 0;
        clickAnswer = 0;
        answerTarget = null;
        roofCnt = 0;
        showAnswerCnt = -1;

        initialize();
    }

    /**
     * update runs before draw so each frame shows the state just computed. Any exception,
     * including the InterruptedException caused by gameDestroy, ends the loop for good.
     */
    class GameRunnable implements Runnable {
        @Override
        public void run() {
            try {
                while (true) {
                    update();
                    draw();
                    Thread.sleep(20);

                    // time grows by the sleep length only, not by real elapsed time, so slow
                    // passes stretch the spawn interval.
                    time += 20;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The dialog is built on the UI thread. game_cehck is passed to exit on quit, and only the
     * stage-clear call passes true. It cannot be cancelled, so one of the two buttons must be
     * chosen.
     */
    public void showMsg(final String title, final Boolean game_cehck) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
                alert.setTitle(title);
                String btn1 = "";
                String btn2 = "";

                if (lans.equals("ENG")) {
                    btn1 = "RETRY";
                    btn2 = "QUIT";
                }
                else if (lans.equals("CHN")) {
                    btn1 = "重试";
                    btn2 = "放弃";
                }
                else{
                    btn1 = "다시하기";
                    btn2 = "종료하기";
                }

                // The positive button carries the quit label and the negative button the retry
                // label.
                alert.setPositiveButton(btn2, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        mActivity.exit(game_cehck);
                        dialog.dismiss();
                    }
                });
                alert.setNegativeButton(btn1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The activity is reset first because initialize pulls fresh queues from
                        // it; then this view resets and the loop restarts.
                        mActivity.gameInit();
                        gameInit();
                        gameStart();
                        dialog.dismiss();
                    }
                });

                alert.setCancelable(false);
                alert.show();
            }
        });
    }

}
