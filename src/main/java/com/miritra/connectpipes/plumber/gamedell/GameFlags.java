/*
 * Public static session values that any code may read or overwrite.
 */
package com.miritra.connectpipes.plumber.gamedell;

public class GameFlags {

    public static boolean isActive = false;
    public static int currentLevel = 0;
    public static int selectedLevel = -1;
}
