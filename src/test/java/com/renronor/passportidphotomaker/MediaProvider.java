/*
 * Keeps every item as a File in a list and hands out Uris whose last segment is that item's
 * 1-based place in the list. openFile, delete and file map a Uri back through the list. call
 * registers a file that already exists by its path. insert reserves a cache file that appears only
 * once something writes to it.
 */
package com.renronor.passportidphotomaker;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: the device's media provider, which the host has and Robolectric has not. It scans
 * files (the platform turns the camera's file:// output into a media Uri through it) and takes new
 * images (MediaStore.Images.Media.insertImage), each item a file.
 * Register with Robolectric.setupContentProvider(MediaProvider.class, "media").
 */
public class MediaProvider extends ContentProvider {

	final List<File> files = new ArrayList<>();

	@Override
	public boolean onCreate() {
		return true;
	}

	private Uri add(File file) {
		files.add(file);
		// The id is the list size after the add, so the first item gets 1. Ids are never reused,
		// because delete leaves the entry in the list.
		return Uri.parse("content://media/external/images/media/" + files.size());
	}

	File file(Uri uri) {
		// Any Uri ending in a number is accepted. A last segment that is not a number, or an id
		// out of range, throws instead of giving FileNotFoundException.
		return files.get(Integer.parseInt(uri.getLastPathSegment()) - 1);
	}

	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		Bundle out = new Bundle();
		// arg is taken as a file path whatever method is named, and the new Uri comes back under
		// EXTRA_STREAM.
		out.putParcelable(Intent.EXTRA_STREAM, add(new File(arg)));
		return out;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// The name uses the count before the add, so item n gets media(n-1).jpg. The values are
		// not stored.
		return add(new File(getContext().getCacheDir(), "media" + files.size() + ".jpg"));
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// Mode "w" includes create and truncate, so a write through an inserted Uri creates its
		// cache file.
		return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Reports one row changed without changing anything.
		return 1;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return file(uri).delete() ? 1 : 0;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Gives no cursor, so any query returns null.
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}
}
