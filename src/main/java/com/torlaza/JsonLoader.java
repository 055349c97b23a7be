/*
 * Sends a POST request to a URL on a background thread, reads the whole response body and parses
 * it as a JSON object. A failure to open the connection, read the body or parse the JSON yields
 * null instead of an exception. The parsed object is also kept in the result field.
 */
package com.torlaza;

import android.content.AsyncTaskLoader;
import android.content.Context;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonLoader extends AsyncTaskLoader<JSONObject>
{

  private String      url;
  private JSONObject  result;

  public JsonLoader(Context context, String url)
  {
    super(context);
    this.url = url;
  }

  @Override
  public JSONObject loadInBackground()
  {
    HttpURLConnection connection = null;

    try
    {
      URL u = new URL(this.url);
      connection = (HttpURLConnection) u.openConnection();
    }
    catch(IOException e)
    {
    }
    if(connection == null)
    {
      return null;
    }
    try
    {
      connection.setRequestMethod("POST");
      connection.setDoInput(true);
      connection.connect();
    }
    catch(IOException e)
    {
    }

    BufferedInputStream in = null;
    try
    {
      in = new BufferedInputStream(connection.getInputStream());
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      int p;
      byte[] buf = new byte[1024];
      // read returns -1 only at end of stream, so the loop copies at most 1024 bytes per pass
      // until the body ends.
      while((p = in.read(buf)) != -1)
      {
        if(p > 0)
        {
          out.write(buf, 0, p);
        }
      }
      result = new JSONObject(new String(out.toByteArray()));
      return result;
    }
    catch(IOException e)
    {
    }
    catch(JSONException e)
    {
      e.printStackTrace();
    }
    finally
    {
      if(in != null)
      {
        try
        {
          in.close();
        }
        catch(IOException e)
        {
        }
      }
      // This finally block also runs after the return inside the try, so the connection is closed
      // on success too.
      connection.disconnect();
    }
    return null;
  }
}
