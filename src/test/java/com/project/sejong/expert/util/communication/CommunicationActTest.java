/*
 * Sends requests through CommunicationAct to StubServer and checks that the callback gets only
 * non-empty bodies. A HEAD request gets a response with no body, so the test waits for the
 * "response Str" log entry to know it finished. A later GET must then be the only answer that
 * reaches the callback.
 */
package com.project.sejong.expert.util.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.project.sejong.expert.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class CommunicationActTest {
    /**
     * A thread-safe list, because the callback may add answers from the thread that runs the
     * request.
     */
    private final List<String> answers = new CopyOnWriteArrayList<>();

    private void send(String method) {
        // actionToDatabasePost("NEW") is expected to reach RunCommunicate, which puts its first
        // argument into the query string.
        new CommunicationAct(new CommunicationDefinition() {
            public void CommunicateCallBack(String resultStr, Response response) { answers.add(resultStr); }
            public Request RunCommunicate(String... str) {
                return new Request.Builder().method(method, null)
                        .url("http://api.example:9393/admin/expert_selectTotalVersionCheck.do?mobile_idx=" + str[0]).build();
            }
        }, RuntimeEnvironment.getApplication()).actionToDatabasePost("NEW");
    }

    @Test
    public void handsOnlyNonEmptyAnswersToTheCallBack() throws Exception {
        StubServer.start();
        send("HEAD");
        // The wait is on the log because a correct run never calls the callback for HEAD.
        StubServer.await(() -> !ShadowLog.getLogsForTag("response Str").isEmpty());
        send("GET");
        StubServer.await(() -> !answers.isEmpty());
        // Exactly one answer, from the GET; the HEAD reply added nothing.
        assertEquals(1, answers.size());
        assertTrue(answers.get(0), answers.get(0).startsWith("{\"totalcount\":\"2\""));
    }
}
