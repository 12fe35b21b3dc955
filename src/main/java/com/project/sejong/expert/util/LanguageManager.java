/*
 * Supplies the app's fixed UI messages in one of several languages. Each message has an int id
 * constant and a four-element String array holding Korean, English, Chinese and Spanish texts in
 * that column order. Callers get the shared instance from getmInstance, pick a language code with
 * setLanguage, then pass an id to getString. The language choice lives in static fields, so one
 * setLanguage call affects every later lookup in the process. Until setLanguage is called, the
 * Korean column, index 0, is used.
 */
package com.project.sejong.expert.util;

public class LanguageManager {

	/**
	 * Message ids for getString. The values run 1 to 10, 21 to 25 and 41 to 54, and any other int
	 * makes getString return an empty string. A new message therefore needs a unique value here,
	 * an array below and a matching case in the switch.
	 */
	public static final int nNoAnswer = 1;
	public static final int nNoHintCount = 2;
	public static final int nNoHint = 3;
	public static final int nGameSuccess = 4;
	public static final int nGameFailure = 5;
	public static final int nGamePause = 6;
	public static final int nGameContinue = 7;
	public static final int nGameExit = 8;
	public static final int nGameHint = 9;
	public static final int nGameAgain = 10;
	/**
	 * Ids 21 to 25 select the longer setup and connectivity notices, whose arrays below have no
	 * trailing comment.
	 */
	public static final int nWifi = 21;
	public static final int nReinstall = 22;
	public static final int nMidNoDown = 23;
	public static final int nFirstPack = 24;
	public static final int nInternet = 25;
	
	/**
	 * Ids 41 to 54 select the labels and prompts used around network checks, downloads and
	 * updates.
	 */
	public static final int nInternetConn = 41;
	public static final int nInternetConnMsg = 42;
	public static final int nClose = 43;
	public static final int nRetry = 44;
	public static final int nDownload = 45;
	public static final int nDownTotalBytes = 46;
	public static final int nOk = 47;
	public static final int nCancel = 48;
	public static final int nWifiRecommend = 49;
	public static final int nWifiNoPay = 50; 
	public static final int nDownError = 51;
	public static final int nRestartApp = 52;
	public static final int nUpdate = 53;
	public static final int nUpdateTotalBytes = 54;
	
	/**
	 * Stays null until the first getmInstance call, which creates it; later calls reuse it.
	 */
	private static LanguageManager mInstance = null;
	
	/**
	 * Holds the last code given to setLanguage, even one that matched no known code, and
	 * getLanguage returns it as is.
	 */
	private static String mLanguage = "KOR";
	/**
	 * Column read from every message array. It stays within 0 to 2 because only setLanguage
	 * assigns it, which keeps it below each array's length of 4.
	 */
	private static int mLanguageIndex = 0;
	
	/**
	 * Every array keeps the same column order, so one index picks a consistent language across all
	 * messages. Adding a language means appending one entry to each array.
	 */
	private String[] mNoAnswer = {"정답이 아닙니다.", "Not correct answer.", "不正确的答案。", "Respuesta no correcta."};					// "정답이 아닙니다."
	private String[] mNoHintCount = {"더이상 힌트를 볼 수 없습니다.", "No more hints.", "没有更多的提示。", "No más consejos."};		// "더이상 힌트를 볼 수 없습니다."
	private String[] mNoHint = {"제시할 힌트가 없습니다.", "There are no hints to present.", "没有提示可以呈现。", "No hay pistas para presentar."};						// "제시할 힌트가 없습니다."
	private String[] mGameSuccess = {"게임을 성공 하였습니다.", "The game has been successful.", "这场比赛已经成功。", "El juego ha sido exitoso."};					// "게임을 성공 하였습니다."
	private String[] mGameFailure = {"게임을 실패 하였습니다.", "The game failed.", "游戏失败。", "El juego falló"};					// "게임을 실패 하였습니다."
	private String[] mGamePause = {"게임이 중지되었습니다.", "The game has stopped.", "游戏已经停止。", "El juego se detuvo."};							// "게임이 중지되었습니다."
	
