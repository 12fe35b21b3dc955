/*
 * Robolectric tests for GameActivity. Its GameView draws falling GameTarget objects, and touching
 * a target either scores a right answer or costs a heart. play builds the activity and waits for
 * the GameView to be added to gameViewLayout. It then gives the view's holder a Surface through a
 * proxy and restarts the game loop. target() reads the view's private gameTargets list by
 * reflection, touch() sends an ACTION_DOWN at a target's centre, and dialog() answers the shown
 * AlertDialogs through ShadowDialog. The tests check the point, score and heart texts and the
 * intent returned when the activity finishes.
 */
package com.project.sejong.expert.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.project.sejong.expert.R;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    /**
     * Filled by play, once per test, and read back to check that the shown answer is one of these
     * words.
     */
    private final JSONArray words = new JSONArray();
    private GameActivity game;
    private GameView view;

    private void play(String lang, int count) throws Exception {
        for (int i = 0; i < count; i++) {
            // Every Korean meaning shares one prefix plus the index; the English word for entry i
            // is "word" plus i.
            words.put(new JSONObject().put("voca_kor", "아름다운낱말" + i).put("voca_eng", "word" + i).put("voca_chn", "词" + i));
        }
        game = Robolectric.buildActivity(GameActivity.class, new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
                .putExtra("STAGE", "3").putExtra("GAME_POINT", "100").putExtra("LANG", lang).putExtra("JSON_DATA", words.toString()))
                .setup().get();
        LinearLayout layout = game.findViewById(R.id.gameViewLayout);
        // The GameView is added after setup, so the layout is polled up to 100 times at 10 ms.
        for (int i = 0; layout.getChildCount() == 0; i++) {
            assertTrue(i < 100);
            Thread.sleep(10);
            idle();
        }
        view = (GameView) layout.getChildAt(0);
        // Robolectric's SurfaceView holder has no Surface: give one, as a device does, and run the loop again.
        Surface surface = new Surface(new SurfaceTexture(0));
        // In the proxy, getSurface returns the new Surface and lockCanvas returns a fresh Canvas;
        // every other SurfaceHolder method returns null.
        field("mHolder").set(view, Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {SurfaceHolder.class},
                (p, m, a) -> m.getName().equals("getSurface") ? surface : m.getName().equals("lockCanvas") ? new Canvas() : null));
        // Stopping and then starting the game makes the loop run with the replaced holder.
        view.gameDestroy();
        view.gameStart();
    }

    private static Field field(String name) throws Exception {
        Field field = GameView.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    private static boolean dialogShows() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing();
    }

    /** A target on screen whose word means the shown answer, or not; null once a dialog shows. */
    @SuppressWarnings("unchecked")
    private GameTarget target(boolean answer) throws Exception {
        // Polls up to 400 times at 20 ms, about 8 s, and returns null as soon as any dialog shows,
        // so the loops that call it stop when the game ends.
        for (int t = 0; t < 400; t++) {
            Thread.sleep(20);
            idle();
            if (dialogShows()) {
                return null;
            }
            // The shown answer spans lines, so its line breaks are removed before comparing.
            String meaning = text(R.id.game_answer).replace("\n", "");
            for (GameTarget target : (List<GameTarget>) field("gameTargets").get(view)) {
                // A match must be alive, at positive x and y, and carry the wanted answer flag,
                // and its text must equal the meaning exactly when an answer is wanted. ENG text
                // "word7" is compared as the Korean prefix plus 7; KOR text is compared as it is.
                if (target.isAlive() && target.getX() > 0 && target.getY() > 0 && target.isAnswer() == answer
                        && target.getText().replace("word", "아름다운낱말").equals(meaning) == answer) {
                    return target;
                }
            }
        }
        throw new AssertionError("no target");
    }

    private void touch(GameTarget target) {
        // One ACTION_DOWN at the centre of the target's rectangle is enough to count as a touch.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, target.getRectF().centerX(), target.getRectF().centerY(), 0));
    }

    /** Answers, after a player's pause, each dialog shown (a fall and a touch may both end the game). */
    private void dialog(String title, int button) throws Exception {
        Thread.sleep(50);
        idle();
        int shown = 0;
        // The loop runs over a copy of the shown-dialog list, so clicking buttons, which may show
        // or dismiss dialogs, cannot change the list while it is being read.
        for (Dialog dialog : new ArrayList<>(ShadowDialog.getShownDialogs())) {
            if (dialog.isShowing()) {
                assertEquals(title, shadowOf((AlertDialog) dialog).getTitle().toString());
                ((AlertDialog) dialog).getButton(button).performClick();
                idle();
                shown++;
            }
        }
        // At least one dialog must have been showing and answered.
        assertTrue(shown > 0);
    }

    /** Waits, untouched, for the game to end, and quits from its dialog. */
    private void endsWith(String title) throws Exception {
        // Waits up to 1000 times at 20 ms, about 20 s, with no touches.
        for (int t = 0; !dialogShows(); t++) {
            assertTrue(t < 1000);
            Thread.sleep(20);
            idle();
        }
        dialog(title, AlertDialog.BUTTON_POSITIVE);
    }

    /**
     * Checks that the activity is finishing, that the stage is "3" and that gamePoint equals the
     * points on screen.
     */
    private Intent result() {
        Intent result = shadowOf(game).getResultIntent();
        assertTrue(game.isFinishing());
        assertEquals("3", result.getStringExtra("stage"));
        assertEquals(text(R.id.game_point), result.getStringExtra("gamePoint"));
        return result;
    }

    @Test
    public void targetsFallAndAnswerTouchesClearStage() throws Exception {
        play("ENG", 50);
        // A fresh game shows a 0/5 score and five hearts.
        assertEquals("0/5 ♥♥♥♥♥", text(R.id.scoreTxt) + " " + text(R.id.score_point));
        String shown = text(R.id.game_answer);
        // The quoted search matches a whole value, so the shown answer, once joined, must equal
        // one word's Korean meaning.
        assertTrue(shown.contains("\n") && words.toString().contains("\"" + shown.replace("\n", "") + "\""));
        GameTarget other = target(false);
        int y = other.getY();
        Thread.sleep(40);
        idle();
        assertTrue(other.getY() > y);
        // A wrong touch costs 5 points (100 becomes 95) and one heart.
        touch(other);
        assertEquals("95", text(R.id.game_point));
        assertEquals("♥♥♥♥", text(R.id.score_point));
        GameTarget answer = target(true);
        int point = Integer.parseInt(text(R.id.game_point));
        touch(answer);
        // A right touch adds 10 points and raises the score to 1/5.
        assertEquals(point + 10 + "", text(R.id.game_point));
        assertEquals("1/5", text(R.id.scoreTxt));
        // Keeps touching answers until a dialog appears, which should be the stage-clear dialog.
        for (GameTarget target; (target = target(true)) != null; ) {
            touch(target);
        }
        dialog("STAGE CLEAR", AlertDialog.BUTTON_POSITIVE);
        assertTrue(result().getBooleanExtra("gameMissionComplete", false));
    }

    @Test
    public void otherTouchesFailThenRetryExitAndBackQuit() throws Exception {
        play("KOR", 50);
        // Keeps touching wrong targets until the failure dialog appears; its negative button
        // retries.
        for (GameTarget target; (target = target(false)) != null; ) {
            touch(target);
        }
        dialog("게임에 실패하였습니다. 다시하겠습니까?", AlertDialog.BUTTON_NEGATIVE);
        // A retry brings back five hearts and a 0/5 score.
        assertEquals("♥♥♥♥♥", text(R.id.score_point));
        assertEquals("0/5", text(R.id.scoreTxt));
        touch(target(false));
        assertEquals("♥♥♥♥", text(R.id.score_point));
        // The exit button shows the quit dialog, and the check after it expects five hearts once
        // its negative button is pressed.
        game.findViewById(R.id.game_exit).performClick();
        dialog("게임을 종료 하겠습니까?", AlertDialog.BUTTON_NEGATIVE);
        assertEquals("♥♥♥♥♥", text(R.id.score_point));
        target(false);
        // The back key shows the same quit dialog; its positive button finishes with
        // gameMissionComplete false.
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog("게임을 종료 하겠습니까?", AlertDialog.BUTTON_POSITIVE);
        assertFalse(result().getBooleanExtra("gameMissionComplete", true));
    }

    @Test
    public void answersStillFallWhenOtherWordsRunOut() throws Exception {
        // With only six words and no touches, the game must end in failure, with no hearts left
        // and a 0/5 score.
        play("KOR", 6);
        endsWith("게임에 실패하였습니다. 다시하겠습니까?");
        assertEquals("0/5 ", text(R.id.scoreTxt) + " " + text(R.id.score_point));
    }

    @Test
    public void lastAnswerStillFallsWhenAllElseRanOut() throws Exception {
        // With one ENG word and no touches, the failure dialog must show while four hearts remain.
        play("ENG", 1);
        endsWith("This game failed. Would you like do it again?");
        assertEquals("♥♥♥♥", text(R.id.score_point));
    }
}
