/*
 * Adds an Apply button and a counter label under the inherited main layout. Each click reads the
 * image currently in mModifyImageView as an int pixel array and runs it through GrayFilter. The
 * result goes back through setModifyView, and the counter shown in the label goes up by one.
 */
package com.pelribex.androidjhlabs.coloradjustmentfilteractivity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelribex.androidjhlabs.SuperFilterActivity;
import com.pelribex.androidjhlabs.filter.GrayFilter;
import com.pelribex.androidjhlabs.filter.util.AndroidUtils;

public class GrayFilterActivity extends SuperFilterActivity implements View.OnClickListener {
	
	private final static String TITLE = "Gray";
	private TextView mApplyText;
	/**
	 * Counts Apply clicks for this activity instance only; it starts at 0 and is not saved in the
	 * Bundle. After two clicks the label reads "Apply:2".
	 */
	private int mApplyCount = 0;
	private final static String APPLY_STRING = "Apply:";

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(GrayFilterActivity.TITLE);
        // Runs after super.onCreate, so the new views are appended to mMainLayout as the
        // superclass leaves it.
        filterButtonSetup(mMainLayout);
    }
	
	private void filterButtonSetup(LinearLayout mainLayout){

		mApplyText = new TextView(this);
		mApplyText.setText(APPLY_STRING + mApplyCount);
		mApplyText.setTextSize(22);
		mApplyText.setTextColor(Color.BLACK);
		mApplyText.setGravity(Gravity.CENTER);

		
		Button mApply = new Button(this);
		mApply.setText("Apply:");
		mApply.setOnClickListener(this);
		
		// The label is added before the button, so it sits above it in the layout.
		mainLayout.addView(mApplyText);
		mainLayout.addView(mApply);
	}

	@Override
	public void onClick(View v) {
		// Width and height come from the drawable's intrinsic size and are passed with the pixel
		// array to both the filter and setModifyView.
		int width= mModifyImageView.getDrawable().getIntrinsicWidth();
		int height = mModifyImageView.getDrawable().getIntrinsicHeight();
		int[] pixels = AndroidUtils.drawableToIntArray(mModifyImageView.getDrawable());

		
		GrayFilter mFilter = new GrayFilter();
		pixels = mFilter.filter(pixels, width, height);
		setModifyView(pixels, width, height);
		
		// The counter and label change only after the filtered image has been handed to
		// setModifyView.
		mApplyCount++;
		mApplyText.setText(APPLY_STRING + mApplyCount);
		
	}

}
