/*
 * Robolectric tests for FindGameActivity, a game in which words fall as TextViews inside game_view
 * and the player clicks the one whose meaning matches game_answer. The play helpers build the
 * activity from intent extras and keep the parsed word list. The other helpers read that list and
 * the activity, so play must run first in each test. The tests check the point, score and heart
 * texts, the overlay's message and buttons, the result intent and, in one case, the JavaScript
 * call that DefaultWebView makes with that result.
 */
package com.project.sejong.expert.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.project.sejong.expert.R;
import com.project.sejong.expert.common.Const;
import com.project.sejong.expert.webview.DefaultWebView;
import com.project.sejong.expert.webview.MyJavaScriptInterface;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FindGameActivityTest {
    /**
     * The word list from the intent, read by index from the digits in a falling word's text.
     */
    private JSONArray words;
    private FindGameActivity game;

    /**
     * Builds nine entries. When oneMeaning is set, every Korean meaning is the same, so every
     * falling word is a right answer; otherwise entry 4, for example, is 사과4 / apple4 / 苹果4, and
     * only one entry matches.
     */
    private static String words(boolean oneMeaning) throws Exception {
        JSONArray a = new JSONArray();
        for (int i = 0; i < 9; i++) {
            a.put(new JSONObject().put("voca_kor", oneMeaning ? "사과" : "사과" + i).put("voca_eng", "apple" + i).put("voca_chn", "苹果" + i));
        }
        return a.toString();
    }

    private void play(Intent intent) throws Exception {
        words = new JSONArray(intent.getStringExtra(Const.JSON_DATA));
        // Window focus is given after setup, as a device gives it once the window is shown.
        game = Robolectric.buildActivity(FindGameActivity.class, intent).setup().windowFocusChanged(true).get();
    }

    private void play(String lang, boolean oneMeaning) throws Exception {
        // Stage "3" and 100 points are the starting values that the texts and the result are
        // checked against.
        play(new Intent(RuntimeEnvironment.getApplication(), FindGameActivity.class).putExtra(Const.STAGE, "3")
                .putExtra(Const.POINT, "100").putExtra(Const.LANG, lang).putExtra(Const.JSON_DATA, words(oneMeaning)));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(View view) {
        view.performClick();
        idle();
    }

    /** The first falling word on screen. */
    private TextView word() throws Exception {
        // Polls up to 200 times at 10 ms. A child counts as falling once its top is above minus
        // its height, so part of it shows: a word 40 px high at y -30 qualifies.
        for (int t = 0; t < 200; t++) {
            for (int i = 0; i < game.game_view.getChildCount(); i++) {
                TextView w = (TextView) game.game_view.getChildAt(i);
                if (w.getY() > -w.getLayoutParams().height) {
                    return w;
                }
            }
            Thread.sleep(10);
            idle();
        }
        throw new AssertionError("no word falls");
    }

    private boolean right(TextView word) throws Exception {
        // All non-digits are stripped to get the entry index, for example "apple7" gives 7 and
        // "苹果3" gives 3; this works because the nine entries are numbered 0 to 8.
        int entry = Integer.parseInt(word.getText().toString().replaceAll("\\D", ""));
        return words.getJSONObject(entry).getString("voca_kor").contentEquals(game.game_answer.getText());
    }

    private void overlay(String message, String retry, String quit) {
        assertEquals(View.VISIBLE, game.alertLayout.getVisibility());
        assertEquals(message, game.messegeTv.getText().toString());
        assertEquals(retry, game.menuBtn1.getText().toString());
        assertEquals(quit, game.menuBtn2.getText().toString());
    }

    private void assertTexts(String point, String score, String hearts) {
        assertEquals(point, game.game_point.getText().toString());
        assertEquals(score, game.scoreTxt.getText().toString());
        assertEquals(hearts, game.score_point.getText().toString());
    }

    @Test
    public void pageStartsGameAndGetsClearResult() throws Exception {
        // A web page starts the game through the bridge with request code 97. After the stage is
        // cleared, the activity's result is handed back to the page, which loads a javascript:
        // call with the stage, the points and true.
        DefaultWebView page = Robolectric.buildActivity(DefaultWebView.class).setup().get();
        ((MyJavaScriptInterface) shadowOf(page.webView).getJavascriptInterface(Const.WEB_BRIDGE))
                .gameStartForFindWord("3", "100", "ENG", words(true));
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(97, started.requestCode);
        play(started.intent);
        TextView word = word();
        // The same word is read again after 50 ms; a larger y shows that it moved down.
        float y = word.getY();
        Thread.sleep(50);
        idle();
        assertTrue(word.getY() > y);
        // With one shared meaning, every word is right, so five right clicks clear the stage. The
        // first click adds 10 points (100 becomes 110), sets the score to 1/5 and keeps five
        // hearts.
        for (int k = 1; k <= 5; k++) {
            word = word();
            assertTrue(right(word));
            word.performClick();
            if (k == 1) {
                assertTexts("110", "1/5", "♥♥♥♥♥");
            }
        }
        overlay("STAGE CLEAR", "RETRY", "QUIT");
        click(game.menuBtn2);
        assertTrue(game.isFinishing());
        // receiveResult hands the finished game's result code and intent to the page, as the
        // system would after the game finishes.
        shadowOf(page).receiveResult(started.intent, shadowOf(game).getResultCode(), shadowOf(game).getResultIntent());
        idle();
        assertEquals("javascript:androidCall_gameResult(\"3\",\"140\",true);", shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void fiveMissesFailThenRetryAndBackQuits() throws Exception {
        // Meanings differ here, so most falling words are wrong answers.
        play("CHN", false);
        // While the first falling word is the right one, exit and retry restart the round, until a
        // wrong word comes first; 50 tries at most.
        for (int i = 0; right(word()); i++) {
            assertTrue(i < 50);
            click(game.findViewById(R.id.game_exit));
            click(game.menuBtn1);
        }
        // Five wrong clicks; the first costs 5 points (100 becomes 95) and one heart.
        for (int k = 1; k <= 5; k++) {
            TextView word = word();
            assertFalse(right(word));
            word.performClick();
            if (k == 1) {
                assertTexts("95", "0/5", "♥♥♥♥");
            }
        }
        overlay("阶段失败", "重试", "放弃");
        assertTexts("80", "0/5", "");
        // Retrying after a failure brings back five hearts but keeps the points and the 0/5 score.
        click(game.menuBtn1);
        assertEquals(View.GONE, game.alertLayout.getVisibility());
        assertTexts("80", "0/5", "♥♥♥♥♥");
        TextView word = word();
        // The back key shows the quit overlay instead of leaving the activity.
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        overlay("退出游戏?", "重试", "放弃");
        idle();
        // With the overlay showing, regaining focus must not restart the fall: y stays the same
        // after 50 ms.
        float y = word.getY();
        game.onWindowFocusChanged(true);
        Thread.sleep(50);
        idle();
        assertEquals(y, word.getY(), 0);
        // After quit, losing focus leaves the word where it was.
        click(game.menuBtn2);
        game.onWindowFocusChanged(false);
        Thread.sleep(50);
        idle();
        assertEquals(y, word.getY(), 0);
        Intent result = shadowOf(game).getResultIntent();
        // The result code is RESULT_OK even for a failed game, and the failure is carried in
        // gameMissionComplete.
        assertEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());
        assertEquals("3", result.getStringExtra("stage"));
        assertEquals("80", result.getStringExtra("gamePoint"));
        assertFalse(result.getBooleanExtra("gameMissionComplete", true));
    }

    @Test
    public void wordsStartOverAfterLastEntry() throws Exception {
        // Waits for each of ten words to be added, moving each one to y 50 before waiting for the
        // next; the tenth shows apple0, so after the last entry (8) the words start again at entry
        // 0.
        play("ENG", false);
        for (int n = 1; n <= 10; n++) {
            for (int t = 0; game.game_view.getChildCount() < n; t++) {
                assertTrue(t < 100);
                Thread.sleep(10);
                idle();
            }
            game.game_view.getChildAt(n - 1).setY(50);
        }
        assertEquals("apple0", ((TextView) game.game_view.getChildAt(9)).getText().toString());
        click(game.findViewById(R.id.game_exit));
    }

    @Test
    public void quitOverlaySpeaksGameLanguage() throws Exception {
        // For each language code: the message, retry label and quit label expected on the quit
        // overlay.
        String[][] texts = {{"ENG", "Quit Game?", "RETRY", "QUIT"}, {"CHN", "退出游戏?", "重试", "放弃"},
                {"KOR", "게임을 종료 하겠습니까?", "다시하기", "종료하기"}};
        for (String[] text : texts) {
            play(text[0], true);
            click(game.findViewById(R.id.game_exit));
            overlay(text[1], text[2], text[3]);
        }
    }
}
