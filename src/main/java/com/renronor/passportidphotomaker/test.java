/*
 * Shows the picture held in setImage.bitmap in a crop view locked to an aspect ratio, and lets the
 * user change the ratio with buttons or open a popup with a searchable list of country names. On
 * done, it stores the crop in static fields and starts editImage with a one-letter "size" extra,
 * then finishes. The code is chosen from the static countryPicked and Position of
 * CountriesListAdapter when that flag is set, and otherwise from ratioMode. The ratio buttons
 * clear that flag, and Back returns to MainActivity.
 */
package com.renronor.passportidphotomaker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;

import com.edmodo.cropper.CropImageView;

import java.util.ArrayList;
import java.util.Arrays;

public class test extends Activity {
    /**
     * Static, so it refers to the view of whichever instance ran onCreate last.
     */
    public static CropImageView cropImageView;
    FrameLayout fram;
    ImageView back;
    /**
     * After done, this holds the same bitmap object as Utils.bits.
     */
    public static Bitmap croppedBitmap;
    Button btn1, btn2, btn3, btn4, btn5,btn6;
    ImageView img, done, countryButton, squareRatioButton, ratio34Button, ratio32Button, ratio916Button;
    static Bitmap bitmap;
    String ratio34Label, ratio23Label, ratio43Label, ratio916Label;
    Intent nextIntent;
    /**
     * ratioMode is 1 for 1:1, 2 for 3:4, 3 for 3:2 and 4 for 9:16, and only the done handler reads
     * it.
     */
    int ratioMode, Position;
    Boolean isFromMain = false;
    ImageButton btn;
    static PopupWindow popupWindow;
    CountriesListAdapter clistAdapter = null;
    ListView countryList;
    String[] values;
    Spinner countrySpinner;
    Boolean  countrySelected;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test);

        // The country names come from a resource array and feed a new adapter each time the popup
        // opens.
        values = this.getResources().getStringArray(R.array.countryNames);

        fram = findViewById(R.id.flIImgEditor);
        img=findViewById(R.id.mydumy);

        done = findViewById(R.id.done);
        back = findViewById(R.id.back);

        countryButton = findViewById(R.id.iv_r11);
        squareRatioButton = findViewById(R.id.iv_r23);
        ratio34Button = findViewById(R.id.iv_r34);
        ratio32Button = findViewById(R.id.iv_r43);
        ratio916Button = findViewById(R.id.iv_r916);

        cropImageView = findViewById(R.id.cropImageView);
        // The picture is read from the static setImage.bitmap, so that field must hold the image
        // before this activity starts.
        cropImageView.setImageBitmap(setImage.bitmap);
        // With the fixed ratio on, the frame keeps the shape given to setAspectRatio here and in
        // the ratio listeners.
        cropImageView.setFixedAspectRatio(true);
        cropImageView.setAspectRatio(3, 4);
        // The starting frame counts as the 3:4 choice until a ratio button is pressed.
        ratioMode = 2;
        // countryPicked is static and keeps its value from earlier visits. Clearing it here makes
        // the aspect-ratio path the default until a country is picked.
        CountriesListAdapter.countryPicked = false;
        done.setOnClickListener(new CropDoneClickListener ());
        countryButton.setOnClickListener(new ShowPopupClickListener());
        squareRatioButton.setOnClickListener(new SquareRatioClickListener());
        ratio34Button.setOnClickListener(new Ratio34ClickListener());
        ratio32Button.setOnClickListener(new Ratio32ClickListener());
        ratio916Button.setOnClickListener(new Ratio916ClickListener());
        back.setOnClickListener(new BackClickListener());
    }

    protected void showPopup() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.popup, findViewById(R.id.l1));

        final EditText search = popupView.findViewById(R.id.searchBox);
        countryList = popupView.findViewById(R.id.listView1);


        // WRAP_CONTENT sizes the popup to its inflated content.
        popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // This must come after countryList is assigned, because it sets the adapter on that list.
        addItemsOnCountryList();
        // Focusable lets the popup take focus, so the search box inside it can receive keyboard
        // input.
        popupWindow.setFocusable(true);
        popupWindow.update();
        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        search.requestFocus();

        // listener for changes in editText
        search.addTextChangedListener(new SearchTextWatcher(search));
    }

    public void addItemsOnCountryList() {


        // The names are copied into a new ArrayList, so each popup gets a fresh adapter and a
        // filter typed in an earlier popup does not carry over.
        clistAdapter = new CountriesListAdapter(this, new ArrayList<String>(Arrays.asList(values)));
        countryList.setAdapter(clistAdapter);
        countryList.setOnItemClickListener(new CountryItemClickListener());

    }

    @Override
    public void onBackPressed() {
        // This starts MainActivity and finishes this screen, so going back does not return to the
        // crop.
        Intent i = new Intent(this, MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }

    class CountryItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            countrySelected = true;
            // position is the row index in the list as shown, which after filtering can differ
            // from the index in values.
            Position = position;


        }
    }

    class SearchTextWatcher implements TextWatcher {

        private final EditText search;

        SearchTextWatcher(EditText search) {
            this.search = search;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Each change asks the input method to show the keyboard without forcing it.
            InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.showSoftInput(search, InputMethodManager.SHOW_IMPLICIT);
            // clistAdapter starts null and is set only in addItemsOnCountryList.
            if (clistAdapter != null) {
                clistAdapter.getFilter().filter(s);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    class BackClickListener implements View.OnClickListener  {

        @Override
        public void onClick(View v) {
            // The on-screen back arrow takes the same path as the system Back key.
            onBackPressed();
        }
    }

    /**
     * Each ratio button sets the frame shape and records ratioMode. It also clears countryPicked,
     * so on done the ratio decides the size code, not an earlier country pick.
     */
    class Ratio916ClickListener implements View.OnClickListener  {

        @Override
        public void onClick(View v) {
            // Mode 4 leads to size "h" on done.
            ratioMode = 4;
            cropImageView.setAspectRatio(9, 16);
            CountriesListAdapter.countryPicked=false;
        }
    }

    class Ratio32ClickListener implements View.OnClickListener  {

        @Override
        public void onClick(View v) {
            // Mode 3 is the only mode with no branch of its own on done, so it falls to the last
            // else and gets "i".
            ratioMode = 3;
            cropImageView.setAspectRatio(3, 2);
            CountriesListAdapter.countryPicked=false;
        }
    }

    class Ratio34ClickListener implements View.OnClickListener  {

        @Override
        public void onClick(View v) {
            cropImageView.setAspectRatio(3, 4);
            CountriesListAdapter.countryPicked=false;
            ratioMode = 2;

        }
    }

    class SquareRatioClickListener implements View.OnClickListener  {

        @Override
        public void onClick(View v) {
            // Mode 1 leads to size "f" on done.
            cropImageView.setAspectRatio(1, 1);
            CountriesListAdapter.countryPicked=false;
            ratioMode = 1;

        }
    }

    class ShowPopupClickListener implements View.OnClickListener  {
        @Override
        public void onClick(View v) {
            // Each tap inflates a new popup and replaces the static popupWindow reference.
            showPopup();
        }
    }
    // Picks the output size code from the selected country, or else from the chosen aspect ratio
    class CropDoneClickListener implements View.OnClickListener  {
        @Override
        public void onClick(View v) {

            // The crop is the area inside the current frame. It is passed on in static fields, and
            // only the size code goes in the intent.
            Utils.bits = cropImageView.getCroppedImage();
            croppedBitmap = Utils.bits;
            int pos = CountriesListAdapter.Position;
            // This reads the static countryPicked and Position of CountriesListAdapter. The
            // Position and countrySelected fields of this activity play no part here.
            if (CountriesListAdapter.countryPicked) {
                // pos is checked against disjoint sets of indexes, so the branch order does not
                // change the result. For example, pos 40 gives "a", pos 6 gives "b" and pos 74
                // gives "c", while pos 3 is in no set and falls to "e".
                if (pos == 5 || pos == 9 || pos == 10 ||
                        pos == 12 || pos == 18 || pos == 20 || pos == 37 ||
                        pos == 40 || pos == 45 || pos == 50 || pos == 51 ||
                        pos == 62 || pos == 64 || pos == 66 || pos == 69 ||
                        pos == 73 || pos == 78 || pos == 81 || pos == 87 ||
                        pos == 98 ||
                        pos == 90 || pos == 91

                )
                {
                    // Every branch starts editImage with its code and then calls finish, so this
                    // screen leaves the back stack.
                    nextIntent = new Intent(test.this, editImage.class);
                    nextIntent.putExtra("size", "a");
                    startActivity(nextIntent);
                    finish();

                } else if (pos == 0 || pos == 1 || pos == 6 || pos == 7 || pos == 19 ||
                        pos == 24 || pos == 27 || pos == 34 || pos == 41 || pos == 84) {
                    nextIntent = new Intent(test.this, editImage.class);
                    nextIntent.putExtra("size", "b");
                    startActivity(nextIntent);
                    finish();
                } else if (pos == 13 || pos == 23 || pos == 39 || pos == 74) {
                    nextIntent = new Intent(test.this, editImage.class);
                    nextIntent.putExtra("size", "c");
                    startActivity(nextIntent);
                    finish();
                } else if (pos == 2 || pos == 38 || pos == 47 || pos == 77) {
                    nextIntent = new Intent(test.this, editImage.class);
                    nextIntent.putExtra("size", "d");
                    startActivity(nextIntent);
                    finish();
                } else if (pos == 55 || pos == 54) {
                    nextIntent = new Intent(test.this, editImage.class);
                    nextIntent.putExtra("size", "j");
                    startActivity(nextIntent);
                    finish();
                } else {
                    nextIntent = new Intent(test.this, editImage.class);
                    nextIntent.putExtra("size", "e");
                    startActivity(nextIntent);
                    finish();
                }
            } else {

                // onCreate starts ratioMode at 2 with its 3:4 frame, so a crop taken before any
                // ratio button is pressed gets "g". A 3:2 crop gets "i".
                if (ratioMode == 1) {
                    nextIntent = new Intent(test.this, editImage.class);
                    nextIntent.putExtra("size", "f");
                    startActivity(nextIntent);
                    finish();
                } else if (ratioMode == 2) {
                    nextIntent = new Intent(test.this, editImage.class);
                    nextIntent.putExtra("size", "g");
                    startActivity(nextIntent);
                    finish();
                } else if (ratioMode == 4) {
                    nextIntent = new Intent(test.this, editImage.class);
                    nextIntent.putExtra("size", "h");
                    startActivity(nextIntent);
                    finish();
                } else {
                    nextIntent = new Intent(test.this, editImage.class);
                    nextIntent.putExtra("size", "i");
                    startActivity(nextIntent);
                    finish();
                }

            }


        }
    }
}