	private String[] mGameContinue = {"계속하기", "Continue", "继续", "Continuar"};							// "계속하기"
	private String[] mGameExit = {"종료하기", "Exit", "结束", "Salida"};							// "종료하기"
	private String[] mGameHint = {"힌트보기", "Hint", "暗示", "Insinuación"};								// "힌트보기"
	private String[] mGameAgain = {"다시하기", "Again", "再次", "igen"}; 								// "다시하기"
	private String[] mWifi = {"인터넷(WIFI)을 연결하여 초급 패키지를 받아야 실행됩니다. 인터넷을 연결한 후 앱을 다시 실행하시기 바랍니다.", "You need to connect to the Internet and receive a beginner package (WIFI). Please connect to the internet and run the app again.", "您需要连接到互联网并获得初学者包(WIFI)。请连接到互联网并再次运行应用程序。", "Necesita conectarse a Internet (WIFI) y recibir un paquete para principiantes. Por favor, conéctese a Internet y vuelva a ejecutar la aplicación."};
	private String[] mReinstall = {"다운로드된 파일이 없습니다. 한글배움터 앱을 삭제한 후 다시 설치 하시기 바랍니다.", "No files downloaded. Please uninstall and reinstall the app.", "没有下载文件。 请删除应用程序并重新安装。", "No hay archivos descargados Desinstala y vuelve a instalar la aplicación."};
	private String[] mMidNoDown = {"중급 앱 패키지가 다운로드 되지 않아 초급앱을 실행합니다.", "Intermediate app packages are not downloaded, launching novice apps.", "不下载中级应用程序包，启动新手应用程序。", "Los paquetes de aplicaciones intermedias no se descargan, iniciando aplicaciones novadas."};
	private String[] mFirstPack = {"인터넷을 연결 후 초급 앱 패키지를 설치해야 앱을 실행할 수 있습니다. 인터넷을 연결 한 후 앱을 다시 실행하시기 바랍니다.", "After connecting to the Internet, you need to install a beginner app package before you can launch the app. Please connect to the internet and run the app again.", "连接到互联网后，您需要先安装初学者应用程序包，然后才能启动应用程序。 请连接到互联网并再次运行应用程序。", "Después de conectarse a Internet, debe instalar un paquete de aplicación para principiantes antes de poder iniciar la aplicación. Por favor, conéctese a Internet y vuelva a ejecutar la aplicación."};
	private String[] mInternet = {"인터넷을 연결 한 후 실행하시기 바랍니다.", "Please connect after Internet connection.", "连接互联网后请连接。", "Por favor conéctese después de la conexión de internet"};
	
	private String[] mInternetConn = {"모바일 인터넷 연결", "Internet connection", "互联网连接", "Conexión a Internet"};							// "모바일 인터넷 연결"
	private String[] mInternetConnMsg = {"모바일 인터넷이 연결되어 있지 않습니다. 연결하신 후 다시 시작하시기 바랍니다.", "No internet connection. Please connect and start again.", "没有互联网连接。 请连接并重新开始。", "Sin conexión a internet Por favor conecta y comienza de nuevo."};				// "모바일 인터넷이 연결되어 있지 않습니다. 연결하신 후 다시 시작하시기 바랍니다."
	private String[] mClose = {"닫기", "Close", "关", "Cerca"};																// "닫기"
	private String[] mRetry = {"다시시도", "Retry", "重试", "Rever"};																	// "다시시도"
	private String[] mDownload = {"다운로드", "Download", "下载", "Descargar"};																// "다운로드"
	private String[] mDownTotalBytes = {"파일을 다운로드 하시겠습니까?", "Do you want to download the file?", "你想下载文件吗？", "¿Quieres descargar el archivo?"};																// "파일을 다운로드 하시겠습니까?"
	private String[] mOk = {"확인", "Ok", "行", "Ok"};																				// "확인"
	private String[] mCancel = {"취소", "Cancel", "取消", "Cancelar"};																// "취소"
	private String[] mWifiRecommend = {"WIFI 다운로드 권장", "WIFI download recommended", "建议下载WIFI", "Se recomienda descargar WIFI"};							// "WIFI 다운로드 권장"
	private String[] mWifiNoPay = {"WIFI로 인터넷이 연결되어 있지 않습니다. 데이터 요금이 발생될 수 있습니다. 다운로드 하시겠습니까?", "WIFI does not have an internet connection. Data charges may occur. Do you want to download it?", "WIFI没有互联网连接。 可能会收取数据费用。 你想下载它吗？", "WIFI no tiene una conexión a internet. Cargos de datos pueden ocurrir ¿Quieres descargarlo?"};
	private String[] mDownError = {"다운로드 오류발생", "Download error", "下载错误", "Error de descarga"};															// "다운로드 오류발생"
	private String[] mRestartApp = {"파일을 다운로드 하지 못했습니다. 앱을 다시 실행시키시기 바랍니다.", "Failed to download file. Please run the app again.", "无法下载文件。 请再次运行该应用程序。", "Error al descargar el archivo. Por favor, ejecute la aplicación de nuevo."};												// "파일을 다운로드 하지 못했습니다. 앱을 다시 실행시키시기 바랍니다."
	private String[] mUpdate = {"업데이트", "Update", "更新", "actualizar"};														// "업데이트"
	private String[] mUpdateTotalBytes = {"파일을 업데이트 하시겠습니까?", "Do you want to update the file?", "你想更新文件吗？", "¿Quieres actualizar el archivo?"};	// "파일을 업데이트 하시겠습니까?"
	
