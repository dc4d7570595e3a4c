/*
 * Builds a collage screen: the chosen photos in Constant.mFinalItems are cut by asset masks,
 * placed at fixed points inside fl_photo and covered by a frame image, with a frame strip and an
 * effect strip to pick from. onCreate must run SetPhotosToFrame before fillEffectBitmaps, because
 * the effect thumbnails come from the photo of recentOpenMaskImgView, which initLayout points at
 * the first mask view. Long-pressing a mask view moves the effect strip onto that photo, and
 * tapping an effect runs ApplyEffectThread, which filters the full photo on a worker thread and
 * puts the result back into that mask view. Text made in TextActivity comes back as an image file
 * and is added as a StickerView over the collage. Done draws fl_photo into one bitmap, saves it
 * and opens MyWorkActivity; the photo count and layout choice are read from MyApplication each
 * time a layout or mask is built.
 */
package silver.collagemaker.layout;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Random;

import silver.collagemaker.PhotoView.StickerView;
import silver.collagemaker.effects.ImageFilters;
import silver.collagemaker.util.Constant;
import silver.collagemaker.util.comman;

/**
 * Handles the toolbar button taps itself and receives long presses from every MaskImageView it
 * creates.
 */
public class TDCollageActivity extends Activity implements View.OnClickListener, MaskImageView.LongClickListener {

