package com.torlaza.card;

import java.util.Arrays;
import java.util.List;

/**
 * What the page-state script found on a member-site page. Its "status" is the comma-joined list
 * of the page's marker ids; sorry pages and the system error also carry an error message and a
 * target URL, kept on the constant until the next page sets them again.
 */
public enum PageStatus {
    SYSTEM_MAINTENANCE_PLAN("sorry1"),
    SYSTEM_MAINTENANCE_SERVICE_STOP("sorry2"),
    SYSTEM_ERROR("errorSystem"),
    ACCESS_CONTROLL_ERROR("errorAccessControl"),
    PAGE_TRANSITION_ERROR("errorPageTransition"),
    LOGIN_ID_FORCE_CHANGE("pageIdChange"),
    CHOOSE_CARD("chooseCard"),
    TOPS_HONNIN("TS3_honnin"),
    TOPS_KAZOKU("TS3_kazoku"),
    /**
     * The member top ("tops") without a holder or family marker.
     */
    ERROR_MEMBER_KIND("tops"),
    NORMAL("");

    private final String code;
    private String errorMessage;
    private String targetUrl;

    PageStatus(String code) {
        this.code = code;
    }

    /**
     * The first status, in declaration order, whose id is among the codes; NORMAL when none is.
     * For example "tops,TS3_kazoku" gives TOPS_KAZOKU and "tops" alone ERROR_MEMBER_KIND.
     */
    public static PageStatus parseCodes(String codes) {
        List<String> ids = Arrays.asList(codes.split(","));
        for (PageStatus status : values()) {
            if (ids.contains(status.code)) {
                return status;
            }
        }
        return NORMAL;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
