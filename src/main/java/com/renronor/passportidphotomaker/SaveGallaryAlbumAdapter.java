/*
 * Backs a grid with a list of file paths, held by reference. Each cell is an ImageView that is
 * reused when the grid passes one back, and the shared image loader draws the file into it
 * asynchronously. The click listener is set again on every bind, so a reused cell always opens the
 * path of its current position.
 */
package com.renronor.passportidphotomaker;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The creation grid: one thumbnail a saved file, loaded by the image loader. A tap opens the file
 * in ShareImageActivity.
 */
public class SaveGallaryAlbumAdapter extends BaseAdapter
{
	private final Context context;
	private final ArrayList<String> paths;
	private final ImageLoader imageLoader;

	public SaveGallaryAlbumAdapter(Context context, ArrayList<String> paths, ImageLoader imageLoader)
	{
		this.context = context;
		this.paths = paths;
		this.imageLoader = imageLoader;
	}

	public int getCount()
	{
		return paths.size();
	}

	public Object getItem(int position)
	{
		return paths.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// Any view passed back here was made by this adapter, so the cast holds. A new cell is
		// built only when none comes back.
		ImageView thumb = (ImageView) convertView;
		if (thumb == null)
		{
			thumb = new ImageView(context);
			// Cells are a fixed 300 pixels tall whatever the column width. CENTER_CROP fills them
			// without stretching.
			thumb.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, 300));
			thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		imageLoader.displayImage("file://" + paths.get(position), thumb);
		thumb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ShareImageActivity.class);
				intent.putExtra("ImagePath", paths.get(position));
				context.startActivity(intent);
			}
		});
		return thumb;
	}
}
