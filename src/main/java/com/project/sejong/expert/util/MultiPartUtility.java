/*
 * Builds a multipart/form-data POST by streaming each part onto the connection as it is added. The
 * constructor opens the connection and its output stream, addFormField and addFilePart write
 * boundary-delimited parts, and finish writes the closing boundary and reads the status. Calls
 * must come in that order, and nothing can be added after finish, because the writer is closed and
 * the connection is dropped. Text passes through the PrintWriter in the given charset, while file
 * bytes go raw to the same underlying stream, which is why the writer is flushed before each
 * switch.
 */
package com.project.sejong.expert.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A multipart/form-data POST (NetManager.httpFileUpload): text fields and files, then finish()
 * sends it and gives the HTTP status.
 */
public class MultiPartUtility {
    private static final String LINE_FEED = "\r\n";
    private final String boundary;
    private final String charset;
    private HttpURLConnection httpConn;
    private OutputStream outputStream;
    private PrintWriter writer;

    public MultiPartUtility(String requestURL, String charset) throws IOException {
        this.charset = charset;
        // The boundary comes from the current milliseconds, for example ===123===. Each part opens
        // with "--" plus it, and finish appends a trailing "--".
        boundary = "===" + System.currentTimeMillis() + "===";

        httpConn = (HttpURLConnection) new URL(requestURL).openConnection();
        httpConn.setUseCaches(false);
        httpConn.setDoOutput(true);
        httpConn.setDoInput(true);
        httpConn.setRequestMethod("POST");
        httpConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // Getting the output stream starts the request, so every request property must already be
        // set above.
        outputStream = httpConn.getOutputStream();
        writer = new PrintWriter(new OutputStreamWriter(outputStream, charset), true);
    }

    public void addFormField(String name, String value) {
        writer.append("--").append(boundary).append(LINE_FEED);
        writer.append("Content-Disposition: form-data; name=\"").append(name).append("\"").append(LINE_FEED);
        writer.append("Content-Type: text/plain; charset=").append(charset).append(LINE_FEED);
        writer.append(LINE_FEED).append(value).append(LINE_FEED);
        writer.flush();
    }

    public void addFilePart(String fieldName, File uploadFile) throws IOException {
        writer.append("--").append(boundary).append(LINE_FEED);
        writer.append("Content-Disposition: form-data; name=\"").append(fieldName)
                .append("\"; filename=\"").append(uploadFile.getName()).append("\"").append(LINE_FEED);
        writer.append("Content-Type: application/octet-stream").append(LINE_FEED);
        writer.append(LINE_FEED);
        // The flush must come before the raw bytes; otherwise the buffered part headers would land
        // after the file content.
        writer.flush();

        FileInputStream inputStream = new FileInputStream(uploadFile);
        byte[] buffer = new byte[4096];
        int bytesRead;
        while ((bytesRead = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, bytesRead);
        }
        outputStream.flush();
        inputStream.close();

        // The CRLF ends the file data, so the next "--boundary" starts on its own line.
        writer.append(LINE_FEED);
        writer.flush();
    }

    /**
     * @return the server's HTTP status code
     */
    public int finish() throws IOException {
        writer.append("--").append(boundary).append("--").append(LINE_FEED);
        writer.close();

        // getResponseCode completes the request and blocks until the server answers.
        int status = httpConn.getResponseCode();
        httpConn.disconnect();
        return status;
    }
}
