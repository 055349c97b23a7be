package com.torlaza.util;

import android.content.Context;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class WebViewHelper {
    public static final String APP_LOG_PREFIX = "app:";
    private static final String JQUERY_SUFFIX = "_2_1_4";

    /**
     * Get Contents of jQuery Library
     */
    public static String getJqueryScript (Context context) {
        return readAssetFile("jquery-2.1.4.min.js", context);
    }

    // Returns the text of an app log console message, or an empty string for other messages
    public static String parseAppLog (ConsoleMessage consoleMessage) {
        String app_log = "";

        Boolean is_app_log = consoleMessage.messageLevel().equals(ConsoleMessage.MessageLevel.LOG)
                && consoleMessage.message().startsWith(APP_LOG_PREFIX);

        if (is_app_log) {
            app_log = consoleMessage.message();

            app_log = app_log.replace(APP_LOG_PREFIX,"");

            app_log = stripQuotes(app_log);
        }

        return app_log;
    }

    /**
     * Removes the double quotes around a string when both ends are quoted
     */
    public static String unquote (String s) {
        if (s.isEmpty())
            return s;

        if (s.length() < 2)
            return s;

        int firstQuotePosition = s.indexOf("\"");
        int lastQuotePosition = s.lastIndexOf("\"");

        if (firstQuotePosition == 0 && lastQuotePosition == (s.length() - 1)) {
            s = s.substring(1, lastQuotePosition);
        }

        return s;
    }

    /**
     * Retrieve the specified file as a String
     */
    public static final String readAssetFile(String fileName, Context context){
        String fileContent = "";
        InputStream is = null;
        BufferedReader reader = null;

        try {
            // grab the file as an InputStream
            is = context.getAssets().open(fileName);
            reader = new BufferedReader(new InputStreamReader(is));
            String line= "";
            while ((line = reader.readLine()) != null)
                fileContent += line + "\n";

        } catch (Exception e) {
            // log the failure and return what was read so far
            Logger.logException(e);

        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
        return fileContent;
    }

    /**
     * inject javascript into the loaded page
     */
    public static void evaluateJs (WebView view, String script, boolean logResult) {
        script = (logResult) ? "var app_log = " + script + "console.log(\"" + APP_LOG_PREFIX + "\"+ app_log );" : script;
        view.loadUrl("javascript:"+script);
    }

    public static void injectScript (WebView view, String script, boolean wrap_function, Context context) {
        String jquery_no_conflict = getJqueryScript(context);

        script = script.replaceAll("\\$\\.", "jQuery"+ JQUERY_SUFFIX +".");
        script = script.replaceAll("\\$\\(", "jQuery"+ JQUERY_SUFFIX +"(");

        String javascript = (
                // remove jQuery's conflict with other frameworks
                "jQuery" + JQUERY_SUFFIX + " = jQuery.noConflict(true);"
                        + (
                        // either assign the result to app_log and log it with the app prefix,
                        // or run the script as it is
                        !wrap_function ? script :
                                "var app_log = " + script + ";"
                                        + "console.log(\"" + APP_LOG_PREFIX + "\"+ app_log );"
                )
        );

        Logger.logMessage(script);
        WebViewHelper.evaluateJs(view, jquery_no_conflict + javascript, false);
    }

    /**
     * Removes a leading and a trailing double quote
     */
    private static String stripQuotes(String s) {
        if (s.isEmpty())
            return s;

        s = (s.charAt(0) == '"') ? s.substring(1) : s;

        s = (s.charAt(s.length() - 1) == '"') ? s.substring(0, s.length() - 1) : s;

        return s;
    }

}
