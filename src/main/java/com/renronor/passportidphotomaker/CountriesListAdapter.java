/*
 * Shows a filterable list of countries, each row kept as one comma-separated string, and turns a
 * tap on a row into a crop aspect ratio. getView splits each string into name, flag drawable, two
 * aspect numbers and detail text. Both click listeners repeat that split for the tapped row, set
 * the cropper held in test and dismiss its popup. The first filter pass keeps the starting list in
 * orig and later passes replace contries with prefix matches, so a tapped position is mapped back
 * through orig. The pick reaches other code through the static fields.
 */
package com.renronor.passportidphotomaker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.edmodo.cropper.CropImageView;

import java.util.ArrayList;

public class CountriesListAdapter extends ArrayAdapter<String> implements Filterable
{
	/**
	 * Null until a row is tapped, then true.
	 */
	public static Boolean countryPicked;
	/**
	 * Index of the picked row in the unfiltered list; 0 until a tap.
	 */
	public static int Position=0;
	/**
	 * getView also overwrites both ratios for every row it draws, so before a tap they hold the
	 * values of the last row drawn.
	 */
	public static int aspectRatioX = 0;
	public static int aspectRatioY = 0;
	/**
	 * Unfiltered list, captured on the first filter pass; null until then.
	 */
	ArrayList<String> orig;
	public ArrayList<String> contries;
	LayoutInflater		  inflater;
	CropImageView		 cropImageView;
	private final 		Context context;
	private  		String[] values;
	
	public CountriesListAdapter(Context context, ArrayList<String> contries) 
	{
		super(context, R.layout.list_row, R.id.textView1, contries);
		this.context = context;
		this.contries = contries;	
		inflater = (LayoutInflater) this.context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
	}
	
	  /**
	   * Counts contries, the list the filter swaps, so the count follows the current matches.
	   */
	  public int getCount() 
	  { 
	       return contries.size(); 
	  } 
	  
	  public Filter getFilter() 
	  {
	     Filter filter = new CountryFilter();
	     return filter;
	  }
	  
	  public void notifyDataSetChanged() 
	  {
		    super.notifyDataSetChanged();
	  }
	  
	 public View getView(int position, View view, ViewGroup parent) 
	 {
	    View rowView = inflater.inflate(R.layout.list_row, null);
		TextView textView = rowView.findViewById(R.id.textView1);
		ImageView imageView = rowView.findViewById(R.id.imageView1);
		TextView   textView2= rowView.findViewById(R.id.textView2);
		// Row format: name, flag drawable, aspect x, aspect y, detail text
		String[] parts = contries.get(position).split(",");    
		textView.setText(parts[0].trim());
		String drawableName = parts[1].trim();
		// Looks the flag up by its lower-cased name in the app's own package; an unknown name
		// yields 0.
		int resId = context.getResources().getIdentifier("drawable/"+drawableName.toLowerCase(), null, context.getPackageName());
		imageView.setImageResource(resId);
		textView2.setText(parts[4].trim());
		// Each row needs five fields, with integers in the third and fourth, or parsing throws.
		aspectRatioX = Integer.parseInt(parts[2].trim());
		aspectRatioY = Integer.parseInt(parts[3].trim());
		
		// Listeners get the position in the displayed list, which may be filtered.
		textView.setOnClickListener(new RowNameClickListener(position));
		textView2.setOnClickListener(new RowDetailClickListener(position));
	    return rowView;
	}
	 
	 class RowDetailClickListener implements View.OnClickListener
	 {
         private final int position;
         
         RowDetailClickListener(int position)
         {
            this.position = position;
         }
         
         public void onClick(View v)
         {
        	// The displayed index is used only to read the row: if filtering leaves a country at 0
        	// that sits at 3 in orig, Position ends as 3.
        	Position = this.position;
        	
     		String[] 	parts = contries.get(Position).split(",");
     		// Position becomes the row's place in the full list, which test's done handler reads.
     		Position = (orig == null ? contries : orig).indexOf(contries.get(this.position));
     		aspectRatioX = Integer.parseInt(parts[2].trim());
     		aspectRatioY = Integer.parseInt(parts[3].trim());
     		countryPicked=true;
     		// Applies the ratio to the shared cropper before closing the picker popup.
     		test.cropImageView.setAspectRatio(aspectRatioX, aspectRatioY);     		
     		test.popupWindow.dismiss();
         }
     }
	 
	 class RowNameClickListener implements View.OnClickListener
	 {
         private final int position;
         
         RowNameClickListener(int position)
         {
            this.position = position;
         }
         
         public void onClick(View v)
         {
        	Position = this.position;
        	
     		String[] 	parts = contries.get(Position).split(",");
     		// Position becomes the row's place in the full list, which test's done handler reads.
     		Position = (orig == null ? contries : orig).indexOf(contries.get(this.position));
     		aspectRatioX = Integer.parseInt(parts[2].trim());
     		aspectRatioY = Integer.parseInt(parts[3].trim());
     		countryPicked=true;
     		test.cropImageView.setAspectRatio(aspectRatioX, aspectRatioY);     		
     		test.popupWindow.dismiss();
         }
     }
	 
	class CountryFilter extends Filter
	{
	
	   protected FilterResults performFiltering(CharSequence constraint) 
	   {
	       FilterResults oReturn = new FilterResults();
	       ArrayList<String> results = new ArrayList<String>();
	       // Captured before any result replaces contries, so every later search runs over the
	       // full list.
	       if (orig == null)
	              orig = contries;
	       // An empty constraint keeps every row, since all strings start with the empty string.
	       if (constraint != null) 
	       {
	          if (orig != null && orig.size() > 0 ) 
	          {
	                 for (final String g : orig) 
	                 {
	                       // Case-insensitive prefix test: "un" keeps "United Kingdom,..." but not
	                       // "Tunisia,...".
	                       if (g.toLowerCase().startsWith(constraint.toString().toLowerCase()))
	                              results.add(g);
	                 }
	          }
	          oReturn.values = results;
	       }
	       return oReturn;
	    }
	    
	    
	    @SuppressWarnings("unchecked")
		protected void publishResults(CharSequence constraint,FilterResults results) 
	    {
	        // orig is left alone, so the next filter still starts from the full list.
	        contries = (ArrayList<String>)results.values;
	        notifyDataSetChanged();
	    } 
	}
 }
