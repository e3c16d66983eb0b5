/*
 * Copies the crop from Utils.bits into its own static field, shows it, and keeps the size code
 * from the intent. Done opens saveImage, and back returns to test with the task cleared. The
 * static fields outlive this activity, so the next screen can read them after finish.
 */
package com.renronor.passportidphotomaker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows the cropped photo. saveImage reads the size code and the photo from its static fields.
 */
public class editImage extends Activity
{
	static String sizeCode;
	static Bitmap croppedBitmap;
	ImageView img, done, back;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.print_copy);

		// saveImage's back starts this screen without "size", so the last code is kept then.
		if (getIntent().hasExtra("size"))
		{
			sizeCode = getIntent().getStringExtra("size");
		}
		// The crop is copied on every create, so a new crop in Utils.bits replaces the old one
		// even when the size code is kept.
		croppedBitmap = Utils.bits;

		img = findViewById(R.id.image1);
		done = findViewById(R.id.done);
		back = findViewById(R.id.back);
		img.setImageBitmap(croppedBitmap);

		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(editImage.this, saveImage.class));
				// Finishing removes this screen, so saveImage's back has to start it again. The
				// size code therefore survives only through the static field.
				finish();
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onBackPressed()
	{
		Intent i = new Intent(editImage.this, test.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i);
		finish();
	}
}
