package com.torlaza.model;

import com.torlaza.b.enums.ScreenCode;
import com.torlaza.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result of a submitted web form, parsed from a JSON string.
 * <br><br>
 * {@link FormResult} objects have three fields:
 * <ul>
 *     <li><b>formName</b>: indicates which form the result came from</li>
 *     <li><b>success</b>: indicates whether or not the result was successful</li>
 *     <li><b>errorMessage</b>: the error message shown by the form, if any</li>
 * </ul>
 */
public class FormResult {

    private static final String KEY_SUCCESS_FLAG = "success";
    private static final String KEY_FORM_NAME = "formName";
    private static final String KEY_ERROR_MESSAGE = "errorMessage";

    /**
     * Indicates whether or not this {@link FormResult} object is the result of a successful interaction.
     */
    private boolean success;

    /**
     * Stores the specific {@link ScreenCode} of the form that created this {@link FormResult} object.
     */
    private ScreenCode formName;
    /**
     * Error text from the form, or the exception text when parsing failed.
     */
    private String errorMessage;
    /**
     * The constructor for a {@link FormResult} object.
     * @param console The JSON string describing the result of the submitted form.
     */
    public FormResult(String console) {
        // Malformed JSON or any missing key gives a failed result with UNDEFINED as the form name.
        try {
            JSONObject response = new JSONObject(console);
            // All three keys are required. Fields set before a throw are overwritten in the catch,
            // so a partly parsed result is never kept.
            success = response.getBoolean(KEY_SUCCESS_FLAG);
            formName = ScreenCode.fromCode(response.getString(KEY_FORM_NAME));
            errorMessage = response.getString(KEY_ERROR_MESSAGE);
        } catch (JSONException ex) {
            Logger.logException(ex);
            success = false;
            formName = ScreenCode.UNDEFINED;
            errorMessage = ex.toString();
        }
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Getter for the {@link ScreenCode} object associated with this {@link FormResult} object.
     * @return the val of {@link #formName}
     */
    public ScreenCode getFormName() {
        return formName;
    }

    /**
     * Getter for the {@link #success} flag.
     * @return the val of {@link #success}
     */
    public boolean isSuccess() {
        return success;
    }
}
