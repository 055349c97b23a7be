/*
 * Posts a string body to a URL on an AsyncTask background thread and returns the response text,
 * which onPostExecute only logs. Unlike JsonRequestLoader, it sends no Authorization header, does
 * not follow redirects and does not parse the reply.
 */
package com.torlaza.api;

import android.content.Context;
import android.os.AsyncTask;

import com.torlaza.util.AppUtils;
import com.torlaza.util.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

final class PostRequestTask extends AsyncTask<Void, Void, String> {
    final String url;
    final Context context;
    final String body;

    PostRequestTask(String url, Context context, String body) {
        this.url = url;
        this.context = context;
        this.body = body;
    }

    @Override
    protected String doInBackground(Void... params) {
        URL url;
        HttpURLConnection connection = null;
        // Same User-Agent form as JsonRequestLoader: the system http.agent, a space, then the
        // app's own agent string.
        String userAgent =
                System.getProperty("http.agent") + " " + AppUtils.getAppUserAgent(context);
        String response = "";
        try {
            url = new URL(this.url);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            // A 3xx reply is not followed, and its own body is read as the response.
            connection.setInstanceFollowRedirects(false);
            connection.setRequestProperty("User-Agent", userAgent);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            OutputStream os = connection.getOutputStream();
            // The body is written as UTF-8, and the writer is closed before the response is
            // requested.
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(body);
            writer.flush();
            writer.close();
            os.close();
            connection.connect();
            Logger.logMessage(connection.getResponseMessage());
            // getInputStream throws IOException for a status of 400 or more. Such replies end in
            // the catch and return the empty string.
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            // Response lines are joined without line breaks.
            response = builder.toString();
        } catch (IOException e) {
            // an empty response is returned on failure
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        return response;
    }

    @Override
    protected void onPostExecute(final String result) {
        super.onPostExecute(result);
        // Runs on the main thread after doInBackground. An empty string after "result: " means a
        // failure or an empty reply.
        Logger.logMessage(String.format("result: %s", result));
    }
}
