package com.torlaza.Fragment;

import com.torlaza.card.PageStatus;

/**
 * Maps each PageStatus ordinal to a fixed case number from 1 to 10. A switch over it keeps stable
 * labels even if the enum's order changes.
 */
class ErrorTypeSwitchMap
{
    /**
     * Sized to PageStatus.values().length. Any constant not assigned below keeps 0.
     */
    static final int[] $SwitchMap$com$torlaza$card$PageStatus = new int[PageStatus.values().length];

    static
    {
        // Each assignment has its own try. A constant absent from the PageStatus loaded at
        // runtime throws NoSuchFieldError for that entry only, and the rest still fill in.
        try
        {
            $SwitchMap$com$torlaza$card$PageStatus[PageStatus.SYSTEM_MAINTENANCE_PLAN.ordinal()] = 1;
        }
        catch (NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$torlaza$card$PageStatus[PageStatus.SYSTEM_MAINTENANCE_SERVICE_STOP.ordinal()] = 2;
        }
        catch (NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$torlaza$card$PageStatus[PageStatus.SYSTEM_ERROR.ordinal()] = 3;
        }
        catch (NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$torlaza$card$PageStatus[PageStatus.ACCESS_CONTROLL_ERROR.ordinal()] = 4;
        }
        catch (NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$torlaza$card$PageStatus[PageStatus.PAGE_TRANSITION_ERROR.ordinal()] = 5;
        }
        catch (NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$torlaza$card$PageStatus[PageStatus.LOGIN_ID_FORCE_CHANGE.ordinal()] = 6;
        }
        catch (NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$torlaza$card$PageStatus[PageStatus.CHOOSE_CARD.ordinal()] = 7;
        }
        catch (NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$torlaza$card$PageStatus[PageStatus.TOPS_HONNIN.ordinal()] = 8;
        }
        catch (NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$torlaza$card$PageStatus[PageStatus.TOPS_KAZOKU.ordinal()] = 9;
        }
        catch (NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$torlaza$card$PageStatus[PageStatus.NORMAL.ordinal()] = 10;
        }
        catch (NoSuchFieldError e) { }
    }
}
