/*
 * A single static slot, so a new entry overwrites any text not yet used.
 */
package com.renverio.naturephotoframes.utilities;

/**
 * Carries the text entered in AddTextActivity back to EditingActivity, which clears it once used.
 */
public class TextHolder {
    public static String text;
}
