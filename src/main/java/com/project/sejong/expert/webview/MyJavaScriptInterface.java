/*
 * Bridges a page running in a WebView to native Android features: the page's script calls these
 * @JavascriptInterface methods, and each one logs, then either hands off to helpers from the
 * MyApplication singleton, drives the hosting activity directly, or loads another asset page into
 * the main WebView. Android runs these methods on a background thread, so any step that touches
 * views is posted to the UI thread through mWebView.post, runOnUiThread or a main-looper Handler.
 * Results go back to the page as javascript: URLs sent through the bridge util's sendToJavascript.
 * All four view and activity references are fixed at construction and shared by every method.
 */
package com.project.sejong.expert.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.project.sejong.expert.application.MyApplication;
import com.project.sejong.expert.common.Const;
import com.project.sejong.expert.util.CommonUtil;

import java.io.File;
import java.io.IOException;

public class MyJavaScriptInterface {
	@SuppressWarnings("unused")
	private final String LOG = "MyJavaScriptInterface";

	/**
	 * newsDownload and videoPlay cast this activity to DefaultWebView, so those two calls need the
	 * host to be that class.
	 */
	private Activity mActivity = null;
	private WebView   mWebView = null;
	/**
	 * The search WebView and its container layout are used only by goSearchs.
	 */
	private WebView   mSearchWebView = null;
	private LinearLayout mSearchLayout = null;
	public MyJavaScriptInterface(Activity activity,WebView webView,WebView searchWebView,LinearLayout searchLayout){
		mActivity = activity;
		mWebView = webView;
		mSearchWebView = searchWebView;
		mSearchLayout = searchLayout;
	}
	
	/**
	 * 국가코드 및 GPS 구하기
	 */
	@JavascriptInterface
	public void nationGPS(){
		MyApplication.getInstance().getCommonLogger().logError("nationGPS");
		MyApplication.getInstance().getBridgeUtil().doNationalCode(mActivity,mWebView);
	}
	
	/**
	 * 페이스 북 연동
	 */
	@JavascriptInterface
	public void runFacebookLogin(String lang){
		MyApplication.getInstance().getCommonLogger().logError("runFacebookLogin ::: "+lang);
		MyApplication.getInstance().getBridgeUtil().doFacebookLogin(mActivity,lang);
	}
	
	/**
	 * 구글 연동
	 */
	@JavascriptInterface
	public void runGoogleLogin(String lang){
		MyApplication.getInstance().getCommonLogger().logError("runGoogleLogin ::: "+lang);
		MyApplication.getInstance().getBridgeUtil().doGoogleLogin(mActivity,lang);
	}
	
	/**
	 * 세종 로그인 연동
	 */
	@JavascriptInterface
	public void runSejongLogin(String lang){
		MyApplication.getInstance().getCommonLogger().logError("runSejongLogin ::: "+lang);
		MyApplication.getInstance().getBridgeUtil().doSejongLogin(mActivity,lang);
	}
	
	/**
	 * 웨이보 연동 (준비중 안내)
	 */
	@JavascriptInterface
	public void runWeiboLogin(String lang){
		String ms = "";
		// Only "ENG" and "CHN" get their own message and any other code falls back to Korean; a
		// null lang throws NullPointerException on equals.
		if(lang.equals("ENG")){
			ms = "Coming soon.";
		}else if(lang.equals("CHN")){
			ms = "快来了。";
		}else{
			ms = "준비중 입니다.";
		}
		MyApplication.getInstance().getAlertDialogUtil().showJustMsg(mActivity, "", ms, lang);
	}
	/**
	 * 어플 종료
	 */
	@JavascriptInterface
	public void runAppExit(String lang){
		MyApplication.getInstance().getCommonLogger().logError("runAppExit");
		MyApplication.getInstance().getBridgeUtil().doAppExit(mActivity,lang);
	}
	
