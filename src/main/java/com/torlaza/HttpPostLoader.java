/*
 * Performs one HTTP POST with no request body on a loader background thread and returns the whole
 * response body as a String, or null if opening, connecting or reading throws an IOException.
 */
package com.torlaza;

import android.content.AsyncTaskLoader;
import android.content.Context;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpPostLoader extends AsyncTaskLoader<String> {

	private String url;

	public HttpPostLoader(Context context, final String url) {
		super(context);
		this.url = url;
	}

	@Override
	public String loadInBackground() {
		String response;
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
			// Copies 1024-byte chunks until read returns -1, so the full body is buffered in
			// memory before it is decoded.
			while ((readBytes = is.read(buffer)) != -1) {
				if (readBytes > 0) {
					stream.write(buffer, 0, readBytes);
				}
			}

			// Bytes are decoded with the platform default charset.
			response = new String(stream.toByteArray());

		} catch (IOException e) {
			response = null;
		} finally {
			// Runs on success and failure alike; a failed close is ignored so it cannot change the
			// result already chosen.
			if (is != null) {
				try {
					is.close();
				} catch (IOException ignored) {
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}

		return response;
	}

}
