package com.torlaza.card;

import com.torlaza.util.AppUtils;

/**
 * The signed-in member's type, read from the relation code (ZkgCd) of the session cookie: "0" is
 * the card holder himself.
 */
public class MemberTypeHolder {
    public enum MemberType {
        person,
        family
    }

    public static MemberType getCurrentMemberType() {
        return "0".equals(AppUtils.getCookieValue("ZkgCd")) ? MemberType.person : MemberType.family;
    }
}
