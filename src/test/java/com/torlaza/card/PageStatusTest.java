/*
 * PageStatus.parseCodes turns a comma-separated list of a page's marker ids into one status. The
 * second test shows that sorry, error and page-id-change markers decide the status ahead of the
 * tops markers, wherever they stand in the list.
 */
package com.torlaza.card;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PageStatusTest {

    @Test
    public void theMarkerIdsOfAPageGiveItsStatus() {
        assertEquals(PageStatus.TOPS_HONNIN, PageStatus.parseCodes("tops,TS3_honnin"));
        assertEquals(PageStatus.TOPS_KAZOKU, PageStatus.parseCodes("tops,TS3_kazoku"));
        // "tops" without a TS3 member-kind marker is the member-kind error.
        assertEquals(PageStatus.ERROR_MEMBER_KIND, PageStatus.parseCodes("tops"));
        assertEquals(PageStatus.CHOOSE_CARD, PageStatus.parseCodes("chooseCard"));
        assertEquals(PageStatus.NORMAL, PageStatus.parseCodes(""));
    }

    @Test
    public void errorsAndMaintenanceComeBeforeTheMemberKind() {
        assertEquals(PageStatus.SYSTEM_MAINTENANCE_PLAN, PageStatus.parseCodes("sorry1"));
        assertEquals(PageStatus.SYSTEM_MAINTENANCE_SERVICE_STOP, PageStatus.parseCodes("sorry2"));
        // errorSystem comes last here and still wins over "tops,TS3_honnin"; pageIdChange comes
        // first and wins over "tops".
        assertEquals(PageStatus.SYSTEM_ERROR, PageStatus.parseCodes("tops,TS3_honnin,errorSystem"));
        assertEquals(PageStatus.LOGIN_ID_FORCE_CHANGE, PageStatus.parseCodes("pageIdChange,tops"));
    }
}
