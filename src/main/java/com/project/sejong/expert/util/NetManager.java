/*
 * Performs blocking HTTP requests with the Apache HttpClient and reports each result to the
 * CustomCallback given at construction. A GET goes through http_ClientRegist, which stores a
 * request id and URL in fields and then calls getData. postData builds a login POST from an
 * encoded id and password, and httpFileUpload sends a multipart upload. GET and POST bodies are
 * read in full and parsed as a JSON object. The callback then receives the request id, the HTTP
 * status and that object, while transport failures are reported as code 1000 with a null object
 * instead of an exception.
 */
package com.project.sejong.expert.util;

import com.project.sejong.expert.application.MyApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class NetManager {

	/**
	 * Class-wide, so every request on any instance overwrites it with its current response stream.
	 */
	static InputStream inputStream = null;
	static JSONArray jArrayObj = null;
	static String json = "";
	private CustomCallback mCallback;
	/**
	 * Echoed to the callback by getData and postData. It is empty until http_ClientRegist sets it,
	 * and postData reuses whatever value the last registration left.
	 */
	private String requstID = "";
	private String strUrl = "";
	
	protected MyApplication myApplication = MyApplication.getInstance();
	
	public NetManager(CustomCallback mSession) {
		mCallback = mSession;
	}

	public void http_ClientRegist(String requstID, String url) {
		this.requstID = requstID;
		this.strUrl = url;
		getData();

	}
	
	public void postData(String user_id, String user_pw) {
		
		// Each segment is percent-encoded so that characters such as '/' or a space cannot split
		// the path. The request carries no body.
		strUrl = "https://api-host.example/api/member/security/" + encodePathSegment(user_id) + "/" + encodePathSegment(user_pw) + "/json";
		// Create a new HttpClient and Post Header
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(strUrl);
		httppost.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
		// the password is masked so it never reaches the log
		String logUrl = "https://api-host.example/api/member/security/" + encodePathSegment(user_id) + "/****/json";
		myApplication.getCommonLogger().logError( "post URL : " + logUrl);

		try {
            // Execute HTTP Post Request
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity httpEntity = response.getEntity();
			inputStream = httpEntity.getContent();
			myApplication.getCommonLogger().logError("코드 : " + response.getStatusLine().getStatusCode() );
			// A reply that is not a JSON object still reaches the callback with its real status,
			// but with a null object.
			mCallback.responseSuccessNetresult(requstID, response.getStatusLine().getStatusCode(), convertInputStreamToString(inputStream));
		} catch (ClientProtocolException e) {
			myApplication.getCommonLogger().logError("ClientProtocolException ::: " + e);
			// 1000 is not a three-digit HTTP status, which lets callbacks tell transport failures
			// from server replies.
			mCallback.responseSuccessNetresult(requstID, 1000, null);
		} catch (IOException e) {
			myApplication.getCommonLogger().logError("IOException ::: " + e);
			mCallback.responseSuccessNetresult(requstID, 1000, null);
		}
	}

	public void getData() {

		// Set the timeout in milliseconds until a connection is established.
        int timeoutConnection = 1000;

        // Only connection setup is bounded here; reading the response has no timeout set.
        HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters,
                timeoutConnection);

        HttpClient httpclient = new DefaultHttpClient(httpParameters);

		// Uses the URL stored by the last http_ClientRegist call.
		HttpGet httpGet = new HttpGet(strUrl);
		httpGet.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
		myApplication.getCommonLogger().logError( "get URL : " + strUrl);
		try {
			// Execute HTTP Get Request
			HttpResponse response = httpclient.execute(httpGet);
			HttpEntity httpEntity = response.getEntity();
			inputStream = httpEntity.getContent();
			myApplication.getCommonLogger().logError("코드 : " + response.getStatusLine().getStatusCode() );
			myApplication.getCommonLogger().logError(response.getStatusLine().getReasonPhrase() );
			myApplication.getCommonLogger().logError(inputStream.toString() );
			mCallback.responseSuccessNetresult(requstID, response.getStatusLine().getStatusCode(), convertInputStreamToString(inputStream));
		} catch (ClientProtocolException e) {
			myApplication.getCommonLogger().logError("ClientProtocolException ::: " + e);
			mCallback.responseSuccessNetresult(requstID, 1000, null);
		} catch (IOException e) {
			myApplication.getCommonLogger().logError("IOException ::: " + e);
			mCallback.responseSuccessNetresult(requstID, 1000, null);
		}
	}

	/**
	 * URLEncoder does form encoding, which writes a space as '+', so each '+' is then turned into
	 * %20. A literal '+' in the input is already encoded as %2B and is not affected: "a b+c"
	 * becomes "a+b%2Bc", then "a%20b%2Bc". Java always supports UTF-8, so the catch is not
	 * expected to run.
	 */
	private static String encodePathSegment(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Decodes the bytes with the platform default charset and joins the lines without their
	 * terminators. The stream is closed even when reading fails. An empty or non-object body
	 * yields null, because the JSONException is caught.
	 */
	private JSONObject convertInputStreamToString(InputStream inputStream)
			throws IOException {
		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
				inputStream));
		String line = "";
		String result = "";
		try {
			while ((line = bufferedReader.readLine()) != null)
				result += line;
		} finally {
			inputStream.close();
		}
		myApplication.getCommonLogger().logError(result);
		
		JSONTokener tokener = new JSONTokener(result);
		JSONObject finaljson = null;
		try {
			finaljson = new JSONObject(tokener);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return finaljson;

	}

	/**
	 * Adds every map entry as a form field, using toString on key and value, before the file part.
	 * The status returned by finish goes to the callback with a null object. Results carry the id
	 * argument, not the requstID field.
	 */
	public void httpFileUpload(String id, String urlTo, File file, String name,
			Map map) {
		String charset = "UTF-8";
		try {
			MultiPartUtility multipart = new MultiPartUtility(urlTo,
					charset);

			if (map != null) {

				Iterator iterator = map.entrySet().iterator();

				while (iterator.hasNext()) {

					Map.Entry entry = (Map.Entry) iterator.next();

					String value_map = entry.getValue().toString();

					String key_map = entry.getKey().toString();

					multipart.addFormField(key_map, value_map);

					myApplication.getCommonLogger().logError(key_map);

					myApplication.getCommonLogger().logError(value_map);

				}

			}
			myApplication.getCommonLogger().logError("fileName :::" + name);

			multipart.addFilePart(name, file);

			int responseCode = multipart.finish();

			mCallback.responseSuccessNetresult(id, responseCode, null);

		}

		catch (IOException e) {

			myApplication.getCommonLogger().logError(e.toString());
			mCallback.responseSuccessNetresult(id, 1000, null);
		}

	}



	/**
	 * code is the HTTP status, or 1000 after a transport exception. jsonObject is null for
	 * uploads, failures and bodies that don't parse as a JSON object.
	 */
	public interface CustomCallback {
		void responseSuccessNetresult(String requstID, int code, JSONObject jsonObject);

	}
}
