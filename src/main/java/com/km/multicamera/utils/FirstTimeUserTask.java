/*
 * Runs a one-shot HTTPS GET in the background and turns the JSON reply into an ImageResult
 * carrying tier and country. execute takes the endpoint URL as its first argument; doInBackground
 * appends locale and device parameters, fetches only when NetworkUtils reports a network, and
 * parses what comes back. onPostExecute then hands the result to the ResultCallback on the main
 * thread and stores the tier through AppPreferences. The Context and callback given to the
 * constructor are held for the whole task.
 */
package com.km.multicamera.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;
import org.json.JSONObject;

import com.km.aicut.model.ImageResult;
import com.km.aicut.utils.NetworkUtils;

public class FirstTimeUserTask extends AsyncTask<String, Void, ImageResult> {

    public static String firstTimeUserUrl = "https://ads.vendor.example/adserver/api/2/firsttimeuser";
    private static final String TAG = FirstTimeUserTask.class.getSimpleName();
    private Context context;
    private ResultCallback callback;

    public FirstTimeUserTask(Context context, ResultCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Returns the body on HTTP 200; otherwise it returns a text description of the status or
     * exception instead of throwing, which then fails JSON parsing. Both timeouts are 95 seconds,
     * and the stream and connection are closed in the finally block whenever they were opened.
     */
    private String fetchResponse(String params) {
        HttpsURLConnection connection = null;
        BufferedInputStream bufferedInputStream = null;
        String response = "";
        try {
            URL url = new URL(params);
            connection = (HttpsURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setReadTimeout(95000);
            connection.setConnectTimeout(95000);
            connection.setDoInput(true);
            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestProperty("X-Environment", "android");
            connection.setRequestProperty("User-Agent",
                    System.getProperty("http.agent"));

            SSLSocketFactory sslsocketfactory = (SSLSocketFactory) SSLSocketFactory.getDefault();
            connection.setSSLSocketFactory(sslsocketfactory);

            connection.connect();

            int responseCode = connection.getResponseCode();

            if (responseCode != HttpsURLConnection.HTTP_OK) {
                return "Server returned HTTP " + connection.getResponseCode()
                        + " " + connection.getResponseMessage();
            }
            bufferedInputStream = new BufferedInputStream(connection.getInputStream());
            response = readStream(bufferedInputStream);
        } catch (Exception e) {
            response = e.toString();
        } finally {
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (IOException e) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return response;
    }

    /**
     * Joins lines with a newline; a read error ends the loop and returns what was read so far. The
     * stream is closed before returning.
     */
    private String readStream(InputStream inputStream) {
        String line;
        StringBuilder responseString = new StringBuilder();
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        try {
            while ((line = bufferedReader.readLine()) != null) {
                responseString.append(line).append('\n');
            }
        } catch (IOException e) {
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
            }
        }
        return responseString.toString();
    }

    @Override
    protected ImageResult doInBackground(String... strings) {

        ImageResult result;
        String data = null;
        int index = strings[0].lastIndexOf("/");
        String productName = strings[0].substring(index + 1, strings[0].length());

        // Only strings[0] is used. The query has the form base?language=en&app=package
        // name&product=...&manufacturer=...&appversion=33&osversion=30&arch=..., where only
        // product and manufacturer are URL-encoded.
        String URL = strings[0] + "?language=" + Locale.getDefault().getLanguage();
        URL = URL + "&app=" + context.getPackageName();
        URL = URL + "&product=" + URLEncoder.encode(android.os.Build.PRODUCT) + "&manufacturer=" + URLEncoder.encode(Build.MANUFACTURER);
        URL += "&appversion=33";
        URL += "&osversion=" + Build.VERSION.SDK_INT + "&arch=" + System.getProperty("os.arch");

        // Without a network no request is made and data stays null.
        if (NetworkUtils.isNetworkAvailable(context)) {
            data = fetchResponse(URL);
        } else {
            data = null;
        }
        result = new ImageResult();
        // A result is always returned: no network, error text or malformed JSON all yield an
        // ImageResult on which neither setter was called, and each key is copied only when
        // present.
        if (data != null) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.has("tier")) {
                    result.setTier(jsonObject.getString("tier"));
                }
                if (jsonObject.has("country")) {
                    result.setCountry(jsonObject.getString("country"));
                }

            } catch (JSONException e) {
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(ImageResult result) {
        callback.onResult(result);
        if (context != null && result != null)
            AppPreferences.setTier(context, result.getTier());
    }

    /**
     * Receives the ImageResult on the main thread once the task finishes.
     */
    public interface ResultCallback {

        public void onResult(ImageResult result);
    }

}
