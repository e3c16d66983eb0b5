/*
 * Each method builds a Matrix for one turn or mirror and redraws the whole source through it, with
 * filtering on.
 */
package com.renronor.passportidphotomaker;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * The turns and mirrors of setImage. Each returns a new bitmap and leaves the source as it was.
 */
public class ColorImageProcessor
{
	public static Bitmap rotateImage(Bitmap src, float degrees)
	{
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
	}

	/**
	 * Type 1 mirrors left-right, type 2 turns the image upside down.
	 */
	public static Bitmap flipImage(Bitmap src, int type)
	{
		Matrix matrix = new Matrix();
		// Any type other than 1 or 2 scales by (1, 1) and gives an unchanged copy. createBitmap
		// moves the mirrored bounds back to the origin, so no offset is needed.
		matrix.preScale(type == 1 ? -1.0F : 1.0F, type == 2 ? -1.0F : 1.0F);
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
	}
}