	/**
	 * 메인 언어 설정 변경
	 */
	@JavascriptInterface
	public void updateLanguageSelect(String language){
		// The language is saved in preferences before the language manager is told, so the stored
		// value already matches when its listeners run.
		MyApplication.getInstance().getCommonLogger().logError("updateLanguageSelect");
		//세션 데이터 셋팅하기
		MyApplication.getInstance().getPrefServiceUtil().setPrefStrValue("MEMORY_LANGUAGE", language);
		//어플리케이션 언어 리스너 셋팅
		MyApplication.getInstance().getLanguageManager().setLanguage(language);
	}
	
	
	/**
	 * 단어 플레이시 들려주는 음원 파일
	 */
	@JavascriptInterface
	public void doPlayWordAudio(String audioFile){
		MyApplication.getInstance().getCommonLogger().logError("doPlayWordAudio");
		MyApplication.getInstance().getBridgeUtil().doMediaPlay(mActivity,audioFile);
	}
	/**
	 * 사운드 옵션
	 */
	@JavascriptInterface
	public void setSoundOption(String useSoundBgm, String useSoundEffect){
		MyApplication.getInstance().getCommonLogger().logError("updateLanguageSelect");
		//세션 데이터 셋팅하기
		MyApplication.getInstance().getPrefServiceUtil().setPrefStrValue("USE_SOUND_BGM",useSoundBgm);
		MyApplication.getInstance().getPrefServiceUtil().setPrefStrValue("USE_SOUND_EFFECT",useSoundEffect);

	}

	
	/**
	 * 단어 플레이시 사운드 끊기
	 */
	@JavascriptInterface
	public void doStopWordAudio(){
		MyApplication.getInstance().getCommonLogger().logError("doStopWordAudio");
		MyApplication.getInstance().getBridgeUtil().doMediaStop(mActivity);
	}
	
	
	/**
	 * 프로파일 사진올리기
	 */
	@JavascriptInterface
	public void photoUpload(){
		MyApplication.getInstance().getCommonLogger().logError("photoUpload");
		MyApplication.getInstance().getBridgeUtil().doProfileImageSelectMenu(mActivity);
	}
	
	
	/**
	 * 검색기능 실행하기
	 */
	@JavascriptInterface
	public void goSearchs(String searchWord){
		MyApplication.getInstance().getCommonLogger().logError("goSearchs ::: "+searchWord);
		
		// NetworkCheck runs first, and when NetworkPopup returns true the method stops before the
		// search layout is shown or a search is started.
		MyApplication.getInstance().getCommonUtil().NetworkCheck(mActivity);
		if(MyApplication.getInstance().getCommonUtil().NetworkPopup(mActivity)){
			return;
		}
		
		// Changing view visibility must happen on the UI thread. The doGoSearch call below does
		// not wait for this runnable, so the search may begin before the layout becomes visible.
		mActivity.runOnUiThread(new Runnable(){
	        public void run() {
	        	CommonUtil.searchCheck = true;
	    		mSearchLayout.setVisibility(View.VISIBLE);
	        }
		});
		
		MyApplication.getInstance().getBridgeUtil().doGoSearch(mSearchWebView,searchWord,mSearchLayout);
	}
	
	
	/**
	 * 게시판 페이지 열기
	 */
	@JavascriptInterface
	public void goBoard(String boardMenu){
		MyApplication.getInstance().getCommonLogger().logError("goBoard ::: "+boardMenu);
		
		mWebView.post(new Runnable() {
			@Override
			public void run() {
				// Uri.encode escapes the menu value, so an input like "a&b" becomes "a%26b" and
				// cannot add extra query parameters.
				mWebView.loadUrl(DefaultWebView.WWW + "Board/bbs_loding.html?board_menu="+Uri.encode(boardMenu));
			}
		});
	}
	
	/**
	 * 네이티브 홈 img 눌렀을때 loading html
	 */
	@JavascriptInterface
	public void NativeHome(String menu){
		MyApplication.getInstance().getCommonLogger().logError("NativeHome ::: "+menu);
		
		mWebView.post(new Runnable() {
			@Override
			public void run() {
				// "0" opens Home and "1" opens the news list; any other value leaves the current
				// page loaded.
				if(menu.equals("0")){
					mWebView.loadUrl(DefaultWebView.WWW + "Home/Home.html");
				}else if(menu.equals("1")){
					mWebView.loadUrl(DefaultWebView.WWW + "News/NewsList.html");
				}
			}
		});
	}
	
	/**
	 * 뉴스(2) 또는 학습(3) 페이지 열기
	 */
	@JavascriptInterface
	public void NativeNews(String menu,String query){
		MyApplication.getInstance().getCommonLogger().logError("NativeNews ::: "+menu);
		MyApplication.getInstance().getCommonLogger().logError("NativeNewsUrl ::: " + Const.assetsslash + "kr/www/News/News.html" + query);
		
		mWebView.post(new Runnable() {
			@Override
			public void run() {
				if(menu.equals("2")){
					// The query is appended unencoded, so the caller must include the leading "?".
					// For example, query "?id=5" loads News/News.html?id=5.
					mWebView.loadUrl(DefaultWebView.WWW + "News/News.html" + query);
				}else if(menu.equals("3")){
					mWebView.loadUrl(DefaultWebView.WWW + "Study/Study.html" + query);
				}
			}
		});
	}
	
	/**
	 * 뉴스 다운로드
	 */
	@JavascriptInterface
	public void newsDownload(String id){
		MyApplication.getInstance().getCommonLogger().logError("newsDownload ::: "+id);
		
		//로딩바 띄우기
		Handler mHandler = new Handler(Looper.getMainLooper());
		// A delay of 0 still queues this runnable on the main thread, where it either shows the
		// no-network dialog or starts the progress bar. Its return only ends the runnable, not
		// newsDownload.
		mHandler.postDelayed(new Runnable() {    
		    public void run() {
		    	if(MyApplication.getInstance().getCommonUtil().NetworkCheck(mActivity) == 0){
					MyApplication.getInstance().getAlertDialogUtil().showJustMsg(mActivity, "확인","네트워크가 연결되어 있지 않습니다. 확인후 다시 시도해주세요.","");
					return;
				}else{
					((DefaultWebView)mActivity).progressStart();
				}
		    }
		}, 0);
		
		// The bridge thread checks the network again on its own, so the download starts only when
		// NetworkCheck returns non-zero.
		if(MyApplication.getInstance().getCommonUtil().NetworkCheck(mActivity) == 0){
			return;
		}
		//다운로드 받기
		((DefaultWebView)mActivity).newsDownLoad(id);
		
	}
	
