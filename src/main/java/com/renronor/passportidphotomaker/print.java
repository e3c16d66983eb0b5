/*
 * Shows the bitmap left in the static saveImage.bitmap and, when done is tapped, writes it as a
 * JPEG into a folder named after app_name on external storage. onCreate picks that folder with
 * createFolders, which falls back to the storage root if the folder cannot be made. The saveImage
 * method opens a timestamped file, compresses the bitmap into it and asks the media scanner to
 * index it, returning false at the first failure. Back, from the button or the system key, starts
 * the saveImage activity with CLEAR_TOP and CLEAR_TASK. A loaded interstitial is shown after a
 * successful save and on back.
 */
package com.renronor.passportidphotomaker;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;

public class print extends Activity {
	private Context context;
	ImageView btn, btn1, img, img1, img2, img3, img4, img5, img6, img7, img8, img9, img10, img11, img12, img13, img14, img15, img16, img17, img18, img19, img20, img21, img22, img23, img24, img25, img26, img27, img28, img29,
			img30, img31, img32, img33, img34, mImg;
	Bundle extras;
	Bitmap imageBitmap, bm, mybits;
	ActionBar.LayoutParams params;
	int Name;
	String mybits2;
	LinearLayout mGallery;
	FrameLayout fram;
	String applicationName;
	/**
	 * Static, so every instance shares it. Each onCreate overwrites it with the app name.
	 */
	private static String FOLDER_NAME = "";
	Boolean isFromMain = false;
	boolean isImageEffectable = false;
	Uri mImageUri, screenshotUri;
	private File mGalleryFolder;
	Gallery gallery;
	GridView lvImageList;
	Bitmap bmp;
	int index, index2, row, centerX, ch, cw, height, width;
	Float left, top;
	Bitmap bitmap;
	CropImageView cropImageView;
	

	private InterstitialAd interstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.print_copy);

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.admobentry));
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
		applicationName = getResources().getString(R.string.app_name);
		FOLDER_NAME = applicationName;
		mGalleryFolder = createFolders();
		mybits = Utils.bits;
		// Read from static fields, so the saveImage activity must have set its bitmap before this
		// screen starts. If it is null, the view is blank and compress throws inside saveImage(),
		// which reports a failed save.
		imageBitmap = saveImage.bitmap;

		img = findViewById(R.id.image1);
		btn1 = findViewById(R.id.done);
		btn = findViewById(R.id.back);

		
		img.setImageBitmap(imageBitmap);

		btn1.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View v) {
				
				// The ad is tried only on the success path, and the failure toast never shows it.
				if (saveImage()) {
					Toast.makeText(getApplicationContext(),
							"Image Saved in " + applicationName, Toast.LENGTH_SHORT)
							.show();
					if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				}
				} else
					Toast.makeText(getApplicationContext(),
							"Error in Image Saved ", Toast.LENGTH_SHORT).show();

			}

		});

		btn.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View v) {
			onBackPressed();

			}
		});

	}

	
	/**
	 * Names the file "cameff_" plus the current milliseconds plus ".jpg". If mGalleryFolder is
	 * null or missing, path stays null and path.getPath() throws inside the first try, so the
	 * method returns false before any file is opened.
	 */
	private boolean saveImage() {
		FileOutputStream fos = null;
		File path = null;
		if (mGalleryFolder != null) {
			if (mGalleryFolder.exists()) {
				path = new File(mGalleryFolder, "cameff_"
						+ System.currentTimeMillis() + ".jpg");
			}
		}

		try {
			mImageUri = Uri.parse("file://" + path.getPath());
			isImageEffectable = false;

			fos = new FileOutputStream(path);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		try {
			// JPEG quality 70 on the 0–100 scale.
			imageBitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
			fos.flush();
			fos.close();
			// Asks the media scanner to index the new file so other apps can find it. The null
			// callback means no notice is given when the scan completes.
			MediaScannerConnection.scanFile(this,
					new String[] { path.getAbsolutePath() },
					new String[] { "image/jpeg" }, null);
		} catch (Exception e) {
			// Close errors on this failure path are swallowed, and the save is still reported as
			// failed.
			try {
				fos.close();
			} catch (Exception closing) {
			}
			return false;
		}
		return true;
	}

	/**
	 * Gives a fixed five items. Each is a new blank 100x100 ImageView carrying the
	 * galleryItemBackground from the MyGallery style, and the item and id for a position are the
	 * position itself.
	 */
	public class ImageAdapter extends BaseAdapter {
		int itemBackground;
		private Context context;

		public ImageAdapter(Context c) {
			context = c;
			// Takes the galleryItemBackground of the MyGallery styleable as the item background.
			// The TypedArray must be recycled once it has been read.
			TypedArray a = obtainStyledAttributes(R.styleable.MyGallery);
			itemBackground = a.getResourceId(R.styleable.MyGallery_android_galleryItemBackground, 0);
			a.recycle();
		}

		public int getCount() {

			return 5;
		}

		public Object getItem(int pos) {

			return pos;
		}

		public long getItemId(int pos) {
			return pos;
		}

		public View getView(int pos, View convertView, ViewGroup parent) {

			ImageView i = new ImageView(context);
			// Gallery.LayoutParams sizes are in pixels, not dp.
			i.setLayoutParams(new Gallery.LayoutParams(100, 100));
			i.setBackgroundResource(itemBackground);
			return i;
		}
	}

	@Override
	public void onBackPressed() {
		back();
	}

	/**
	 * Starts the saveImage activity before finishing, so the shown ad, when loaded, appears over
	 * the new screen.
	 */
	public void back() {
		Intent i1 = new Intent(this, saveImage.class);
		i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i1);
		finish();
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}

	}

	public Bitmap getFrameBitmap() {
		fram.postInvalidate();
		fram.setDrawingCacheEnabled(true); 
		fram.buildDrawingCache();
		// createBitmap copies the cache bitmap, so the returned bitmap stays valid after
		// destroyDrawingCache frees the cache.
		Bitmap bm = Bitmap.createBitmap(fram.getDrawingCache());
		fram.destroyDrawingCache();
		return bm;
	}

	
	private File createFolders() {

		File baseDir;
		if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			baseDir = Environment.getExternalStorageDirectory();
		} else {
			baseDir = Environment.getExternalStorageDirectory();
		}

		File aviaryFolder;
		if (baseDir == null) {
			aviaryFolder = Environment.getExternalStorageDirectory();
		} else {
			aviaryFolder = new File(baseDir, applicationName);

			// When the folder is missing and mkdirs fails, saves go to the external storage root
			// instead.
			if (aviaryFolder.exists() == false) {
				if (aviaryFolder.mkdirs() == false) {
					aviaryFolder = Environment.getExternalStorageDirectory();
				}
			}
		}
		return aviaryFolder;
	}
}
