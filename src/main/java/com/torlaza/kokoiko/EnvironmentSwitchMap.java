package com.torlaza.kokoiko;

/**
 * Switch indices for the constants of ServerConfig.Environment.
 */
public final class EnvironmentSwitchMap
{
    public static final int[] $SwitchMap$com$torlaza$kokoiko$ServerConfig$Environment =
            new int[ServerConfig.Environment.values().length];

    static
    {
        // Only DEVELOP is mapped, to 1; every other environment keeps 0.
        $SwitchMap$com$torlaza$kokoiko$ServerConfig$Environment[ServerConfig.Environment.DEVELOP.ordinal()] = 1;
    }
}
