/*
 * Opens the URL with HttpURLConnection's default GET and, when the status is 200, reads the body
 * as UTF-8 text. An opened connection is disconnected in the finally block.
 */
package com.km.gallerywithstickerlibrary.gallery;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/** Fetches a text body over HTTP. */
public class HttpRequestHandler {

    /** @return the body of the answer to a GET, or null when the request fails */
    public String makeServiceCall(String url, int method) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Any other status, such as 404 or 500, gives null and no error body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            StringBuilder body = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    connection.getInputStream(), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line endings, so each line is joined back with '\n'. The result
                // ends with a newline, and CRLF becomes LF.
                body.append(line).append('\n');
            }
            reader.close();
            return body.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
