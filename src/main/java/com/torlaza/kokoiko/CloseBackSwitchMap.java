/*
 * Maps ToolbarMode ordinals to switch case numbers: Close becomes 1 and Back becomes 2.
 */
package com.torlaza.kokoiko;

/**
 * Switch indices for the constants of BaseFragment.ToolbarMode.
 */
public final class CloseBackSwitchMap
{
    /**
     * Sized from values(), so every constant has a slot; any constant not set below reads 0.
     */
    public static final int[] $SwitchMap$com$torlaza$kokoiko$BaseFragment$NavigationButton =
            new int[BaseFragment.ToolbarMode.values().length];

    static
    {
        $SwitchMap$com$torlaza$kokoiko$BaseFragment$NavigationButton[BaseFragment.ToolbarMode.Close.ordinal()] = 1;
        $SwitchMap$com$torlaza$kokoiko$BaseFragment$NavigationButton[BaseFragment.ToolbarMode.Back.ordinal()] = 2;
    }
}
