/*
 * Contract for one request: RunCommunicate builds the Request, and CommunicateCallBack receives
 * its non-empty body text.
 */
package com.project.sejong.expert.util.communication;

import okhttp3.Request;
import okhttp3.Response;

public interface CommunicationDefinition {
    void CommunicateCallBack(String resultStr, Response response) throws Exception;

    Request RunCommunicate(String... str) throws Exception;
}
