/*
 * Performs one HTTPS request on a loader's background thread and returns the response body as a
 * JSONObject, or null on failure. loadInBackground calls execute, which builds the URL, adds a
 * Basic auth header and a User-Agent, sends params as the query or the body depending on the
 * method, then reads and parses the reply into the result field. setTestMode affects the
 * credentials only if it is called before the load starts.
 */
package com.torlaza.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.torlaza.util.AppUtils;
import com.torlaza.util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonRequestLoader extends androidx.loader.content.AsyncTaskLoader<JSONObject> {
	public enum ExecuteResult {
		SUCCESS, ERROR
	};

    private String url;
    private String method;
    private String params;
    private JSONObject result;
    private boolean useTestCredentials = false;

	public JsonRequestLoader(Context context, String url, String method, String params) {
		super(context);

		this.url = url;
		this.method = method;
		this.params = params;
    }

    public void setTestMode(boolean flag) {
        useTestCredentials = flag;
    }

    /**
     * Base64 with NO_WRAP keeps the header value on one line. Test mode changes only the password,
     * not the user name.
     */
    private void applyAuth(HttpsURLConnection connection) {
        String username = "API_USER_PLACEHOLDER";
        String password = "API_PASSWORD_PLACEHOLDER";

        if (useTestCredentials) {
            password = "API_TEST_PASSWORD_PLACEHOLDER";
        }

        String basicAuth = "Basic " + Base64.encodeToString((username + ":" + password).getBytes(), Base64.NO_WRAP);
        connection.setRequestProperty("Authorization", basicAuth);
    }

	private ExecuteResult execute() {
		boolean success = true;
		HttpsURLConnection connection = null;
		InputStream is = null;

		try {
			StringBuilder sb = new StringBuilder();
			sb.append(url);

			// Params go into the query only for GET, and only when they are non-null and
			// non-empty. For example, ".../geturls/1" with null params stays unchanged.
			if (TextUtils.equals(method, "GET") && this.params != null) {
				if (!this.params.equals("")) {
					sb.append("?" + this.params);
				}
			}

			URL urlConnection = new URL(sb.toString());
			// The cast requires an https URL, which every Endpoint URL is.
			connection = (HttpsURLConnection) urlConnection.openConnection();

            applyAuth(connection);

			connection.setRequestMethod(this.method);
			String userAgent = System.getProperty("http.agent") + " " + AppUtils.getAppUserAgent(getContext());
			connection.setRequestProperty("User-Agent", userAgent);

			// For POST the params become the body. A null params prints as "null".
			if (TextUtils.equals(this.method, "POST")) {
				connection.setDoOutput(true);
				PrintStream ps = new PrintStream(connection.getOutputStream());
				ps.print(this.params);
				ps.close();
			}

			int responseCode = connection.getResponseCode();
			Logger.logMessage("RESPONSE CODE " + responseCode);
			// A status of 400 or more still reads the error body, so a JSON error body is parsed
			// and returned as a successful result. Only a missing error stream becomes an
			// IOException.
			if (responseCode >= 400) {
				is = connection.getErrorStream();
				if (is == null) {
					throw new IOException("HTTP " + responseCode);
				}
			} else {
				is = connection.getInputStream();
			}

			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			StringBuilder out = new StringBuilder();
			String line;
			// Lines are joined without their line breaks, which the JSON parser accepts.
			while ((line = reader.readLine()) != null) {
				out.append(line);
			}

			// An unparseable body is logged, clears result and counts as an error.
			try {
				this.result = new JSONObject(out.toString());
			} catch (JSONException e) {
				Logger.logException(e);
				this.result = null;
				success = false;
			}
		} catch (IOException e) {
			Logger.logMessage(e.toString());
			// On an I/O failure the result field is not cleared, but loadInBackground returns null
			// anyway.
			success = false;
		} finally {
			// The connection is disconnected before the stream is closed. A failure in either step
			// is only logged.
			try {
				if (connection != null) {
					connection.disconnect();
				}
				if (is != null) {
					is.close();
				}
			} catch (NullPointerException | IOException ex) {
				Logger.logMessage(ex.toString());
			}
		}

		return success ? ExecuteResult.SUCCESS : ExecuteResult.ERROR;
	}

	@Override
	public JSONObject loadInBackground() {
		ExecuteResult result = execute();
		// Callers see either the parsed JSON or null, so they cannot tell an I/O error from a body
		// that would not parse.
		return result == ExecuteResult.SUCCESS ? this.result : null;
	}
}
