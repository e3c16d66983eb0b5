/*
 * Lets the user rotate or flip the photo passed in MainActivity.biimage before moving on to the
 * test screen. Each edit listener reads the bitmap shown in img, transforms it with
 * ColorImageProcessor, shows the result and copies it into the static bitmap. Because of this,
 * edits stack in click order and bitmap stays in step with the view. performCrop sends the image
 * to the system crop action, and onActivityResult puts the returned image back into img and
 * bitmap. Back returns to MainActivity; apply finishes this screen and opens test.
 */
package com.renronor.passportidphotomaker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;

public class setImage extends Activity {

	ImageView back, apply, img, left, right, horizontal, verticle, crop;
	
	boolean crp = false;
	/**
	 * Request code that links the crop result in onActivityResult to performCrop.
	 */
	final int PIC_CROP = 1;
	/**
	 * These are static, so the edited bitmap stays reachable from other classes after this
	 * activity finishes.
	 */
	static Bitmap main,bitmap,biimage;
	String Name,Name1;
	boolean flag=false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_image);

		img = findViewById(R.id.main_image);
		left = findViewById(R.id.iv_rotate_left);
		right = findViewById(R.id.iv_rotate_right);
		horizontal = findViewById(R.id.iv_flip_horizontal);
		verticle = findViewById(R.id.iv_flip_vertical);
		apply = findViewById(R.id.done);
		back = findViewById(R.id.back);

		back.setOnClickListener(new BackClickListener());
		apply.setOnClickListener(new ApplyClickListener());

		Bundle extras = getIntent().getExtras();
		if(extras!=null)
		{
			Name = extras.getString("cam");
		}
		
		img.setImageBitmap(MainActivity.biimage);
		// Reads the bitmap back through the drawable, so bitmap starts as exactly the image shown.
		bitmap = ((BitmapDrawable) img.getDrawable()).getBitmap();

		left.setOnClickListener(new RotateLeftClickListener());
		right.setOnClickListener(new RotateRightClickListener());
		horizontal.setOnClickListener(new FlipHorizontalClickListener());
		verticle.setOnClickListener(new FlipVerticalClickListener());

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{

		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == PIC_CROP)
		{
			// A crop result may carry the image inline under the data extra, or only as a Uri
			// whose path is decoded as a file.
			if (data != null)
			{
				// get the returned data
				Bundle extras = data.getExtras();
				// get the cropped bitmap
				if (extras != null) {
					Bitmap photo = extras.getParcelable("data");
					img.setImageBitmap(photo);
					bitmap = ((BitmapDrawable) img.getDrawable()).getBitmap();
				} else {

					Uri ss = data.getData();
					if (ss != null) {
						Bitmap bmp = BitmapFactory.decodeFile(ss.getPath());
						img.setImageBitmap(bmp);
						bitmap = ((BitmapDrawable) img.getDrawable()).getBitmap();
					}
				}
			}
		}
	}

	private void performCrop(Bitmap bit) {
		// take care of exceptions

		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			bit.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
			// The crop action is given a Uri, so the bitmap is first inserted into the media store
			// under the title Title.
			String path = MediaStore.Images.Media.insertImage(getApplicationContext().getContentResolver(), bit, "Title",
					null);
			Uri picUri = Uri.parse(path);
			// call the standard crop action intent (the user device may not
			// support it)
			Intent cropIntent = new Intent("com.android.camera.action.CROP");
			// indicate image type and Uri
			cropIntent.setDataAndType(picUri, "image/*");
			// set crop properties

			cropIntent.putExtra("outputX", 300);
			// Asks for a 300 by 300 square returned inline, which onActivityResult reads from the
			// data extra.
			cropIntent.putExtra("outputY", 300);
			cropIntent.putExtra("aspectX", 1);
			cropIntent.putExtra("aspectY", 1);
			// retrieve data on return
			cropIntent.putExtra("crop", true);
			cropIntent.putExtra("return-data", true);
			// start the activity - we handle returning in onActivityResult
			startActivityForResult(cropIntent, PIC_CROP);
		} catch (ActivityNotFoundException anfe) {
			// display an error message
			Toast toast = Toast.makeText(this, "Whoops - your device doesn't support the crop action!",
					Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	
	@Override
	public void onBackPressed() {
		back();
	}

	public void back() {
		// Returns to MainActivity with clear flags and finishes this screen, so it is not left
		// behind on the back stack.
		Intent i = new Intent(setImage.this, MainActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i);
		finish();
	}

	class RotateRightClickListener implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {

			// Starts from the bitmap on screen rather than from main, so repeated clicks build on
			// the last edit, including a crop result.
			main = ((BitmapDrawable) img.getDrawable()).getBitmap();
			main = ColorImageProcessor.rotateImage(main, 90.0F);
			img.setImageBitmap(main);
			bitmap = ((BitmapDrawable) img.getDrawable()).getBitmap();
		}
	}
	class RotateLeftClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View arg0) {
			main = ((BitmapDrawable) img.getDrawable()).getBitmap();
			main = ColorImageProcessor.rotateImage(main, -90.0F);
			img.setImageBitmap(main);
			bitmap = ((BitmapDrawable) img.getDrawable()).getBitmap();
		}
	}

	class FlipHorizontalClickListener implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			main = ((BitmapDrawable) img.getDrawable()).getBitmap();
			main = ColorImageProcessor.flipImage(main, 1);
			img.setImageBitmap(main);
			bitmap = ((BitmapDrawable) img.getDrawable()).getBitmap();
		}
	}

	class FlipVerticalClickListener implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			main =  ((BitmapDrawable) img.getDrawable()).getBitmap();
			main = ColorImageProcessor.flipImage(main, 2);
			img.setImageBitmap(main);
			bitmap = ((BitmapDrawable) img.getDrawable()).getBitmap();
		}
	}

	class ApplyClickListener implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			// finish runs before startActivity. The new screen still opens because finish only
			// schedules this activity to close.
			finish();
			startActivity(new Intent(setImage.this, test.class));

		}
	}

	class BackClickListener implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			back();
		}
	}

}
