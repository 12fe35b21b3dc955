package com.project.sejong.expert.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.project.sejong.expert.R;
import com.project.sejong.expert.common.Const;
import com.project.sejong.expert.util.CommonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DefaultWebViewTest {
    private static final String WWW = Const.webviewurl + "/kr/www/";
    private DefaultWebView activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(DefaultWebView.class,
                new Intent(RuntimeEnvironment.getApplication(), DefaultWebView.class)).setup().get();
    }

    private String lastUrl() {
        return shadowOf(activity.webView).getLastLoadedUrl();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensStartPageWithBridgeOnBothViews() {
        assertEquals(WWW + "index.html", lastUrl());
        assertTrue(shadowOf(activity.webView).getJavascriptInterface(Const.WEB_BRIDGE) instanceof MyJavaScriptInterface);
        assertTrue(shadowOf(activity.search_webView).getJavascriptInterface(Const.WEB_BRIDGE) instanceof MyJavaScriptInterface);
    }

    @Test
    public void bottomMenuHiddenOnlyOnNamedPages() {
        shadowOf(activity.webView).performSuccessfulPageLoadClientCallbacks();
        activity.webView.loadUrl(WWW + "Profile.html");
        idle();
        assertEquals(View.GONE, activity.mBottomMenu.getVisibility());
        activity.webView.loadUrl(WWW + "Home/Home.html");
        idle();
        assertEquals(View.VISIBLE, activity.mBottomMenu.getVisibility());
    }

    @Test
    public void bottomMenuOpensItsPages() {
        int[] menus = {R.id.menu1, R.id.menu2, R.id.menu3, R.id.menu4, R.id.menu5};
        String[] pages = {"Home/Home.html", "News/NewsList.html", "Study/Study.html",
                "Game/FindWord/findword_game_stage.html", "Profile.html"};
        for (int i = 0; i < menus.length; i++) {
            activity.findViewById(menus[i]).performClick();
            idle();
            assertEquals(WWW + pages[i], lastUrl());
        }
    }

    @Test
    public void searchCloseHidesPanel() {
        CommonUtil.searchCheck = true;
        activity.search_layout.setVisibility(View.VISIBLE);
        activity.findViewById(R.id.search_close).performClick();
        idle();
        assertEquals(View.GONE, activity.search_layout.getVisibility());
        assertFalse(CommonUtil.searchCheck);
    }

    @Test
    public void backClosesSearchThenGoesBackThenExitsOnSecondPress() {
        CommonUtil.searchCheck = true;
        activity.search_layout.setVisibility(View.VISIBLE);
        shadowOf(activity.webView).pushEntryToHistory(WWW + "index.html");
        shadowOf(activity.webView).pushEntryToHistory(WWW + "Home/Home.html");
        activity.onBackPressed();
        assertEquals(View.GONE, activity.search_layout.getVisibility());
        assertEquals(0, shadowOf(activity.webView).getGoBackInvocations());
        activity.onBackPressed();
        assertEquals(WWW + "index.html", activity.webView.getUrl());
        activity.onBackPressed();
        assertEquals("'뒤로'버튼을 한번 더 누르시면 종료됩니다.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
