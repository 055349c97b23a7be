/*
 * Maps the DEVELOP constant's ordinal to case 1; every other Environment2 constant keeps the
 * default 0.
 */
package com.torlaza.kokoiko;

/**
 * Switch indices for the constants of ShopLoader.Environment2.
 */
public final class EnvironmentSwitchMap
{
    public static final int[] $SwitchMap$com$torlaza$kokoiko$ServerConfig$Environment =
            new int[ShopLoader.Environment2.values().length];

    static
    {
        $SwitchMap$com$torlaza$kokoiko$ServerConfig$Environment[ShopLoader.Environment2.DEVELOP.ordinal()] = 1;
    }
}
