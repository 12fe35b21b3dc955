/*
 * Sends a network request built by a CommunicationDefinition and hands the reply text back to it.
 * actionToDatabasePost starts an AsyncTask whose background step asks the definition for a Request
 * and queues it on a new OkHttp client. The shared callback then reads the body and passes
 * non-empty text to CommunicateCallBack. The definition supplies both ends of each exchange, and
 * one instance reuses the same callback for every call it starts.
 */
package com.project.sejong.expert.util.communication;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.project.sejong.expert.util.StringUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CommunicationAct {
    private Context mContext;
    private StringUtil stringUtil = new StringUtil();
    private CommunicationDefinition communicationDefinition;

    public CommunicationAct(CommunicationDefinition communicationDefinition, Context mContext) {
        this.communicationDefinition = communicationDefinition;
        this.mContext = mContext;
    }

    /**
     * Returns at once; synchronized covers only creating and starting the task, not the request
     * itself. The varargs are passed unchanged to RunCommunicate.
     */
    public synchronized void actionToDatabasePost(String... str) {
        class sendData extends AsyncTask<String, Void, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

            }

            @Override
            protected String doInBackground(String... params) {

                try {
                    OkHttpClient client = new OkHttpClient.Builder().connectTimeout(6, TimeUnit.SECONDS).build();
                    Request request = communicationDefinition.RunCommunicate(params);

                    // enqueue returns before the response arrives, so SUCCESS only means the call
                    // was queued; the reply is read in getCallback.
                    client.newCall(request).enqueue(getCallback);
                    return "SUCCESS";
                } catch (Exception e) {
                    // Catches failures from RunCommunicate or client setup; onPostExecute does
                    // nothing with the returned text.
                    return "Exception: " + e.getMessage();
                }
            }
        }

        sendData task = new sendData();
        task.execute(str);
    }

    private Callback getCallback = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            Log.e("Callback communication", e.toString());
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            try {
                String resultStr = response.body().string();

                Log.e("response Str", resultStr);

                if (!stringUtil.isEmpty(resultStr)) {
                    communicationDefinition.CommunicateCallBack(resultStr, response);
                }
            } catch (Exception e) {
                Log.e("Response communication", e.toString());
            }
        }
    };
}
