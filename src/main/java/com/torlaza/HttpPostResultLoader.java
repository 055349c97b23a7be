/*
 * Performs one HTTP POST with no request body on a loader background thread, reads the full
 * response into memory and returns what ResponseParser.parseVersionInfo makes of it as a LinkInfo;
 * any IOException is logged and yields null.
 */
package com.torlaza;

import android.content.AsyncTaskLoader;
import android.content.Context;

import com.torlaza.card.LinkInfo;
import com.torlaza.util.Logger;
import com.torlaza.util.ResponseParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpPostResultLoader extends AsyncTaskLoader<LinkInfo> {

	private String url;

	public HttpPostResultLoader(Context context, final String url) {
		super(context);
		this.url = url;
	}

	@Override
	public LinkInfo loadInBackground() {

		HttpURLConnection connection = null;
		InputStream is = null;
		try {
			connection = (HttpURLConnection)new URL(url).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoInput(true);
			connection.connect();

			is = new BufferedInputStream(connection.getInputStream());
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int readBytes;
			while ((readBytes = is.read(buffer)) != -1) {
				if (readBytes > 0) {
					stream.write(buffer, 0, readBytes);
				}
			}

			// A return inside try still runs finally, so the stream is closed and the connection
			// dropped first; bytes use the platform default charset.
			return ResponseParser.parseVersionInfo(new String(stream.toByteArray()));

		} catch (MalformedURLException e) {
			// MalformedURLException is a subclass of IOException, so it must be caught first; both
			// paths log and fall through to the null return.
			Logger.logException(e);
		} catch (IOException e) {
			Logger.logException(e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					Logger.logException(e);
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}

		return null;
	}

}