	/**
	 * Request code for TextActivity; onActivityResult only handles results that carry this code.
	 */
	public static final int TEXT_FILE = 2;
	/**
	 * The one sticker in edit mode, kept by setCurrentEdit; the frame touch listener and
	 * GetFinalBitmap turn its edit mode off.
	 */
	private StickerView mCurrentView;
	/**
	 * Sticker views in stacking order: the last entry was added to fl_photo last and so is drawn
	 * on top.
	 */
	private ArrayList<StickerView> mViews;
	FrameLayout fl_photo;
	/**
	 * Reused when onActivityResult decodes the text image file.
	 */
	BitmapFactory.Options options;
	LinearLayout ll_effects,ll_frame;
	/**
	 * bit_tmp_org and bit_photo both hold the full compressed photo of the selected mask, and bit_thumb
	 * holds its 100x100 preview used for the thumbnails.
	 */
	Bitmap bit_photo,bit_tmp_org,bit_thumb;
	/**
	 * MATCH_PARENT on both axes, so each sticker added with it covers all of fl_photo.
	 */
	RelativeLayout.LayoutParams lp;
	ProgressDialog progress;
	ImageFilters imgFilter;
	/**
	 * Effect thumbnails; a thumbnail's position in this list is the same number ApplyEffectThread
	 * uses to pick the filter.
	 */
	private ArrayList<Bitmap> effect_bitmaps = null;
	/**
	 * Set by the worker thread and read by the UI runnable it posts afterwards, so the filtered
	 * image reaches the mask view.
	 */
	Bitmap thePic = null;
	Random rand = new Random();
	Handler handler = new Handler();
	/**
	 * Mask view that effects apply to; its tag is an index into both Constant.mFinalItems and the
	 * mask arrays.
	 */
	MaskImageView recentOpenMaskImgView;
	int SpecialAdIdx = 0;
	/**
	 * Mask views in the order they were created, so the entry at position i has tag i.
	 */
	ArrayList<MaskImageView> maskimages = null;
	boolean GoToNextAct = false;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tdcollage);

		// Created before the layout is built; onActivityResult uses it to decode text images.
		options = new BitmapFactory.Options();
		options.inPurgeable = true;

		fl_photo = (FrameLayout) findViewById(R.id.fl_photo);
		findViewById(R.id.btn_text).setOnClickListener(this);
		findViewById(R.id.btn_frame).setOnClickListener(this);
		findViewById(R.id.btn_effect).setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_done).setOnClickListener(this);

		mViews = new ArrayList<StickerView>();
		lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		imgFilter = new ImageFilters();
		progress = new ProgressDialog(this);
		progress.setMessage("Please wait...");

		ll_effects = (LinearLayout) findViewById(R.id.ll_effects);
		ll_frame = (LinearLayout) findViewById(R.id.ll_frame);
		MyApplication.setFiveTouchAds(ll_effects);
		MyApplication.setFiveTouchAds(ll_frame);

		// The order matters: fillEffectBitmaps reads recentOpenMaskImgView, which only
		// SetPhotosToFrame sets, and fillUpEffects needs effect_bitmaps filled first.
		SetPhotosToFrame();
		fillEffectBitmaps();
		fillUpEffects();

	}


	/**
	 * Rebuilds the thumbnail list for the photo in the selected mask, running each filter on a
	 * 100x100 copy so the strip stays cheap to build.
	 */
	public void fillEffectBitmaps(){
		effect_bitmaps = new ArrayList<>();

		// The mask view tag picks the photo, e.g. tag 2 loads Constant.mFinalItems.get(2).
		bit_tmp_org = comman.compressImage(Constant.mFinalItems.get(Integer.parseInt(recentOpenMaskImgView.getTag().toString())),TDCollageActivity.this);

		bit_photo = bit_tmp_org;
		// Entry 0 is this unfiltered preview, matching index 0 in ApplyEffectThread, which
		// restores the original photo.
		bit_thumb = Bitmap.createScaledBitmap(bit_tmp_org, 100, 100, true);
		effect_bitmaps.add(bit_thumb);
		effect_bitmaps.add(imgFilter.applyGreyscaleEffect(bit_thumb));
		effect_bitmaps.add(imgFilter.applySepiaToningEffect(bit_thumb, 10, 1.5, .6, .12));
		effect_bitmaps.add(imgFilter.applySepiaToningEffect(bit_thumb, 10, 0.88, 2.45, 1.43));
		effect_bitmaps.add(imgFilter.applySepiaToningEffect(bit_thumb, 10, 1.2, .87, 2.1));
		effect_bitmaps.add(imgFilter.applyContrastEffect(bit_thumb, 70));
		effect_bitmaps.add(imgFilter.applyBrightnessEffect(bit_thumb, 80));
		effect_bitmaps.add(imgFilter.applyGammaEffect(bit_thumb, 1.8, 1.8, 1.8));
		effect_bitmaps.add(imgFilter.applyGaussianBlurEffect(bit_thumb));
		effect_bitmaps.add(imgFilter.applyDecreaseColorDepthEffect(bit_thumb, 10));
		effect_bitmaps.add(imgFilter.applyShadingFilter(bit_thumb, 0xFF00FFFF));
		effect_bitmaps.add(imgFilter.applyShadingFilter(bit_thumb, 0xFFFFFF00));
		effect_bitmaps.add(imgFilter.applyShadingFilter(bit_thumb, 0xFF00FF00));
		effect_bitmaps.add(imgFilter.applyTintEffect(bit_thumb, 100));
		effect_bitmaps.add(imgFilter.applyMeanRemovalEffect(bit_thumb));
		effect_bitmaps.add(imgFilter.applyvignette(bit_thumb));
		effect_bitmaps.add(imgFilter.applyQuantizeFilter(bit_thumb));
		effect_bitmaps.add(imgFilter.applyGammaEffect(bit_thumb, 2, 1.8, 3));
		effect_bitmaps.add(imgFilter.applyGammaEffect(bit_thumb, 2, 2.5, 1.8));
		effect_bitmaps.add(imgFilter.applyGammaEffect(bit_thumb, 3, 2, 1.8));
		effect_bitmaps.add(imgFilter.applyGammaEffect(bit_thumb, 2.8, 3, 3));
		effect_bitmaps.add(imgFilter.setPopArtGradientFromBitmap(bit_thumb));
		effect_bitmaps.add(imgFilter.applyGrayScale(bit_thumb));
		effect_bitmaps.add(imgFilter.applyMarbelFilter(bit_thumb));
		effect_bitmaps.add(imgFilter.applyBlackFilter(bit_thumb));
		effect_bitmaps.add(imgFilter.applyFleaEffect(bit_thumb));

	}


	/**
	 * Rebuilds the effect strip with one tappable item per thumbnail; the item's tag carries its
	 * position, which the click turns back into an effect index.
	 */
	private void fillUpEffects() {
		ll_effects.removeAllViewsInLayout();

		for (int i = 0; i < effect_bitmaps.size(); i++) {
			View lst_item_view = getLayoutInflater().inflate(R.layout.effect_layout_items, null);
			lst_item_view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Filters bit_tmp_org, the full-size photo, not the 100x100 thumbnail, e.g.
					// tapping the item tagged 5 runs applyContrastEffect(bit_tmp_org, 70).
					applyEffects(Integer.parseInt(v.getTag().toString()),bit_tmp_org);
				}
			});
			MyApplication.setFiveTouchAds(lst_item_view);
			((ImageView) lst_item_view.findViewById(R.id.img_effect_thumbs)).setImageBitmap(effect_bitmaps.get(i));
			lst_item_view.setTag(i);
			ll_effects.addView(lst_item_view);
		}


	}


	// Applies the chosen effect off the UI thread, then puts the result into the selected mask.
	class ApplyEffectThread extends Thread{
		final int index;
		final Bitmap bitmap;
		// The mask selected when the effect was tapped, which the result goes into.
		final int target;
		ApplyEffectThread(int index, Bitmap bitmap) {
			this.index = index;
			this.bitmap = bitmap;
			this.target = Integer.parseInt(recentOpenMaskImgView.getTag().toString());
		}

		@Override
		public void run() {
			// The dialog is shown from the UI thread because this run method is on the worker
			// thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					progress.show();
				}
			});

			// Each index must match the filter used at the same position in fillEffectBitmaps. Any
			// index outside 0 to 25 leaves thePic unchanged. Some branches also call
			// MyApplication.showFullAdGoogle, which runs on this worker thread.
			if(index == 0) {
				// Index 0 takes the unfiltered full photo, which undoes any earlier effect on this
				// mask.
				thePic = bit_photo;

			}else if(index == 1) {
				MyApplication.showFullAdGoogle();

				thePic = imgFilter.applyGreyscaleEffect(bitmap);

			}else if(index == 2) {
				thePic = imgFilter.applySepiaToningEffect(bitmap, 10, 1.5, .6, .12);

			}else if(index == 3) {
				thePic = imgFilter.applySepiaToningEffect(bitmap, 10, 0.88, 2.45, 1.43);

			}else if(index == 4) {
				MyApplication.showFullAdGoogle();

				thePic = imgFilter.applySepiaToningEffect(bitmap, 10, 1.2, .87, 2.1);

			}else if(index == 5) {
				thePic = imgFilter.applyContrastEffect(bitmap, 70);

			}else if(index == 6) {
				MyApplication.showFullAdGoogle();
				thePic = imgFilter.applyBrightnessEffect(bitmap, 80);

			}else if(index == 7) {
				thePic = imgFilter.applyGammaEffect(bitmap, 1.8, 1.8, 1.8);

			}else if(index == 8) {
				MyApplication.showFullAdGoogle();
				thePic = imgFilter.applyGaussianBlurEffect(bitmap);

			}else if(index == 9) {
				thePic = imgFilter.applyDecreaseColorDepthEffect(bitmap, 10);

			}else if(index == 10) {
				MyApplication.showFullAdGoogle();
				thePic = imgFilter.applyShadingFilter(bitmap, 0xFF00FFFF);

			}else if(index == 11) {
				thePic = imgFilter.applyShadingFilter(bitmap, 0xFFFFFF00);

			}else if(index == 12) {
				MyApplication.showFullAdGoogle();
				thePic = imgFilter.applyShadingFilter(bitmap, 0xFF00FF00);

			}else if(index == 13) {
				thePic = imgFilter.applyTintEffect(bitmap, 100);

			}else if(index == 14) {
				thePic = imgFilter.applyMeanRemovalEffect(bitmap);

			}else if(index == 15) {
				MyApplication.showFullAdGoogle();
				thePic = imgFilter.applyvignette(bitmap);

			}else if(index == 16) {
				thePic = imgFilter.applyQuantizeFilter(bitmap);

			}else if(index == 17) {
				thePic = imgFilter.applyGammaEffect(bitmap, 2, 1.8, 3);

			}else if(index == 18) {
				MyApplication.showFullAdGoogle();
				thePic = imgFilter.applyGammaEffect(bitmap, 2, 2.5, 1.8);

			}else if(index == 19) {
				thePic = imgFilter.applyGammaEffect(bitmap, 3, 2, 1.8);

			}else if(index == 20) {
				thePic = imgFilter.applyGammaEffect(bitmap, 2.8, 3, 3);

			}else if(index == 21) {
				MyApplication.showFullAdGoogle();
				thePic = imgFilter.setPopArtGradientFromBitmap(bitmap);

			}else if(index == 22) {
				thePic = imgFilter.applyGrayScale(bitmap);

			}else if(index == 23) {
				thePic = imgFilter.applyMarbelFilter(bitmap);

			}else if(index == 24) {
				MyApplication.showFullAdGoogle();
				thePic = imgFilter.applyBlackFilter(bitmap);

			}else if(index == 25) {
				thePic = imgFilter.applyFleaEffect(bitmap);

			}


			// Posted only after thePic is assigned, so the runnable sees the finished result.
			final Bitmap pic = thePic;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Picks the mask by the current photo count and layout, e.g. count 2,
					// PhotoIndex 3 and tag 1 load two_photo_mask[3][1]. The same mask initLayout
					// used is loaded again.
					int count = ((MyApplication) getApplication()).PhotoCount;
					int photo_index = ((MyApplication) getApplication()).PhotoIndex;

					Bitmap mask = null;

					// With a count outside 1 to 5, mask stays null.
					if (count == 1) {
						mask = comman.getBitmapFromAsset(TDCollageActivity.this,Constant.one_photo_mask[photo_index][target]);
					} else if (count == 2) {
						mask = comman.getBitmapFromAsset(TDCollageActivity.this,Constant.two_photo_mask[photo_index][target]);
					} else if (count == 3) {
						mask = comman.getBitmapFromAsset(TDCollageActivity.this, Constant.three_photo_mask[photo_index][target]);
					} else if (count == 4) {
						mask = comman.getBitmapFromAsset(TDCollageActivity.this,Constant.four_photo_mask[photo_index][target]);
					} else if (count == 5) {
						mask = comman.getBitmapFromAsset(TDCollageActivity.this,Constant.five_photo_mask[photo_index][target]);
					}

					MaskImageView img_mask = maskimages.get(target);
					// The filtered photo is resized to fit the mask and set into the same view, so
					// its place in fl_photo stays the same.
					img_mask.setMaskWithImage(comman.getResizeBitmapToMask(pic,TDCollageActivity.this,mask),comman.getResize(mask,TDCollageActivity.this));
					maskimages.set(target, img_mask);

					progress.dismiss();

				}
			});

		}






	}


	/**
	 * Returns at once; the filtered image appears later, when the worker's UI runnable runs.
	 */
	public void applyEffects(final int index, final Bitmap bitmap) {
		new ApplyEffectThread(index, bitmap).start();
	}



	/**
	 * Starts a new maskimages list and builds the collage for the current PhotoCount and
	 * PhotoIndex; a count outside 1 to 5 builds nothing.
	 */
	private void SetPhotosToFrame() {
		maskimages = new ArrayList<MaskImageView>();

		int count = ((MyApplication) getApplication()).PhotoCount;
		int photo_index = ((MyApplication) getApplication()).PhotoIndex;
		if(count==1){
			initLayout(Constant.one_photo_frame,Constant.one_photo_mask,Constant.one_photo_points,count,photo_index);
			fillUpLayouts(Constant.one_photo_thumb);
		}else if(count==2){
			initLayout(Constant.two_photo_frame,Constant.two_photo_mask,Constant.two_photo_points,count,photo_index);
			fillUpLayouts(Constant.two_photo_thumb);
		}else if(count==3){
			initLayout(Constant.three_photo_frame,Constant.three_photo_mask,Constant.three_photo_points,count,photo_index);
			fillUpLayouts(Constant.three_photo_thumb);
		}else if(count==4){
			initLayout(Constant.four_photo_frame,Constant.four_photo_mask,Constant.four_photo_points,count,photo_index);
			fillUpLayouts(Constant.four_photo_thumb);
		}else if(count==5){
			initLayout(Constant.five_photo_frame,Constant.five_photo_mask,Constant.five_photo_points,count,photo_index);
			fillUpLayouts(Constant.five_photo_thumb);
		}
	}

	/**
	 * Fills the frame strip with layout thumbnails loaded from assets. A tap stores the item's tag
	 * as PhotoIndex, clears fl_photo and rebuilds the whole collage; the strip itself is rebuilt
	 * too, since SetPhotosToFrame ends in this method. The first mask view is then the effect
	 * target, so the tap rebuilds the effect source and strip from its photo, as onCreate does.
	 */
	private void fillUpLayouts(String[] frames){
		ll_frame.removeAllViews();
		for (int i=0;i<frames.length;i++) {
			View lst_item_view = getLayoutInflater().inflate(R.layout.effect_layout_items, null);
			lst_item_view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int photo_index = Integer.parseInt(v.getTag().toString());
					fl_photo.removeAllViews();
					((MyApplication) getApplication()).PhotoIndex=photo_index;
					SetPhotosToFrame();
					fillEffectBitmaps();
					fillUpEffects();
				}
			});
			MyApplication.setFiveTouchAds(lst_item_view);
			((ImageView) lst_item_view.findViewById(R.id.img_effect_thumbs)).setImageBitmap(comman.scaleBitmap(comman.getBitmapFromAsset(this, frames[i])));
			lst_item_view.setTag(i);
			ll_frame.addView(lst_item_view);
		}
	}


	/**
	 * For each of the count photos, the mask at [photo_index][i] shapes photo i, and points at
	 * [photo_index][i] gives its position. The frame is added last so it draws over every mask
	 * view.
	 */
	private void initLayout(String[] frames, String[][] masks, Point[][] points,int count,int photo_index) {

		Bitmap bit_mask;
		for (int i = 0; i < count; i++) {
			 bit_mask = comman.getBitmapFromAsset(this, masks[photo_index][i]);
			// Photo i goes into the view tagged i, which ties mFinalItems, masks, points and
			// maskimages together by the same index.
			addImageNMaskToImage(comman.getResizeBitmapToMask(Constant.mFinalItems.get(i),this,bit_mask),bit_mask, points[photo_index][i], i);
		}

		// The first mask view becomes the effect target whenever a layout is built.
		recentOpenMaskImgView = maskimages.get(0);

		Bitmap	bit_frame = comman.getBitmapFromAsset(this, frames[photo_index]);
		addFrameToLayout(bit_frame);

	}



	@Override
	public void onLongClick(MaskImageView maskImgView) {
		// Makes the pressed view the effect target and rebuilds the thumbnails from its photo.
		recentOpenMaskImgView = maskImgView;
		fillEffectBitmaps();
		fillUpEffects();
	}




	/**
	 * Creates a mask view tagged i and places it by margins inside fl_photo, after mapping the
	 * layout point through comman.cordinateMaping.
	 */
	private void addImageNMaskToImage(Bitmap bit_photo, Bitmap mask, Point p, int i) {

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
		MaskImageView img_mask = new MaskImageView(this);
		img_mask.setTag(i);
		img_mask.setOnLongClickListener(this);
		Point newCord = comman.cordinateMaping(p,this);
		params.topMargin = newCord.y;
		params.leftMargin = newCord.x;

		img_mask.setLayoutParams(params);

		// The photo is already sized to the mask by the caller; only the mask is resized here.
		img_mask.setMaskWithImage(bit_photo, comman.getResize(mask, this));
		img_mask.setTransformation(true);

		maskimages.add(img_mask);
		fl_photo.addView(img_mask);

	}

	/**
	 * Adds the frame overlay on top of the mask views; a touch on it takes the current sticker out
	 * of edit mode.
	 */
	private void addFrameToLayout(Bitmap bit_frame) {
		ImageView img_frame = new ImageView(this);
		img_frame.setImageBitmap(comman.getResize(bit_frame,this));
		fl_photo.addView(img_frame);

		img_frame.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if(mCurrentView != null)
				{
					mCurrentView.setInEdit(false);
				}
				// Returning false leaves the touch unconsumed in this listener.
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			Intent intent = new Intent(this, ActivityStart.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			finish();
			break;

		// The frame and effect strips take turns: opening one always hides the other, and a second
		// tap on the same button hides it again.
		case R.id.btn_frame:
			findViewById(R.id.scroll_effects).setVisibility(View.GONE);
			if (findViewById(R.id.scroll_frame).getVisibility()==View.GONE){
				findViewById(R.id.scroll_frame).setVisibility(View.VISIBLE);
			}else{
				findViewById(R.id.scroll_frame).setVisibility(View.GONE);
			}
			break;

		case R.id.btn_effect:
			findViewById(R.id.scroll_frame).setVisibility(View.GONE);
			if (findViewById(R.id.scroll_effects).getVisibility()==View.GONE){
				findViewById(R.id.scroll_effects).setVisibility(View.VISIBLE);

			}else{
				findViewById(R.id.scroll_effects).setVisibility(View.GONE);
			}
			break;

			// The result comes back to onActivityResult with TEXT_FILE.
			case R.id.btn_text:
				MyApplication.showFullAdGoogle();
				findViewById(R.id.scroll_effects).setVisibility(View.GONE);
				startActivityForResult(new Intent(this, TextActivity.class), TEXT_FILE);
				break;

		case R.id.btn_done:
			// bit_final must be set before SaveData, which saves that field.
			findViewById(R.id.scroll_effects).setVisibility(View.GONE);
			((MyApplication) getApplication()).bit_final = GetFinalBitmap();

			SaveData();
			break;
		}

	}

	/**
	 * Saves the rendered collage and then replaces this screen with MyWorkActivity.
	 */
	private void SaveData() {

		comman.saveFinalImage(this,((MyApplication)getApplication()).bit_final);
		MyApplication.showFullAdGoogle();
		Intent intent = new Intent(TDCollageActivity.this,MyWorkActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();

	}

	/**
	 * Takes the current sticker out of edit mode first so its edit state is not drawn into the
	 * saved image.
	 */
	public Bitmap GetFinalBitmap()
	{
		GoToNextAct = true;
		if(mCurrentView != null)
		{
			mCurrentView.setInEdit(false);
		}

		// Needs fl_photo to be laid out already; Bitmap.createBitmap rejects a width or height of
		// zero.
		Bitmap returnedBitmap 	= Bitmap.createBitmap(fl_photo.getWidth(), fl_photo.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas 		 	= new Canvas(returnedBitmap);
		fl_photo.draw(canvas);

		return returnedBitmap;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case TEXT_FILE:
			// Only a result with isSave true adds a sticker; a cancelled result has null data and
			// is ignored.
			if (data != null && data.getBooleanExtra("isSave", false)) {
				String path = data.getStringExtra("ImagePath");
				Bitmap bit_text = BitmapFactory.decodeFile(path, options);
				String tag = data.getStringExtra("tag");
				addPhotoView(bit_text, tag);
			}
			break;
		}
	}

	/**
	 * Adds a text image as a sticker. Any earlier sticker with the same tag is first taken off
	 * fl_photo, so editing a text again replaces its old view on screen.
	 */
	private void addPhotoView(Bitmap bit_photo, String pre_tag) {
		// This local shadows the field; setCurrentEdit is what updates the field.
		StickerView mCurrentView = new StickerView(TDCollageActivity.this);
		mCurrentView.setIsText(true);
		mCurrentView.setBitmap(bit_photo);
		mCurrentView.setTag(pre_tag);
		mCurrentView.setOperationListener(new StickerView.OperationListener() {

			@Override
			public void onEdit(StickerView stickerView) {

				// Moves the edited sticker to the top, e.g. mViews [A,B,C] and editing A gives
				// [B,C,A], and A is re-added last to fl_photo so it draws above the others.
				int i = mViews.indexOf(stickerView);
				if (i != mViews.size() - 1) {
					StickerView sticker = mViews.remove(i);
					fl_photo.removeView(sticker);
					fl_photo.addView(sticker);
					mViews.add(mViews.size(), sticker);
					setCurrentEdit(stickerView);
				}

			}

			@Override
			public void onTop(StickerView stickerView) {
			}

			@Override
			public void onClick(StickerView stickerView) {

				String str_tag=stickerView.getTag().toString();
				if(str_tag.startsWith("T")) {
					for (TextDetails tag : Constant.mTextDetailArray) {
						if(str_tag.equals(tag.tag)){
							// TextActivity opens on this text's details; its result replaces this sticker.
							Intent intent = new Intent(TDCollageActivity.this, TextActivity.class);
							intent.putExtra("tag", str_tag);
							startActivityForResult(intent, TEXT_FILE);
							break;
						}
					}
				}
			}

			@Override
			public void onDeleteClick(StickerView stickerView) {

				// Removes every sticker with a matching tag from fl_photo.
				String str=stickerView.getTag().toString();
				for (StickerView sticker : mViews) {
					if(str.equals(sticker.getTag().toString())){
						fl_photo.removeView(sticker);
					}
				}

			}
		});

		// Only the first match is removed before the new sticker takes its place.
		for (StickerView sticker : mViews) {
			if(pre_tag.equals(sticker.getTag().toString())){
				fl_photo.removeView(sticker);
				break;
			}
		}

		// The new sticker goes last in both fl_photo and mViews, so it starts on top.
		fl_photo.addView(mCurrentView, lp);
		mViews.add(mCurrentView);
		setCurrentEdit(mCurrentView);

	}

	/**
	 * Keeps at most one sticker in edit mode by clearing the previous one before marking the new
	 * one.
	 */
	private void setCurrentEdit(StickerView mCurrentView) {

		if (this.mCurrentView != null) {
			this.mCurrentView.setInEdit(false);
		}
		this.mCurrentView = mCurrentView;
		mCurrentView.setInEdit(true);
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed already finishes this activity; ActivityStart is then started with
		// CLEAR_TOP so an existing instance is brought back instead of stacking a new one.
		super.onBackPressed();
		Intent intent = new Intent(this, ActivityStart.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
	}
}