	/**
	 * Creates the instance on first use and returns that same object afterwards. The instance
	 * holds only the message arrays; the language choice is static.
	 */
	public static LanguageManager getmInstance() {
		if( mInstance == null) {
			mInstance = new LanguageManager();
		}
		
		return mInstance;
	}
	
	/**
	 * Maps a code to an array column: "KOR" gives 0, "ENG" 1 and "CHN" 2; no branch selects column
	 * 3. The code is stored before matching. So setLanguage("ENG") followed by setLanguage("XYZ")
	 * keeps the English texts, while getLanguage returns "XYZ".
	 */
	public void setLanguage( String language ) {
		mLanguage = language;
		// The comparison is case-sensitive, so "eng" keeps the previous column. A null argument
		// throws NullPointerException here, after mLanguage has already been set to null.
		if( mLanguage.equals("KOR"))
			mLanguageIndex = 0;
		else if( mLanguage.equals("ENG"))
			mLanguageIndex = 1;
		else if( mLanguage.equals("CHN"))
			mLanguageIndex = 2;
	}
	
	public String getLanguage() {
		return mLanguage;
	}
	
	/**
	 * Indexes the id's array with mLanguageIndex. For example, after setLanguage("ENG"),
	 * getString(nOk) reads mOk[1] and returns "Ok". With the default index 0, the same call
	 * returns the Korean entry.
	 */
	public String getString( int stringNo) {
		switch( stringNo)
		{
			case nNoAnswer:
				return mNoAnswer[mLanguageIndex];
				
			case nNoHintCount:
				return mNoHintCount[mLanguageIndex];
				
			case nNoHint:
				return mNoHint[mLanguageIndex];
				
			case nGameSuccess:
				return mGameSuccess[mLanguageIndex];
				
			case nGameFailure:
				return mGameFailure[mLanguageIndex];
				
			case nGamePause:
				return mGamePause[mLanguageIndex];
				
			case nGameContinue:
				return mGameContinue[mLanguageIndex];
				
			case nGameExit:
				return mGameExit[mLanguageIndex];
				
			case nGameHint:
				return mGameHint[mLanguageIndex];
				
			case nGameAgain:
				return mGameAgain[mLanguageIndex];
				
			case nWifi:
				return mWifi[mLanguageIndex];
				
			case nReinstall:
				return mReinstall[mLanguageIndex];
				
			case nMidNoDown:
				return mMidNoDown[mLanguageIndex];
				
			case nFirstPack:
				return mFirstPack[mLanguageIndex];
				
			case nInternet:
				return mInternet[mLanguageIndex];
				
			case nInternetConn:
				return mInternetConn[mLanguageIndex];
				
			case nInternetConnMsg:		
				return mInternetConnMsg[mLanguageIndex];
				
			case nClose:
				return mClose[mLanguageIndex];
				
			case nRetry:
				return mRetry[mLanguageIndex];
				
			case nDownload:	
				return mDownload[mLanguageIndex];
				
			case nDownTotalBytes:
				return mDownTotalBytes[mLanguageIndex];
				
			case nOk:
				return mOk[mLanguageIndex];
				
			case nCancel :
				return mCancel[mLanguageIndex];
				
			case nWifiRecommend:		
				return mWifiRecommend[mLanguageIndex];
				
			case nWifiNoPay :		
				return mWifiNoPay[mLanguageIndex];
				
			case nDownError :		
				return mDownError[mLanguageIndex];
				
			case nRestartApp :		
				return mRestartApp[mLanguageIndex];
				
			case nUpdate :		
				return mUpdate[mLanguageIndex];
				
			case nUpdateTotalBytes :
				return mUpdateTotalBytes[mLanguageIndex];
				
			// Ids in the gaps between the ranges, such as 11 or 30, end up here and give an empty
			// string rather than an exception.
			default :
				return "";
		}
	}
}
