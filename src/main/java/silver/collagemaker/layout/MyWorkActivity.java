/*
 * My Work: a grid of the collages that comman.saveFinalImage wrote into the app's folder on
 * external storage, newest first. Only PNG files count, and not hidden ones such as TextActivity's
 * ".text.png". Back goes home.
 */
package silver.collagemaker.layout;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MyWorkActivity extends Activity {

	GridView grid_my_work;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_work);

		ArrayList<File> files = new ArrayList<>();
		File[] saved = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name)).listFiles();
		if (saved != null) {
			for (File file : saved) {
				if (!file.getName().startsWith(".") && file.getName().endsWith(".png")) {
					files.add(file);
				}
			}
		}
		Collections.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(b.lastModified(), a.lastModified());
			}
		});

		grid_my_work = (GridView) findViewById(R.id.grid_my_work);
		grid_my_work.setAdapter(new ArrayAdapter<File>(this, 0, files) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView img = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
				img.setAdjustViewBounds(true);
				// A quarter of the collage's width is enough for a grid cell.
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 4;
				img.setImageBitmap(BitmapFactory.decodeFile(getItem(position).getPath(), options));
				return img;
			}
		});
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, ActivityStart.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
	}
}
