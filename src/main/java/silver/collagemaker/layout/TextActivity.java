/*
 * Lets the user style one line of text, previews it live in an EditText, then renders it into a
 * bitmap that is saved and handed back to the caller. The text color, shadow color, opacity,
 * shadow distance and font index live in fields. The two seek bars, three grid adapters and tab
 * buttons change those fields, and each change calls displayPreviewText to restyle the preview.
 * When the starting intent carries a "tag" extra, the matching TextDetails in
 * Constant.mTextDetailArray seeds the fields and is updated on done; otherwise a new entry with a
 * fresh tag is appended. Every exit finishes with result code 2 and an isSave extra.
 */
package silver.collagemaker.layout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.Iterator;
import java.util.Random;

import silver.collagemaker.util.Constant;
import silver.collagemaker.util.comman;

public class  TextActivity extends Activity implements View.OnClickListener
{

	ColorGridAdapter color_adapter;
	ShadowColorGridAdapter shadow_color_adapter;
	EditText text_preview;
	GridView grid_color,text_grid,grid_shadow_color;
	SeekBar seekbar_opacity,Seekbar_shadow;
	/**
	 * Tag of the entry being edited, taken from the intent; null or empty means a new text is
	 * being created.
	 */
	String tag_edited;
	InputMethodManager imm;
	
	/**
	 * Shadow offset in pixels, used for both x and y, so a distance of 3 moves the shadow 3 pixels
	 * right and 3 down.
	 */
	float distance = 1;
	/**
	 * Opacity from 0 to 1, applied as view alpha in the preview and as paint alpha in the rendered
	 * bitmap.
	 */
	float opacity = 1;
	/**
	 * White with alpha 0, so the default shadow is fully transparent until a shadow color is
	 * picked.
	 */
	int txt_added_shadow_color = Color.argb(0, Color.red(Color.WHITE), Color.green(Color.WHITE), Color.blue(Color.WHITE));
	int txt_added_color = Color.WHITE;
		
	/**
	 * Index into Constant.font_list; it picks the font asset used by the preview and by the
	 * rendered image.
	 */
	int font_index = 0;
	String text = "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_text);
		
		tag_edited=getIntent().getStringExtra("tag");
		
		if(tag_edited!=null && !tag_edited.isEmpty())
		{
			// The loop does not stop at a match, so if several entries share the tag, the values
			// of the last one are loaded.
			for(TextDetails details : Constant.mTextDetailArray)
			{
				if(tag_edited.equals(details.tag))
				{
					txt_added_color = details.color;
					text = details.text;
					txt_added_shadow_color = details.shadow_color;
					opacity = details.opacity;
					distance = details.space;
					font_index = details.style;
				}
			}
		}
		
		color_adapter = new ColorGridAdapter(TextActivity.this);
		shadow_color_adapter = new ShadowColorGridAdapter(TextActivity.this);

		findViewById(R.id.text_back).setOnClickListener(this);
		findViewById(R.id.text_color).setOnClickListener(this);
		findViewById(R.id.text_done).setOnClickListener(this);
		findViewById(R.id.text_shadow).setOnClickListener(this);
		findViewById(R.id.text_keyboard).setOnClickListener(this);
		findViewById(R.id.text_keyboard).setSelected(true);
		findViewById(R.id.text_style).setOnClickListener(this);

		text_preview = (EditText) findViewById(R.id.text_preview);
		text_grid = (GridView) findViewById(R.id.text_grid);
		seekbar_opacity = (SeekBar) findViewById(R.id.seekbar_opacity);
		Seekbar_shadow = (SeekBar) findViewById(R.id.seekbar_shadow_distance);
		grid_color = (GridView) findViewById(R.id.grid_colors);
		grid_shadow_color = (GridView) findViewById(R.id.grid_shadow_colors);

		grid_color.setAdapter(color_adapter);
		grid_shadow_color.setAdapter(shadow_color_adapter);
		
		text_preview.setText(text);

		text_grid.setAdapter(new MyFontAdapter(TextActivity.this));
		
		imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		
		// The keyboard tab starts selected, so the soft keyboard is shown as soon as the screen
		// opens.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
		

		// Applies the defaults or the values loaded from the edited entry to the preview before
		// any control is touched.
		displayPreviewText();

		seekbar_opacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
				
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
				
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				// Progress is scaled by a tenth, so progress 5 gives opacity 0.5 and progress 10
				// gives full opacity.
				opacity = progress/10f;
				displayPreviewText();
			}
		});
		
		Seekbar_shadow.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
				
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
				
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				// The progress value is used directly as the pixel offset of the shadow.
				distance = progress;
				displayPreviewText();
			}
		});

	}
	
	@Override
	public void onBackPressed() {
		// Cancelling returns isSave false with the same result code 2 that a save uses, so the
		// caller tells the two apart by that extra.
		Intent returnIntent = new Intent();
		returnIntent.putExtra("isSave", false);
		setResult(2, returnIntent);
		finish();
	}
	

	/**
	 * Draws the text with the chosen font, color, shadow and opacity into a new bitmap and saves
	 * it. It then records the style in Constant.mTextDetailArray and returns the saved path and
	 * tag to the caller, finishing the activity.
	 */
	private void createTextImage(String text_font, String text)
	{
		String tag;
		int random;
		Paint tPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// text_font is an asset path from Constant.font_list, the same list the preview reads.
		tPaint.setTypeface(Typeface.createFromAsset(getBaseContext().getAssets(), text_font));
		tPaint.setTextSize(50);
		tPaint.setColor(txt_added_color);
		 float shadowRadius=4,shadowDx =distance,shadowDy=distance;
		tPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, txt_added_shadow_color);
		tPaint.setStyle(Paint.Style.FILL);
		// setAlpha must come after setColor, because setColor also sets the alpha; opacity 0.5
		// gives alpha (int)(127.5) = 127.
		tPaint.setAlpha((int)(opacity*255));
		

		Rect rectText = new Rect();
		// The bounds are measured relative to the baseline, so their top is negative for text that
		// rises above it.
		tPaint.getTextBounds(text, 0, text.length(), rectText);
		
		// The bitmap is as wide as the text bounds and twice their height, so the extra height
		// leaves room below the baseline, and both grow by the shadow's offset and twice its blur
		// radius, so the shadow fits at the right and below.
		int room = (int) (distance + 2 * shadowRadius);
		Bitmap dest = Bitmap.createBitmap(rectText.width() + room, rectText.height()*2 + room, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(dest);
		// The baseline sits at y = bounds height, for example y = 40 when the bounds are 40 pixels
		// high. The text is drawn at x = -rectText.left, so its ink starts at x = 0.
		canvas.drawText(text, -rectText.left, rectText.height(), tPaint);
		

		// comman.saveBitmap writes the bitmap and returns the path passed back under "ImagePath".
		String path = comman.saveBitmap(dest, "text", this);
		
		TextDetails textDetail = new TextDetails();
		textDetail.color = txt_added_color;
		textDetail.text = text;
		textDetail.shadow_color = txt_added_shadow_color;
		textDetail.opacity = opacity;
		textDetail.space = distance;
		textDetail.style = font_index;
		Random r= new Random();
		// nextInt(100000) yields 0 to 99999, so a draw of 4217 gives the tag T4217.
		random = r.nextInt(100000);
		tag="T"+random;
		// In edit mode the existing entry is updated in place, the textDetail built above is
		// dropped, and the original tag is returned so the caller can replace the matching item.
		if(tag_edited!=null && !tag_edited.isEmpty())
		{
			for(TextDetails details : Constant.mTextDetailArray)
			{
				if(tag_edited.equals(details.tag))
				{
					details.color = txt_added_color;
					details.text = text;
					details.shadow_color = txt_added_shadow_color;
					details.opacity = opacity;
					details.space = distance;
					details.style = font_index;
				}
			}
			tag = tag_edited;
			Intent returnIntent = new Intent();
			returnIntent.putExtra("ImagePath", path);
			returnIntent.putExtra("isSave", true);
			returnIntent.putExtra("tag", tag);
			setResult(2, returnIntent);
			finish();
			return;
		}
		
		// Only a new text gets the random tag and is appended to the shared list.
		textDetail.tag = tag;
		Constant.mTextDetailArray.add(textDetail);
		
		Intent returnIntent = new Intent();
		returnIntent.putExtra("ImagePath", path);
		returnIntent.putExtra("isSave",true);
		returnIntent.putExtra("tag", tag);
		setResult(2, returnIntent);
		finish();
	}
	
	private File getPathOfImg(){
		File myDir = new File(Environment.getExternalStorageDirectory().toString()+"/"+getString(R.string.app_name)+"/.text"+".png");
		myDir.mkdirs();
		return  myDir;
	}

	/**
	 * Copies every style field onto the EditText; each control calls this after changing a field,
	 * so the preview always shows the current values.
	 */
	private void displayPreviewText()
	{
		text_preview.setTextColor(txt_added_color);
		text_preview.setAlpha(opacity);
		// The typeface is loaded from assets again on every call.
		text_preview.setTypeface(Typeface.createFromAsset(getAssets(), Constant.font_list[font_index]));
		float shadowRadius=4,shadowDx =distance,shadowDy=distance;
		text_preview.setShadowLayer(shadowRadius, shadowDx, shadowDy, txt_added_shadow_color);
	}

	/**
	 * Lists the colors of Constant.color; tapping a swatch sets the shadow color only.
	 */
	public class ShadowColorGridAdapter extends BaseAdapter
	{
		Context context;

		public ShadowColorGridAdapter(Context c)
		{
			context = c;
		}

		@Override
		public int getCount()
		{
			return Constant.color.length;
		}

		@Override
		public Object getItem(int position)
		{
			return Constant.color[position];
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// A new item view is inflated on every call; convertView is not reused.
			View gridView = inflater.inflate(R.layout.single_color_item, null);
			ImageView img_image = (ImageView) gridView.findViewById(R.id.img_color_box);

			img_image.setBackgroundColor(Constant.color[position]);
			
			// The position is stored as the view's tag and parsed back in the listener, e.g. tag 3
			// selects Constant.color[3].
			img_image.setTag(position);
			img_image.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					int position = Integer.parseInt(v.getTag().toString());
					
					txt_added_shadow_color = Constant.color[position];
					
					displayPreviewText(); 
				}
			});
			return gridView;
		}

	}
	
	/**
	 * Shows the word "Style" once per entry of Constant.font_list, each in its own font; tapping
	 * one sets font_index.
	 */
	public class MyFontAdapter extends BaseAdapter
	{
		Context context;

		public MyFontAdapter(Context c)
		{
			context = c;
		}

		public int getCount()
		{
			return Constant.font_list.length;
		}

		public Object getItem(int position)
		{
			return Constant.font_list[position];
		}

		public long getItemId(int position)
		{
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View gridView;
			TextView grid_text;

			gridView = li.inflate(R.layout.adapter_text_layout, null);

			grid_text = (TextView) gridView.findViewById(R.id.grid_text);
			grid_text.setTypeface(Typeface.createFromAsset(context.getAssets(), Constant.font_list[position]));
			grid_text.setText("Style");
			grid_text.setTag(position);
			
			grid_text.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					font_index = Integer.parseInt(v.getTag().toString());
					displayPreviewText();
				}

			
			});
			return gridView;
		}
	}

	/**
	 * The back and done buttons finish the screen. The other four act as tabs: each one deselects
	 * the previous tab, selects itself and shows only its own panel.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {

		case R.id.text_back:
			
			// The keyboard is hidden before finishing, but only when some view has focus.
			View view = this.getCurrentFocus();
			if (view != null)
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			Intent returnIntent = new Intent();
			returnIntent.putExtra("isSave", false);
			setResult(2, returnIntent);
			finish();
			break;

		case R.id.text_done:
			View view1 = this.getCurrentFocus();
			if (view1 != null)
				imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
			// Trimming means text made only of spaces counts as empty and is rejected with a
			// toast.
			String text = text_preview.getText().toString().trim();

			if(text.equals(""))
			{
				Toast.makeText(this, "Please, enter the text", Toast.LENGTH_LONG).show();
			}
			else
			{
				createTextImage(Constant.font_list[font_index], text);
						
			}
			
			break;

		case R.id.text_keyboard:
			// Before any tab has been tapped, previous_view is null, and the keyboard tab selected
			// in onCreate is the one deselected. The tapped tab is selected only after that, so it
			// stays selected.
			if(previous_view!=null)
				previous_view.setSelected(false);
			else
				findViewById(R.id.text_keyboard).setSelected(false);
			v.setSelected(true);
			
			findViewById(R.id.rl_text_color).setVisibility(View.GONE);
			findViewById(R.id.rl_text_shadow).setVisibility(View.GONE);
			text_grid.setVisibility(View.GONE);

			// The keyboard tab hides every panel and shows the keyboard for the preview field.
			imm.showSoftInput(text_preview, InputMethodManager.SHOW_FORCED);
			
			previous_view = v;
			break;

		case R.id.text_color:
			if(previous_view!=null)
				previous_view.setSelected(false);
			else
				findViewById(R.id.text_keyboard).setSelected(false);
			v.setSelected(true);
			
			View view2 = this.getCurrentFocus();
			if (view2 != null) 
				imm.hideSoftInputFromWindow(view2.getWindowToken(), 0);
			
			findViewById(R.id.rl_text_color).setVisibility(View.VISIBLE);
			findViewById(R.id.rl_text_shadow).setVisibility(View.GONE);
			text_grid.setVisibility(View.GONE);

			previous_view = v;
			break;

		case R.id.text_style:
			if(previous_view!=null)
				previous_view.setSelected(false);
			else
				findViewById(R.id.text_keyboard).setSelected(false);
			v.setSelected(true);
			
			View view3 = this.getCurrentFocus();
			if (view3 != null) 
				imm.hideSoftInputFromWindow(view3.getWindowToken(), 0);
			
			findViewById(R.id.rl_text_color).setVisibility(View.GONE);
			findViewById(R.id.rl_text_shadow).setVisibility(View.GONE);
			text_grid.setVisibility(View.VISIBLE);
			previous_view = v;
			break;
			
		case R.id.text_shadow:
			if(previous_view!=null)
				previous_view.setSelected(false);
			else
				findViewById(R.id.text_keyboard).setSelected(false);
			v.setSelected(true);
			
			View view4 = this.getCurrentFocus();
			if (view4 != null) 
				imm.hideSoftInputFromWindow(view4.getWindowToken(), 0);
			
			findViewById(R.id.rl_text_color).setVisibility(View.GONE);
			findViewById(R.id.rl_text_shadow).setVisibility(View.VISIBLE);
			text_grid.setVisibility(View.GONE);
			previous_view = v;
			break;

		default:
			break;
		}
	}

	/**
	 * The last tab tapped, kept so the next tab tap can deselect it; it is null until the first
	 * tap.
	 */
	View previous_view = null;

	/**
	 * Lists the colors of Constant.color; tapping a swatch sets the text color used by the preview
	 * and the rendered image.
	 */
	public class ColorGridAdapter extends BaseAdapter
	{
		Context context;

		public ColorGridAdapter(Context c)
		{
			context = c;
		}

		@Override
		public int getCount()
		{
			return Constant.color.length;
		}

		@Override
		public Object getItem(int position)
		{
			return Constant.color[position];
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View gridView = inflater.inflate(R.layout.single_color_item, null);
			ImageView img_image = (ImageView) gridView.findViewById(R.id.img_color_box);

			img_image.setBackgroundColor(Constant.color[position]);

			img_image.setTag(position);
			img_image.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					int position = Integer.parseInt(v.getTag().toString());
					
					txt_added_color = Constant.color[position];
					
					displayPreviewText(); 
				}
			});
			return gridView;
		}

	}

}
