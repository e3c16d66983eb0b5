/*
 * A single static slot: each write replaces the bitmap for every screen that reads it.
 */
package com.renronor.passportidphotomaker;

import android.graphics.Bitmap;

/**
 * The cropped photo that test, saveImage and print share.
 */
public class Utils
{
	public static Bitmap bits;
}
