/*
 * Lists 38 frame drawable ids, frame00 through frame37, so an index runs from 0 to 37. The chooser
 * grid shows them in reverse: EditorTest expects cell p to hold entry 37 − p, so cell 2 holds
 * ListFrame[35], and that index, not the cell number, is the position the editor receives.
 */
package com.bramerel.frame.lib;

import com.example.photo_frame_halloween_edition_lib.R;

/**
 * The bundled frame drawables, oldest first; the frame grid shows them newest first.
 */
public class FrameHolder {
    /**
     * Its length, 38, is the cell count the chooser grid is tested for; an editor position of 99
     * lies outside it.
     */
    public static int[] ListFrame = {
            R.drawable.frame00,
            R.drawable.frame01,
            R.drawable.frame02,
            R.drawable.frame03,
            R.drawable.frame04,
            R.drawable.frame05,
            R.drawable.frame06,
            R.drawable.frame07,
            R.drawable.frame08,
            R.drawable.frame09,
            R.drawable.frame10,
            R.drawable.frame11,
            R.drawable.frame12,
            R.drawable.frame13,
            R.drawable.frame14,
            R.drawable.frame15,
            R.drawable.frame16,
            R.drawable.frame17,
            R.drawable.frame18,
            R.drawable.frame19,
            R.drawable.frame20,
            R.drawable.frame21,
            R.drawable.frame22,
            R.drawable.frame23,
            R.drawable.frame24,
            R.drawable.frame25,
            R.drawable.frame26,
            R.drawable.frame27,
            R.drawable.frame28,
            R.drawable.frame29,
            R.drawable.frame30,
            R.drawable.frame31,
            R.drawable.frame32,
            R.drawable.frame33,
            R.drawable.frame34,
            R.drawable.frame35,
            R.drawable.frame36,
            R.drawable.frame37
    };
}
