/*
 * Builds a printable sheet that repeats one cropped photo in a grid. onCreate takes the photo from
 * editImage.croppedBitmap and picks the size of one copy from editImage.sizeCode, while the
 * spinner records the chosen paper as Position. The done button turns Position into a canvas size,
 * starts doProcess and builds the print Intent k1. doProcess scales the photo, tiles it onto a
 * white canvas kept in the static bitmap, then opens print and finishes. Back returns to editImage
 * and shows the interstitial ad if it has loaded.
 */
package com.renronor.passportidphotomaker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;

import com.edmodo.cropper.CropImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class saveImage extends Activity
{
	ImageView btn,btn1, img, img1, img2, img3, img4, img5, img6, img7, img8,
			img9, img10, img11;
	Bitmap newbitmap;
	/**
	 * Holds the composed sheet. It is static, so it stays reachable after this activity finishes
	 * and print starts.
	 */
	public static Bitmap bitmap;
	static Bitmap main;
	String selected,text;
	Spinner spinner1;
	FrameLayout fram;
	CropImageView cropImageView;

	/**
	 * Size in pixels of each photo copy. Both stay 0 if sizeCode matches none of the codes checked
	 * in onCreate.
	 */
	int finalHeight, finalWidth;
	Button btn2, btn3, btn4, btn5;
	static Bitmap sourceBitmap;
	Bitmap mybits;
	String mybits2;
	/**
	 * Spinner index of the chosen paper. Index 0 is the prompt entry and 1 to 10 are paper sizes.
	 */
	int Position;
	Intent k1;
	/**
	 * Canvas size of the sheet in pixels. DoneClickListener sets it before starting doProcess.
	 */
	int  cwidth, cheight;
	private InterstitialAd interstitialAd;
	
	/**
	 * Pixel sizes for a single photo. onCreate picks a width and height pair from these by
	 * editImage.sizeCode.
	 */
	int s1, s2, s30, s35, s40, s45, s50,s60,s15,s70;
	 Boolean isFromMain=false;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		setContentView(R.layout.final_image);

		
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.admobentry));

		// One request object serves both the interstitial and the banner.
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
		
		AdView adView = findViewById(R.id.adView);
		adView.loadAd(adRequest);
		
		
		
		addItemsOnSpinner2();
		
		mybits = Utils.bits;
		
		fram = findViewById(R.id.flIImgEditor);
		img = findViewById(R.id.mydumy);
		btn = findViewById(R.id.back);
		btn1 = findViewById(R.id.done);
		btn.setOnClickListener(new BackClickListener());
		
		
		Spinner spinner = findViewById(R.id.spinner1);
		s1 = 305;
		s2 = 600;
		s30 = 360;
		s35 = 420;
		s45 = 538;
		s40 = 472;
		s50 = 595;
		s60 = 709;
		s70=280;
		s15=400;
		
		sourceBitmap = editImage.croppedBitmap;
		img.setImageBitmap(sourceBitmap);
		img.measure(0, 0);

		// Each code picks a width and height pair. The checks are separate ifs, but each tests a
		// different string, so at most one applies. Codes c and g both give 360 by 472.
		if (editImage.sizeCode.equals("a"))
		{
			finalWidth = s2;
			finalHeight = s2;
		}
		if (editImage.sizeCode.equals("b"))
		{
			finalWidth = s40;
			finalHeight = s50;
		}
		if (editImage.sizeCode.equals("c"))
		{
			finalWidth = s30;
			finalHeight = s40;
		}
		if (editImage.sizeCode.equals("d"))
		{
			finalWidth = s40;
			finalHeight = s40;
		}
		if (editImage.sizeCode.equals("e"))
		{
			finalWidth = s35;
			finalHeight = s45;
		}
		if (editImage.sizeCode.equals("f"))
		{
			finalWidth = s1;
			finalHeight = s1;
		}
		if (editImage.sizeCode.equals("g"))
		{
			finalWidth = s30;
			finalHeight = s40;
		}
		
		if (editImage.sizeCode.equals("h"))
		{
			finalWidth = s40;
			finalHeight = s60;
		}
		if (editImage.sizeCode.equals("i"))
		{
			finalWidth = s30;
			finalHeight = s2;
		}
		if (editImage.sizeCode.equals("j"))
		{
			finalWidth = s70;
			finalHeight = s15;
		}
		
		btn1.setOnClickListener(new DoneClickListener());

	}

	public void addItemsOnSpinner2()
	{
		Spinner spinner1 = findViewById(R.id.spinner1);
		List<String> list = new ArrayList<String>();

		// Entry order matters because DoneClickListener reads the selected index: item 1 is 3R,
		// item 10 is Other, and the prompt at 0 matches no branch.
		list.add("SELECT PAPER SIZE");
		list.add("3R(3x5 inches)");
		list.add("4R(4x6 inches)");
		list.add("5R(5x7 inches)");
		list.add("6R(6x8 inches)");
		list.add("8R(8x10 inches)");
		list.add("A4(210x297 mm)");
		list.add("S8R(8x12 inches)");
		list.add("10R(10x12 inches)");
		list.add("Long(3.5x8.1 inches)");
		list.add("Other(3.9x5.8 inches)");
		

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, list);

		// spinner_item for more space
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner1.setAdapter(dataAdapter);
		spinner1.setOnItemSelectedListener(new MyNewOnItemClickListerner());
	}

	public class MyNewOnItemClickListerner implements AdapterView.OnItemSelectedListener
	{
		public void onItemSelected(AdapterView<?> adapterView, View selectedItemView, int pos, long id)
		{
			adapterView.getItemAtPosition(pos).toString();
			// Only the index is kept; DoneClickListener reads it when done is pressed.
			Position = pos;
		}

		@Override
		public void onNothingSelected(AdapterView arg0) {

		}
	}

	class DoneClickListener implements View.OnClickListener
	      
	{

		@Override
		public void onClick(View arg0)
		{
			
			
			// If no paper was chosen (Position 0), no branch runs and done does nothing. Each
			// branch sets the canvas, starts doProcess, then builds k1. Building k1 after execute
			// still works because onPostExecute runs on the UI thread only after this click
			// handler has returned.
			if(Position==1)
			{
				cheight=1500;
				cwidth=1050;
				
			// The print screen k1 opens from doProcess once the sheet is composed.
			new doProcess().execute();
			k1=new Intent(saveImage.this,print.class);
			}
			if(Position==2)
			{
				cheight=1800;
				cwidth=1200;
				
				new doProcess().execute();
				
				
				k1=new Intent(saveImage.this,print.class);
	           // The img extra sent to print depends on the paper; the 3R branch sends none.
	           k1.putExtra("img","four");
			}
			if(Position==3)
			{
				cheight=2100;
				cwidth=1500;
				
				new doProcess().execute();
				k1=new Intent(saveImage.this,print.class);
		         k1.putExtra("img","six");
				}
			if(Position==4)
			{
				cheight=2400;
				cwidth=1800;
				
				new doProcess().execute();
				k1=new Intent(saveImage.this,print.class);
		         k1.putExtra("img","nine");
			}
			if(Position==5)
			{
				cheight=3000;
				cwidth=2400;
				
				new doProcess().execute();
				k1=new Intent(saveImage.this,print.class);
		         k1.putExtra("img","sixteen");
			}
			if(Position==6)
			{
				cheight=3508;
				cwidth=2480;
				
				new doProcess().execute();
				k1=new Intent(saveImage.this,print.class);
		          k1.putExtra("img","twofive");
			}
			if(Position==7)
			{
				cheight=3600;
				cwidth=2400;
				
				new doProcess().execute();
				k1=new Intent(saveImage.this,print.class);
		         k1.putExtra("img","nine");
			}
			if(Position==8)
			{
				cheight=3600;
				cwidth=3000;
				
				new doProcess().execute();
				k1=new Intent(saveImage.this,print.class);
		        k1.putExtra("img","sixteen");
			}
			if(Position==9)
			{
				cheight=2430;
				cwidth=1050;
				
				new doProcess().execute();
				k1=new Intent(saveImage.this,print.class);
		        k1.putExtra("img","twofive");
			}
			if(Position==10)
			{
				cheight=1740;
				cwidth=1170;
				
				new doProcess().execute();
				k1=new Intent(saveImage.this,print.class);
		        k1.putExtra("img","twofive");
			}
		

		}

	}

	class BackClickListener implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			onBackPressed();
			if (interstitialAd.isLoaded()) {
				interstitialAd.show();
			}
		}
	}
	
		
	/**
	 * Composes the sheet off the UI thread, then opens print (k1) and closes this screen.
	 */
	public class doProcess extends AsyncTask<Void, Void, Boolean>
	{
		
		@Override
		protected Boolean doInBackground(Void... arg0)
		{

			// Filtering is off, so scaling samples the nearest source pixels.
			newbitmap = Bitmap.createScaledBitmap(sourceBitmap, finalWidth,
					finalHeight, false);

			// ARGB_4444 uses two bytes per pixel, which halves the memory of large sheets compared
			// with ARGB_8888.
			bitmap = Bitmap.createBitmap(cwidth,
					cheight, Bitmap.Config.ARGB_4444);
			Canvas canvas = new Canvas(bitmap);
			canvas.drawColor(Color.WHITE);
			// tile the scaled photo in a grid over the white paper
			int rowBlock = cheight / finalHeight;
			int colBlock = cwidth/ finalWidth;
			int extraHeight = cheight - (rowBlock * finalHeight);
			int extraWidth = cwidth - (colBlock * finalWidth);
			// The first column starts 10 pixels in rather than one gap in. In the example the
			// columns land at x 10 and 567, and the rows at y 3, 601 and 1199, the last ending at
			// 1794 inside 1800.
			int x = 10;

			int y = extraHeight / (rowBlock + 1);
			for (int i = 0; i < colBlock; i++) {
				for (int j = 0; j < rowBlock; j++) {

					canvas.drawBitmap(newbitmap, x, y, null);
					y = y + extraHeight / (rowBlock + 1) + finalHeight ;

				}
				// Resets y to the top gap before the next column is drawn.
				y = extraHeight / (rowBlock + 1) ;
				x = x + extraWidth / (colBlock + 1) + finalWidth ;

			}
			x = extraWidth / (colBlock + 1);
			return null;
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			super.onPostExecute(result);
			
				// print opens and this screen closes only after the sheet has been composed.
				startActivity(k1);
				finish();
		}

	}

	@Override
	public void onBackPressed() {
		back();
		if (interstitialAd.isLoaded())
			interstitialAd.show();
	}

	public void back() {
			// Starts editImage with clear-top and clear-task flags and finishes this screen, so
			// back leads to the editor rather than here.
			Intent i = new Intent(saveImage.this, editImage.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(i);
			finish();
			if (interstitialAd.isLoaded()) {
				interstitialAd.show();
			}
	}

}
