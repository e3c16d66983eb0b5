/*
 * Home screen that gets a photo from the camera or the gallery, decodes it scaled to the display
 * and turned upright, and hands it on to setImage through static bitmap fields before finishing. A
 * camera capture is written to mFileTemp, chosen in onCreate and chosen again by the same rule in
 * onActivityResult. A gallery pick is read through the content resolver by decodeSelectedImage,
 * which chains decodeBitmapStream, scaleBitmap, getRealPathFromURI and necessaryRotation. Banner
 * and interstitial ads load on create, and each of the three buttons shows the interstitial if it
 * is ready; the third button opens creation.
 */
package com.renronor.passportidphotomaker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class MainActivity extends Activity
{

	/**
	 * Request codes that onActivityResult uses to tell a camera capture from a gallery pick.
	 */
	public  static final int RESULT_FROM_CAMERA    =  1;
	public  static final int RESULT_FROM_GALLERY   =  2;
	/**
	 * File the camera writes to and onActivityResult reads back.
	 */
	public  static File  mFileTemp;
	ImageView pop;
	int screenWidth= 0,screenHeight=0;
    /**
     * Both end up holding the same decoded photo before setImage starts; being static, they
     * outlive this activity once it finishes.
     */
    static Bitmap bitmap;
	static Bitmap biimage;
	private Uri mImageCaptureUri;
	String imgDecodableString;
	private InterstitialAd interstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);			

		// Create the interstitial
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.admobentry));

		// Create ad request
		AdRequest adRequest = new AdRequest.Builder().build();
		// Begin loading your interstitial
		interstitialAd.loadAd(adRequest);

		AdView mAdView = findViewById(R.id.adView);
		// The same request also loads the banner.
		mAdView.loadAd(adRequest);

        ImageView camera   =   findViewById(R.id.iv_camera);
        ImageView gallery  =   findViewById(R.id.iv_gallery);
        ImageView creation =   findViewById(R.id.iv_creation);
        
        String state = Environment.getExternalStorageState();

        // The temp file goes to the external storage root when it is mounted, otherwise to the
        // app's private files directory.
        if (Environment.MEDIA_MOUNTED.equals(state))
        {
	        mFileTemp = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
        }
        else
        {
            mFileTemp = new File (getFilesDir(), "temp.jpg");
        }
        
		camera.setOnClickListener(new CameraClickListener());
		gallery.setOnClickListener(new GalleryClickListener());
		creation.setOnClickListener(new CreationClickListener());
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		getMenuInflater().inflate(R.menu.main, menu);



		return true;
	}
	
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) 
	{
		return super.onMenuOpened(featureId, menu);
		
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		return super.onMenuItemSelected(featureId, item);

	}
	
		
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed pick does nothing and leaves this screen open.
        if (resultCode     ==   RESULT_OK)
        {
             
             if(requestCode ==  RESULT_FROM_CAMERA)
             {
            	   DisplayMetrics        metrics;
            	   Resources resources;
            	   resources     =         getApplicationContext().getResources();
            	   metrics       =         resources.getDisplayMetrics();
            	   // Half the display size is the decode target for the camera photo.
            	   screenWidth   =                  metrics.widthPixels/2;
            	   screenHeight  =                  metrics.heightPixels/2;

                   String state = Environment.getExternalStorageState();

                   // Rebuilt with the same rule as onCreate, so it names the file handed to the
                   // camera.
                   if (Environment.MEDIA_MOUNTED.equals(state))
                   {
        	        mFileTemp = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
                   }
                   else
                   {
                    mFileTemp = new File (getFilesDir(), "temp.jpg");
                   }

				   bitmap       =  Smart_AdjustBitmap.decodeFile(mFileTemp, screenHeight, screenWidth);
				   bitmap       =  Smart_AdjustBitmap.adjustImageOrientation(mFileTemp, bitmap);
				   // A mutable ARGB_8888 copy replaces the decoded bitmap.
				   bitmap		=  bitmap.copy(Bitmap.Config.ARGB_8888, true);
				   biimage 		=  bitmap;

				   Intent cameraintent = new Intent( MainActivity.this, setImage.class);
				   startActivity(cameraintent);  
				   // Finishing removes this screen from the back stack.
				   finish();
             }
             else if(requestCode ==  RESULT_FROM_GALLERY)
             {
            	  bitmap = decodeSelectedImage(data);
            	  biimage = bitmap;
				  Intent galleryintent = new Intent( MainActivity.this, setImage.class);
                  // Only the gallery path adds this extra.
                  galleryintent.putExtra("cam", "xyz");
       		      startActivity(galleryintent);
       		      finish();
       		      
             }
        }
	}
	   
	@SuppressLint("NewApi")
	private Bitmap decodeSelectedImage(Intent data)
	{
		// The full display size bounds the gallery decode.
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		int height = size.y;
		   
		// Subsampled while decoding, then capped further by scaleBitmap; a null from a failed
		// decode skips the rotation step.
		Bitmap result= scaleBitmap(decodeBitmapStream(MainActivity.this, data, width, height), width, height);
		
		if (result != null) 
		{
    		try 
    		{
    			mImageCaptureUri = data.getData();
    			// Tries the MediaStore file path first; any exception in the lookup or rotation
    			// leaves result unrotated.
    			String path = getRealPathFromURI(mImageCaptureUri); //from Gallery
    			if (path == null)
    			{
    				path = mImageCaptureUri.getPath(); //from File Manager
    			}
    			
    			if (path != null) 
    			{
    				Matrix    matrix      = new Matrix();
    				int       orientation = necessaryRotation(path);
    				
    				// Rotating through the matrix gives an upright bitmap; width and height swap
    				// for 90 and 270.
    				if (orientation != 0) 
    				{
    					matrix.postRotate(orientation);
    					result = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), matrix, true);
    				}
    			}
			}
    		catch (Exception e) 
    		{
    			e.printStackTrace();
    		}
		}
	     	
	    return result;
	}
	
	public String getRealPathFromURI(Uri contentUri) 
	{
		String result = null;
		ContentResolver cR 	= this.getContentResolver();
	    String[] proj 		= { MediaStore.Images.Media.DATA };
	    // Returns null when the resolver gives no cursor, otherwise the DATA column of the first
	    // row.
	    Cursor cursor 		= cR.query(contentUri, proj, null, null, null);
	    if (cursor != null)
	    {
            int column_index 	= cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            result = cursor.getString(column_index);
            cursor.close();
	    }
	    
	    return result;
	}
	
	/**
	 * Returns 0 for normal, flipped or unreadable files, since only the three pure rotation tags
	 * are mapped.
	 */
	public static int necessaryRotation(String caminhoArquivo) 
	{
		int orientation = 0;
		
		try 
		{
			ExifInterface       exif = new ExifInterface(caminhoArquivo);
			// Turns the EXIF orientation tag into the clockwise degrees that make the photo upright
			switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL))
			{
				case ExifInterface.ORIENTATION_ROTATE_90:  orientation = 90;  break;
				case ExifInterface.ORIENTATION_ROTATE_180: orientation = 180; break;
				case ExifInterface.ORIENTATION_ROTATE_270: orientation = 270; break;
			}
		}
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		return orientation;
	}
	
	/**
	 * Keeps the aspect ratio with integer math and passes null through. Landscape caps height at
	 * min(0.6 x screenHeight, 870), otherwise width is capped at min(0.85 x screenWidth, 870). On
	 * a 1080x1920 screen a 1200x1600 bitmap has cap min(918, 870) = 870 and becomes 870x1160; a
	 * 2000x1000 bitmap has cap min(1152, 870) = 870 and becomes 1740x870.
	 */
	public static Bitmap scaleBitmap(Bitmap bm,int screenWidth,int screenHeight) 
    {
    	int MaxSizeAllow;
   	    int newWidth,newHeight;
   	    
    	    if (bm!= null)
    	    {
    			if( bm.getWidth() > bm.getHeight())
    			{
    				MaxSizeAllow = Math.min((int) (screenHeight * 0.6), 870);
    				if ( bm.getHeight() > MaxSizeAllow) 
    				{
    					newHeight= MaxSizeAllow;
    					newWidth = (bm.getWidth() * newHeight)/bm.getHeight();
    					bm       = Bitmap.createScaledBitmap(bm,newWidth,newHeight,true);
    				}
    			}
    			else
    			{
    				MaxSizeAllow = Math.min((int) (screenWidth * 0.85), 870);
    				if ( bm.getWidth() > MaxSizeAllow) 
    				{
    					newWidth   = MaxSizeAllow;
    					newHeight  = (bm.getHeight() * newWidth)/bm.getWidth();
    			 		bm         = Bitmap.createScaledBitmap(bm,newWidth,newHeight,true);
    				}
    			}
    		}		

    	    return bm;
	 }

	public static Bitmap decodeBitmapStream(Context mContext, Intent imageIntent, int width, int height) 
	{
		// First decode with inJustDecodeBounds=true to check dimensions
	    final BitmapFactory.Options options = new BitmapFactory.Options();
	    // The bounds pass reads only dimensions, so no pixels are allocated.
	    options.inJustDecodeBounds = true;
	    Bitmap bitmap;
	    try 
	    {
	    	InputStream in = mContext.getContentResolver().openInputStream(imageIntent.getData());
	    	BitmapFactory.decodeStream(in, null, options);
	    	in.close();
	    	
	    	//Calculate inSampleSize
	    	int scale = 1;
	    	
	    	// Wide or square images use the floor ratio: 4000 wide against width 1080 gives
	    	// 4000/1080 = 3.
	    	if (options.outWidth >= options.outHeight) 
	    	{
	    		if (options.outWidth > width) 
	    		{
	    			scale = options.outWidth / width;
	    		}
	    	}
			if (options.outHeight > options.outWidth) 
			{
				if (options.outHeight > height) 
				{
		    		// Tall images round log2 of the size ratio to a power of two: 4000 high
		    		// against height 1920 gives log2(2.08) ≈ 1.06, rounded to 1, so scale 2.
		    		scale = (int) Math.pow(2, (int) Math.round(Math.log(height / (double) options.outHeight) / Math.log(0.5)));
		    	}
			}
	    	
	    	//Decode bitmap with inSampleSize set
	    	BitmapFactory.Options outOptions = new BitmapFactory.Options();
			outOptions.inSampleSize = scale;
			in = mContext.getContentResolver().openInputStream(imageIntent.getData());
			// A second stream is opened because the bounds pass consumed the first.
			bitmap = BitmapFactory.decodeStream(in, null, outOptions);
			in.close();
		} 
		catch (Exception e) 
		{
			// Any failure, such as a URI that cannot be opened, returns null.
			bitmap = null;
		}
	    
	    return bitmap;
	}			

	class CameraClickListener implements View.OnClickListener
	{

		public void onClick(View vw)
		{
			try
			{					
				// Pauses the UI thread for half a second before launching the camera.
				Thread.sleep(500);
			}
			catch(InterruptedException exception)
			{
				exception.printStackTrace();
			}				
			Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera app writes the full image to mFileTemp, which onActivityResult decodes.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mFileTemp));
			startActivityForResult(intent, RESULT_FROM_CAMERA);

			// The ad shows only once loading has finished, after the camera launch request.
			if (interstitialAd.isLoaded()) {
				interstitialAd.show();
			}

		}
	}
		
	
	class GalleryClickListener implements View.OnClickListener
	{
		public void onClick(View vw)
		{
			// Picks from the external image store; the returned URI goes to decodeSelectedImage.
			startActivityForResult( new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), RESULT_FROM_GALLERY);
			if (interstitialAd.isLoaded()) {
				interstitialAd.show();
			}

		}
	}

	class CreationClickListener implements View.OnClickListener
	{

		public void onClick(View vw)
		{
			// Opens creation and finishes this screen before the optional ad.
			Intent creationintent = new Intent( MainActivity.this, creation.class);
			startActivity(creationintent);
			finish();

			if (interstitialAd.isLoaded()) {
				interstitialAd.show();
			}
		}
	}

	@Override
	public void onBackPressed()
	{
		this.finish();
	}

	
}