	/**
	 * 뉴스 영상 파일 삭제
	 */
	@JavascriptInterface
	public void newsDelete(String id){
		MyApplication.getInstance().getCommonLogger().logError("newsDelete ::: "+id);
		
		File esdir = Environment.getExternalStorageDirectory();
		String videoDirPath = esdir.getPath() + Const.assetsslash + "resource/video/";
		// The file path is the external storage path, then Const.assetsslash, then
		// "resource/video/", then the id with "_MYH.mp4" appended.
		String extPath = videoDirPath+id+"_MYH.mp4";
		
		try {
			// Both paths are canonicalized so that an id containing ".." that resolves outside the
			// video directory returns without deleting anything. The trailing separator keeps a
			// sibling directory such as "video2" from passing the prefix test. An IOException also
			// aborts.
			String videoDir = new File(videoDirPath).getCanonicalPath() + File.separator;
			if(!new File(extPath).getCanonicalPath().startsWith(videoDir)){
				return;
			}
		} catch (IOException e) {
			return;
		}
		
		//뉴스 삭제
		MyApplication.getInstance().getCommonUtil().fileDelete(extPath);
		
		//뉴스 삭제 완료 Javascript 호출
		MyApplication.getInstance().getBridgeUtil().sendToJavascript(mWebView, "javascript:androidCall_DeleteUpdate('"+id+"');",10);
		
	}
	
	/**
	 * 비디오 플레이
	 */
	@JavascriptInterface
	public void videoPlay(String id){
		MyApplication.getInstance().getCommonLogger().logError("videoPlay ::: "+id);
		//비디오 플레이
		((DefaultWebView)mActivity).VideoPlay(id);
	}
	
	/**
	 * 단어찾기 게임 스타트
	 */
	@JavascriptInterface
	public void gameStartForFindWord(String stage,String gamePoint,String lang,String jsonInfo){
		MyApplication.getInstance().getCommonLogger().logError("gameStartForFindWord");
		MyApplication.getInstance().getCommonLogger().logError("jsonInfo ::: "+ jsonInfo);
		//게임 스타트
		MyApplication.getInstance().getBridgeUtil().doStartForFindWord(mActivity,mWebView,stage,gamePoint,lang,jsonInfo);
	}
	
	/**
	 * 랭킹 페이지 이동시 네트워크 확인 후 전송
	 */
	@JavascriptInterface
	public void RankingNetCheck(final String gameType){
		MyApplication.getInstance().getCommonLogger().logError("RankingNetCheck :: "+gameType);
		
		//네트워크 체크
		if(MyApplication.getInstance().getCommonUtil().NetworkPopup(mActivity)){
			return;
		}
		
		//게임타입에 따라 랭킹 Javascript 호출
		MyApplication.getInstance().getBridgeUtil().sendToJavascript(mWebView, "javascript:androidCall_Ranking('"+gameType+"');",10);
	}
	
	/**
	 * 게임 시작/스테이지 페이지 열기
	 */
	@JavascriptInterface
	public void NativeStage(final String gameType){
		MyApplication.getInstance().getCommonLogger().logError("NativeStage ::: "+gameType);
		
		mWebView.post(new Runnable() {
			@Override
			public void run() {
				// Codes "1" and "2" open the FindWord start and stage pages, "3" and "4" open the
				// CrossWord ones, and any other code does nothing.
				if(gameType.equals("1")){ //findWord
					mWebView.loadUrl(DefaultWebView.WWW + "Game/FindWord/findword_game_start.html");
				}else if(gameType.equals("2")){
					mWebView.loadUrl(DefaultWebView.WWW + "Game/FindWord/findword_game_stage.html");
				}else if(gameType.equals("3")){ //CrossWord
					mWebView.loadUrl(DefaultWebView.WWW + "Game/CrossWord/crossword_game_start.html");
				}else if(gameType.equals("4")){
					mWebView.loadUrl(DefaultWebView.WWW + "Game/CrossWord/crossword_game_stage.html");
				}
			}
		});
	}
	
	/**
	 * 외부 링크 오픈
	 */
	@JavascriptInterface
	public void gotoUrl(String url){
		MyApplication.getInstance().getCommonLogger().logError("gotoUrl ::: "+url);
		// The URL is handed to whatever app handles ACTION_VIEW. If no app can handle it,
		// startActivity throws ActivityNotFoundException.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		mActivity.startActivity(browserIntent);
	}
}
