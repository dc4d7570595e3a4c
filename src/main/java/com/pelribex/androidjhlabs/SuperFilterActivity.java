package com.pelribex.androidjhlabs;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import silver.collagemaker.R;

/** A filter screen built in code: the sample picture in a scrolling column that subclasses add to. */
public class SuperFilterActivity extends Activity {

	protected LinearLayout mMainLayout;
	protected ImageView mModifyImageView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMainLayout = new LinearLayout(this);
		mMainLayout.setOrientation(LinearLayout.VERTICAL);
		mModifyImageView = new ImageView(this);
		mModifyImageView.setImageResource(R.drawable.filter_sample);
		mMainLayout.addView(mModifyImageView);
		ScrollView scrollView = new ScrollView(this);
		scrollView.addView(mMainLayout);
		setContentView(scrollView);
	}

	/** Shows these ARGB pixels, row by row, in the modify view. */
	protected void setModifyView(int[] pixels, int width, int height) {
		mModifyImageView.setImageBitmap(Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888));
	}
}
