/*
 * Shows one saved photo, whose path comes in the "ImagePath" extra, and lets the user return to
 * the saved-photos grid, delete the file, or share the picture. All three image buttons use the
 * single onClick, which switches on the view id. Leaving through the back button, the system back
 * key or a successful delete starts creation with CLEAR_TOP and CLEAR_TASK. An interstitial ad is
 * requested in onCreate and shown after an action only if it has finished loading by then.
 */
package com.renronor.passportidphotomaker;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class ShareImageActivity extends Activity implements View.OnClickListener {

	ImageView back_gallery, share_gallery, delete_gallery;
	Bitmap bitmap;
	ImageView imageView;
	public static GridView grid;
	Context context;
	String applicationname;
	MainActivity mainActivity;

	SaveGallaryAlbumAdapter gridAdapter;
	
	/**
	 * Requested once per activity instance; each later show is guarded by isLoaded, so an ad still
	 * loading is skipped, not waited for.
	 */
	private InterstitialAd interstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_image);
		
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.admobentry));
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);

		this.context = this;
		// decodeFile returns null when the path is missing or not a decodable image, and the
		// ImageView is then left blank.
		Bitmap bitmap2 = BitmapFactory.decodeFile(getIntent().getExtras()
				.getString("ImagePath"), new BitmapFactory.Options());

		imageView = findViewById(R.id.displayimage);
		imageView.setImageBitmap(bitmap2);

		applicationname = getResources().getString(R.string.app_name);

		back_gallery = findViewById(R.id.back);
		back_gallery.setOnClickListener(this);

		share_gallery = findViewById(R.id.share_icon);
		share_gallery.setOnClickListener(this);

		delete_gallery = findViewById(R.id.btnDelete);
		delete_gallery.setOnClickListener(this);
	}

	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();
            if (id == R.id.action_settings) {
                    return true;
            }
            return super.onOptionsItemSelected(item);
    }
	@Override
	public void onBackPressed() {
		// creation scans the photo folder in its onCreate, so a newly created grid lists the files
		// that are on disk now.
		Intent intent = new Intent(getApplicationContext(),
				creation.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
		// finish() only schedules the teardown, so the ad can still be shown from here after the
		// grid has been started.
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}

	@Override
	public void onClick(View v) {

		Intent i1;
		switch (v.getId()) {

		case R.id.back:
			finish();
			i1 = new Intent(getApplicationContext(),
					creation.class);
			i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(i1);
			if (interstitialAd.isLoaded()) {
				interstitialAd.show();
			}
			break;

		case R.id.btnDelete:
			// This is the same path decoded in onCreate. The grid is restarted only when the
			// delete succeeds. A missing file or a failed delete just finishes, going back to
			// whatever lies below in the back stack.
			String path = getIntent().getExtras()
					.getString("ImagePath");
			String fdelete = Environment.getExternalStorageDirectory().toString();

			File fdel = new File(path);
			if (fdel.exists()) {
				if (fdel.delete()) {
					Log.e("-->", "file Deleted :"
							+ path);
					finish();
					Intent i12 = new Intent(
							getApplicationContext(),
							creation.class);
					i12.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(i12);
				} else {
					Log.e("-->", "file not Deleted :"
							+ path);
				}
			}
			finish();
			break;

		case R.id.share_icon:
			Intent share = new Intent(android.content.Intent.ACTION_SEND);
			share.setType("image/*");
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.TITLE, "title");
			values.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();

			// Shares the bitmap currently displayed, not the file at ImagePath. insertImage writes
			// a new MediaStore copy on every share, and the content URI it returns becomes the
			// shared stream. Nothing is shared when the file could not be decoded or the insert
			// fails.
			Bitmap b = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
			if (b == null) {
				break;
			}
			b.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

			// insertImage returns the new image's content URI as a string, or null if the insert
			// fails; "Title" becomes the stored title.
			String inserted = MediaStore.Images.Media
					.insertImage(getContentResolver(), b, "Title", null);
			if (inserted == null) {
				break;
			}
			share.putExtra(Intent.EXTRA_STREAM, Uri.parse(inserted));
			// The chooser makes the user pick the receiving app each time, and the ad, when
			// loaded, is shown straight after it is launched.
			startActivity(Intent.createChooser(share, "Share Image"));
			if (interstitialAd.isLoaded()) {
				interstitialAd.show();
			}
			break;

		}

	}
}
