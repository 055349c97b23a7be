/*
 * Parses a page response JSON string into a classified result: the pageId decides a status of
 * success, error or undefined and a page type, and the form name, error title, error message and
 * contents object are kept for callers. parse must be called before the getters or checks mean
 * anything; until then status and type are undefined and the string fields are null. The is
 * methods only compare the stored status or type, so two can be true at once, for example isError
 * and isAuthError.
 */
package app.card;

import org.json.JSONObject;

public class PageResponse {

    /**
     * These defaults stay in force until setPageId maps a known id; errorType holds the page type
     * for successful pages too, not only for errors.
     */
    private ResultCode status = ResultCode.UNDEFINED;
    private PageType errorType = PageType.undefined;

    private String formName;
    private String errorTitle;
    private String errorMessage;
    private JSONObject contents;


    public JSONObject getContents() {
        return contents;
    }

    /**
     * A response needs all five keys pageId, formName, errorTitle, errorMessage and contents. If
     * any lookup after pageId fails, the catch resets status and type to undefined even though
     * setPageId already classified the page. A null response or invalid JSON takes the same path,
     * leaving the strings empty and contents null.
     */
    public void parse(String response) {
        try {
            String str = new String(response.getBytes("UTF8"), "UTF8");
            JSONObject obj = new JSONObject(str);
            setPageId(obj.getString("pageId"));

            formName = obj.getString("formName");
            errorTitle = obj.getString("errorTitle");
            errorMessage = obj.getString("errorMessage");
            contents = obj.getJSONObject("contents");
        } catch (Exception e) {
            status = ResultCode.UNDEFINED;
            errorType = PageType.undefined;

            formName = "";
            errorTitle = "";
            errorMessage = "";
            contents = null;
        }
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Maps a page id to a status and page type: login, json, chooseCardJSON, chooseCard, myPageTop
     * and fuelDiscount count as success, the other listed ids as error, and any other id as
     * undefined. Matching is exact and case-sensitive, so "Login" falls to the default. A null id
     * throws, which parse catches.
     */
    public void setPageId(String pageId) {
        switch (pageId) {
            case "login":
                status = ResultCode.SUCCESS;
                errorType = PageType.login;
                break;
            case "authError":
                status = ResultCode.ERROR;
                errorType = PageType.authError;
                break;
            case "accessControlError":
                status = ResultCode.ERROR;
                errorType = PageType.accessControlError;
                break;
            case "pageTransitionError":
                status = ResultCode.ERROR;
                errorType = PageType.pageTransitionError;
                break;
            case "systemError":
                status = ResultCode.ERROR;
                errorType = PageType.systemError;
                break;
            case "sorry1":
                status = ResultCode.ERROR;
                errorType = PageType.sorry1;
                break;
            case "sorry2":
                status = ResultCode.ERROR;
                errorType = PageType.sorry2;
                break;
            case "ownersLoan":
                status = ResultCode.ERROR;
                errorType = PageType.ownersLoan;
                break;
            case "ownersLease":
                status = ResultCode.ERROR;
                errorType = PageType.ownersLease;
                break;

            case "commonError":
                status = ResultCode.ERROR;
                errorType = PageType.commonError;
                break;
            case "unsubscribedMembers":
                status = ResultCode.ERROR;
                errorType = PageType.unsubscribedMembers;
                break;
            case "json":
                status = ResultCode.SUCCESS;
                errorType = PageType.json;
                break;
            case "chooseCardJSON":
                status = ResultCode.SUCCESS;
                errorType = PageType.chooseCardJson;
                break;
            case "chooseCard":
                status = ResultCode.SUCCESS;
                errorType = PageType.chooseCard;
                break;
            case "myPageTop":
                status = ResultCode.SUCCESS;
                errorType = PageType.myPageTop;
                break;
            case "fuelDiscount":
                status = ResultCode.SUCCESS;
                errorType = PageType.fuelDiscount;
                break;
            default:
                status = ResultCode.UNDEFINED;
                errorType = PageType.undefined;
                break;
        }
    }

    public String getErrorTitle() {
        return errorTitle;
    }

    public String getFormName() {
        return formName;
    }

    public boolean isAccessControlError() {
        return (PageType.accessControlError == errorType);
    }

    public boolean isAuthError() {
        return (PageType.authError == errorType);
    }

    public boolean isChooseCardJson() {
        return (PageType.chooseCardJson == errorType);
    }

    public boolean isChooseCard() {
        return (PageType.chooseCard == errorType);
    }

    public boolean isCommonError() {
        return (PageType.commonError == errorType);
    }

    /**
     * Checks the status rather than the page type, so it is true for every id mapped to ERROR
     * above.
     */
    public boolean isError() {
        return (ResultCode.ERROR == status);
    }
    public boolean isFuelDiscount() {
        return (PageType.fuelDiscount == errorType);
    }

    public boolean isJson() {
        return (PageType.json == errorType);
    }

    public boolean isLogin() {
        return (PageType.login == errorType);
    }

    public boolean isMyPageTop() {
        return (PageType.myPageTop == errorType);
    }

    public boolean isPageIdChange() {
        return (PageType.pageIdChange == errorType);
    }

    public boolean isPageTransitionError() {
        return (PageType.pageTransitionError == errorType);
    }

    public boolean isSorry1() {
        return (PageType.sorry1 == errorType);
    }

    public boolean isSorry2() {
        return (PageType.sorry2 == errorType);
    }

    public boolean isSuccess() {
        return (ResultCode.SUCCESS == status);
    }

    public boolean isSystemError() {
        return (PageType.systemError == errorType);
    }

    /**
     * True before parse, after a failed parse, and for any unmapped page id.
     */
    public boolean isUndefined() {
        return (ResultCode.UNDEFINED == status);
    }

    public boolean isUnsubscribedMembers() {
        return (PageType.unsubscribedMembers == errorType);
    }
}
