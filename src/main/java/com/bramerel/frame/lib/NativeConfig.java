/*
 * Holds shared constants: string constants named as folders, a cell count of 1, and two character
 * arrays. The arrays are public, static and not final, so any code can reassign them or edit them
 * in place.
 */
package com.bramerel.frame.lib;

public class NativeConfig {
    public static final String FOLDER_ROOT = "Photo_Frame_Pro";
    public static final String FOLDER_NAME = "Beautiful Photo Frame Collage";
    public static final String FOLDER_TEMP = "Photo_Frame_Capture";
    public static final int CELL_NUMBER = 1;
    public static char[] urlAds =
            {'a', 'p', 'i', 'A', 'p', 'p', 'B', 'r', 'o', 'a', 'd', 'c', 'a', 's', 't', '_', '1'};
    public static char[] urlGetFrameByPosition =
            {'p', 'h', 'o', 't', 'o', '_', 'f', 'r', 'a', 'm', 'e', '_', 'w', 'o', 'm', 'e', 'n', '_', 'l', 'i', 't', 'e', '_', 'G', 'e', 't', '_', 'F', 'r', 'a', 'm', 'e'};
}
