/*
 * decodeFile reads only the bounds first, picks a sample size from them, then decodes for real.
 * adjustImageOrientation asks MainActivity for the turn the path needs and rotates only when that
 * turn is not zero.
 */
package com.renronor.passportidphotomaker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Decodes the camera photo near the size it is shown at and turns it upright by its EXIF
 * orientation.
 */
public class Smart_AdjustBitmap
{
	/**
	 * Samples the photo down by the smallest power of two that fits it within width x height.
	 * Returns null when the file cannot be decoded.
	 */
	public static Bitmap decodeFile(File f, int height, int width)
	{
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(f.getPath(), bounds);

		int scale = 1;
		// Example: a 1600x1200 photo into 500x500. Scale 1 and scale 2 (800x600) are too big;
		// scale 4 gives 400x300, which fits, so the loop stops there.
		while (bounds.outWidth / scale > width || bounds.outHeight / scale > height)
		{
			scale *= 2;
		}

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = scale;
		return BitmapFactory.decodeFile(f.getPath(), options);
	}

	public static Bitmap adjustImageOrientation(File f, Bitmap image)
	{
		// The result goes straight to rotateImage as degrees. A result of 0 returns the very same
		// bitmap, not a copy.
		int rotation = MainActivity.necessaryRotation(f.getPath());
		if (rotation == 0)
		{
			return image;
		}
		return ColorImageProcessor.rotateImage(image, rotation);
	}
}
