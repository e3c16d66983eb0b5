/*
 * Lists the app's saved photos in a grid. onCreate picks a temp photo file, initialises the shared
 * ImageLoader and starts loadCursordata. That task collects the paths on a background thread and
 * then, on the UI thread, passes the reversed list to SaveGallaryAlbumAdapter. imgList is written
 * in doInBackground and read in onPostExecute, and AsyncTask runs those two steps in that order.
 * The screen is kept on from onCreate until onStop or onDestroy. Back goes to MainActivity, and
 * the interstitial is shown when the list appears and on back if it has loaded.
 */
package com.renronor.passportidphotomaker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.ActionMode;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class creation extends Activity
		{

	GridView lvImageList;
	/**
	 * Replaced with a fresh list on every loadCursordata run.
	 */
	ArrayList<String> imgList;

	ImageView btnMore, camera, Gallery, startInsta, StartPIP,
			btn_editorArt, btn_editor3Dframe;
	
	Uri selectedImageUri;
	Bitmap OrientationImage;
	LinearLayout ll_addlayout;
	/**
	 * Static, so it is shared by every instance and reachable from other classes. Each onCreate
	 * reassigns it.
	 */
	public static File mFileTemp;
	LinearLayout llEditor;
	PopupWindow pwindo;
	/**
	 * imgLoader is set by initImageLoader and is the instance handed to the grid adapter.
	 */
	ImageLoader imgLoader, imageLoader;
	
	Context ctx;
	private InterstitialAd interstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_creation);

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.admobentry));
		// One AdRequest serves both the interstitial and the banner.
		AdRequest adRequest = new AdRequest.Builder().build();

		interstitialAd.loadAd(adRequest);

		AdView mAdView = findViewById(R.id.adView);
		mAdView.loadAd(adRequest);	

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		initImageLoader();
		// When external storage is not mounted, the temp file goes to the app's internal files
		// directory instead.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			mFileTemp = new File(Environment.getExternalStorageDirectory(),
					"temp_photo.jpg");
		} else {
			mFileTemp = new File(getFilesDir(), "temp_photo.jpg");
		}
		ctx = this;
		lvImageList = findViewById(R.id.lvImageList);
	

		btnMore = findViewById(R.id.back);
		
		btnMore.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View v) {
			onBackPressed();
			

			}
		});
		new loadCursordata().execute();

	}

	/**
	 * Returns true only if getPackageInfo returns without throwing. An uninstalled package throws
	 * NameNotFoundException, and that, like any other exception, gives false.
	 */
	private boolean checkPackageExist(String packagename) {

		boolean flag = false;

		try {

			PackageInfo pInfo = getPackageManager().getPackageInfo(packagename,
					PackageManager.GET_META_DATA);
			flag = true;

		} catch (Exception e) {

			flag = false;
		}

		return flag;
	}

	class loadCursordata extends AsyncTask<Void, Void, Boolean> {

		Cursor ecursor = null;
		ProgressDialog pd = null;
		SaveGallaryAlbumAdapter imageadapter;

		@Override
		protected void onPreExecute() {
			// No dialog is created for an activity that is already finishing, since its window may
			// no longer accept one. pd then stays null.
			if (!isFinishing()) {
				pd = new ProgressDialog(ctx);
				pd.setMessage("Loading...");
				pd.setCancelable(false);
				pd.setCanceledOnTouchOutside(true);
				pd.show();
			}
		}

		@Override
		protected Boolean doInBackground(Void... params) {

			// This is the same external-storage folder, named after app_name, that
			// print.createFolders saves into when it can create it.
			String targetPath = Environment
					.getExternalStorageDirectory().getPath()
					+ "/"
					+ getResources().getString(R.string.app_name);

			// The list is rebuilt on every run. A missing or unlistable folder leaves it empty, and
			// the grid shows nothing.
			imgList = new ArrayList<String>();
			File targetDirector = new File(targetPath);
			String[] names = targetDirector.list();
			if (targetDirector.exists() && names != null) {
				for (String file : names) {
					File isfile = new File(targetDirector.getPath() + "/"
							+ file);
					// Matches any name ending in "jpg", e.g. "cameff_123.jpg". Names ending
					// ".jpeg" or in upper case ".JPG" are not listed.
					if (isfile.getName().endsWith("jpg")) {
						imgList.add(isfile.getPath());
					}
				}
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			// pd is null when onPreExecute skipped the dialog.
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			// File.list specifies no order, so the grid shows the reverse of whatever order the
			// file system returned.
			Collections.reverse(imgList);
			imageadapter = new SaveGallaryAlbumAdapter(creation.this, imgList,
					imgLoader);
			lvImageList.setAdapter(imageadapter);
			if (interstitialAd.isLoaded()) {
				interstitialAd.show();

			}
		}
	}

	/**
	 * Ending any action mode closes this screen.
	 */
	@Override
	public void onActionModeFinished(ActionMode mode) {

		finish();
	}

	@Override
	public void onBackPressed() {

		// Finishes first, then starts MainActivity as the root of a cleared task.
		finish();
		
		Intent i1 = new Intent(getApplicationContext(), MainActivity.class);
		i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i1);
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();

		}
	}

	class ViewHolder2 {
		ImageView ivVideoThumb;
		RelativeLayout ll;
	}

	@Override
	protected void onStop() {
		// Lets the screen turn off once this activity is no longer visible.
		getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();

		// ImageLoader.getInstance is a process-wide singleton, so this drops cached thumbnails for
		// every user of it, the next grid included.
		if (imgLoader != null) {
			imgLoader.clearDiscCache();
			imgLoader.clearMemoryCache();
		}

	}

	private void initImageLoader() {

		Log.d("test", "init image loader");
		// WeakMemoryCache lets the garbage collector reclaim cached bitmaps. RGB_565 uses 2 bytes
		// per pixel against 4 for ARGB_8888, so a 100x100 thumbnail takes 20,000 bytes, not
		// 40,000. Images fade in over 400 ms.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).memoryCache(new WeakMemoryCache())
				.defaultDisplayImageOptions(
						new DisplayImageOptions.Builder().cacheInMemory()
								.cacheOnDisc()
								.bitmapConfig(Bitmap.Config.RGB_565)
								.displayer(new FadeInBitmapDisplayer(400))
								.build()).build();

		imgLoader = ImageLoader.getInstance();
		imgLoader.init(config);
	}
}
