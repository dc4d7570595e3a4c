/*
 * Lets the user pick exactly the number of photos the collage needs from the device's image store,
 * then opens the collage screen. Once storage permission is held, init lists image albums, and
 * initPhoneImages appends each album's image paths to one list that the grid adapter shows.
 * Tapping a grid cell adds its path to the static Constant.mSelectedItems, or raises that entry's
 * count so one photo can be used more than once. Utils.SELECTED_MEDIA_COUNT tracks the total
 * against the limit taken from MyApplication.PhotoCount. The strip of selected thumbnails is
 * rebuilt from mSelectedItems after each change, and the okay button flattens the selection into
 * Constant.mFinalItems for the next screen.
 */
package silver.collagemaker.Gallery;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.io.File;
import java.util.ArrayList;

import silver.collagemaker.Adapter.ImagesAdapter;
import silver.collagemaker.R;
import silver.collagemaker.layout.ActivityStart;
import silver.collagemaker.layout.MyApplication;
import silver.collagemaker.layout.TDCollageActivity;
import silver.collagemaker.layout.WWApp_Const;
import silver.collagemaker.util.Constant;
import silver.collagemaker.util.comman;

public class MuiltPhotoSelectActivity extends Activity implements View.OnClickListener {
    /**
     * Column positions in PROJECTION_BUCKET; they must follow that array's order, since init reads
     * the cursor by these indexes.
     */
    private final int INDEX_BUCKET_ID = 0;
    private final int INDEX_BUCKET_NAME = 1;
    private final int INDEX_BUCKET_URL = 2;
    TextView txt_selected_pic_count;
    int screen_height;

    /**
     * Paths of every listed image, in grid order; grid positions index into it, so it must not be
     * reordered while the adapter uses it.
     */
    private ArrayList<String> mGalleryModelList;
    private ImagesAdapter mImageAdapter;
    GridView grid_images;
    LinearLayout ll_scroll_items, ll_main_layout;
    private Cursor mCursor;
    private Cursor mImageCursor;
    String drawText;
    int screen_width;
    /**
     * Number of photos the collage needs; it is both the selection limit and the exact count the
     * okay button requires.
     */
    int photocount;
    private static final String[] PROJECTION_BUCKET = {
            MediaStore.Images.ImageColumns.BUCKET_ID,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Images.ImageColumns.DATA};

    private AdView adView;
    private static final int REQUEST_GALLERY_PERMISSION = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_mulity_photos);


        mGalleryModelList = new ArrayList<String>();

        txt_selected_pic_count = (TextView) findViewById(R.id.txt_total_count);
        ll_scroll_items = (LinearLayout) findViewById(R.id.ll_scroll_view);
        grid_images = (GridView) findViewById(R.id.grid_images);
        ll_main_layout = (LinearLayout) findViewById(R.id.ll_main_layout);
        findViewById(R.id.img_empty_selected_imgs).setOnClickListener(this);
        findViewById(R.id.img_selected_items_okay).setOnClickListener(this);
        findViewById(R.id.btn_main_back).setOnClickListener(this);
        // The limit is read from the application object and copied into Utils so the grid click
        // handler can compare the running total against it.
        photocount = ((MyApplication) getApplication()).PhotoCount;
        Utils.setSelectionLimit(photocount);
        // Before API 23 storage access comes with the install, so the images can be loaded at
        // once; from API 23 both read and write must be granted at runtime, otherwise init waits
        // for onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            init();
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                init();
            } else {
                requestStoragePermissions();
            }
        }

        RelativeLayout adViewContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
        adView = new AdView(this, WWApp_Const.FB_BANNER_AD_PUB_ID, AdSize.BANNER_320_50);
        adViewContainer.addView(adView);

        // request an ad
        adView.loadAd();
    }

    private void requestStoragePermissions() {


        // Asks straight away unless the system says a rationale should be shown for either
        // permission; in that case the request is only made when the user taps OK on the
        // indefinite snackbar.
        if (!(ActivityCompat.shouldShowRequestPermissionRationale(
                this, Manifest.permission.READ_EXTERNAL_STORAGE) ||
                ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
            ActivityCompat.requestPermissions(this, Constant.PERMISSIONS_STORAGE,
                    REQUEST_GALLERY_PERMISSION);
        } else {

            Snackbar.make(ll_main_layout, R.string.permission_contacts_rationale, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityCompat.requestPermissions(MuiltPhotoSelectActivity.this, Constant.PERMISSIONS_STORAGE,
                                    REQUEST_GALLERY_PERMISSION);
                        }
                    })
                    .show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {

        // Only this screen's storage request is handled here; other request codes go to the
        // default handling.
        if (requestCode != REQUEST_GALLERY_PERMISSION) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // On success the images are loaded now, since onCreate skipped init; on refusal the grid
        // stays empty.
        if (comman.verifyPermissions(grantResults)) {

            Snackbar.make(ll_main_layout, R.string.permision_available_contacts,
                    Snackbar.LENGTH_SHORT).show();
            init();
        } else {
            Snackbar.make(ll_main_layout, R.string.permissions_not_granted, Snackbar.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onBackPressed() {
        // The selection lives in static state, so it is reset here; otherwise it would carry into
        // the next visit of this screen.
        Utils.SELECTED_MEDIA_COUNT = 0;
        txt_selected_pic_count.setText(String.valueOf(Utils.SELECTED_MEDIA_COUNT) + "/" + photocount + " selected");
        Constant.mSelectedItems.clear();
        super.onBackPressed();
        // CLEAR_TOP with SINGLE_TOP brings an existing start screen forward instead of stacking a
        // new one on top.
        Intent intent = new Intent(MuiltPhotoSelectActivity.this, ActivityStart.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    /***
     * Method to get media files list
     ***/
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void init() {
        // One row per image, newest first, so albums end up ordered by their most recent photo.
        mCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION_BUCKET, null, null, "datetaken DESC");
        ArrayList<BucketEntry> buffer = new ArrayList<BucketEntry>();
        while (mCursor.moveToNext()) {
            try {
                BucketEntry entry = new BucketEntry(mCursor.getInt(INDEX_BUCKET_ID), mCursor.getString(INDEX_BUCKET_NAME), mCursor.getString(INDEX_BUCKET_URL));

                // contains relies on BucketEntry equality to keep each album once; the list keeps
                // the order in which albums were first seen.
                if (!buffer.contains(entry)) {
                    buffer.add(entry);
                }
            } catch (Throwable e) {
                mCursor.close();
            }
        }
        // With albums A (holding the newest photo) and B, the grid list becomes A's images newest
        // first, then B's, and the adapter is set once after all albums are loaded.
        if (mCursor.getCount() > 0) {
            for (int i = 0; i < buffer.size(); i++) {
                initPhoneImages(buffer.get(i).bucketName);
            }
            setAdapter();
        } else {
            Toast.makeText(this, "No media file available", Toast.LENGTH_LONG).show();
        }
        mCursor.close();
    }

    private void initPhoneImages(String bucket) {

        try {
            String PROJECTION_MEDIA[] = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
            String selection = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?";
            // Albums are matched by display name, so two albums with the same name are shown
            // together, once.
            mImageCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION_MEDIA, selection, new String[]{bucket}, "datetaken DESC");
            // Paths are appended to mGalleryModelList rather than replacing it, so the calls from
            // init build one combined list.
            if (mImageCursor.getCount() > 0) {
                for (int i = 0; i < mImageCursor.getCount(); i++) {
                    mImageCursor.moveToPosition(i);
                    mGalleryModelList.add(mImageCursor.getString(mImageCursor.getColumnIndex(MediaStore.Images.Media.DATA)).toString());
                }
            } else {
                Toast.makeText(this, "No media file available.",
                        Toast.LENGTH_LONG).show();
            }
            mImageCursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * Method to set data to adapter
     ***/
    private void setAdapter() {
        // A new adapter is built on each call, which redraws every cell; this method runs again
        // after a removal and after clearing the selection.
        mImageAdapter = new ImagesAdapter(this, 0, mGalleryModelList);
        grid_images.setAdapter(mImageAdapter);

        grid_images.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                File fileDir = new File(mGalleryModelList.get(position));
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(fileDir), "image/*");
                startActivity(intent);
                return true;
            }
        });
        grid_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            /****
             * On click event for Single gridview Item
             ****/

            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {

                ImagesAdapter adapter = (ImagesAdapter) a.getAdapter();
                // Taps are accepted until the running total reaches the limit; with a limit of 4
                // and 4 already picked, the toast is shown instead.
                if (Utils.MAX_MEDIA_LIMIT != Utils.SELECTED_MEDIA_COUNT) {
                    TextView tv = (TextView) v.findViewById(R.id.txt_selected_item_num);
                    tv.setVisibility(View.VISIBLE);
                    // A path already selected is not added again; its count goes up and the cell's
                    // label shows how many times it was picked, so a second tap shows 2.
                    int index = isURLInserted(mGalleryModelList.get(position));
                    if (index == -1) {
                        // new image
                        ArraySelectedImg selectimg = new ArraySelectedImg();
                        selectimg.url = mGalleryModelList.get(position);
                        selectimg.count = 1;
                        Constant.mSelectedItems.add(selectimg);
                        tv.setText("1");
                    } else {
                        // already exist
                        Constant.mSelectedItems.get(index).count = Constant.mSelectedItems.get(index).count + 1;
                        tv.setText("" + Constant.mSelectedItems.get(index).count);
                    }
                    adapter.notifyDataSetChanged();
                    // The total is raised before the strip is rebuilt and the label updated, so
                    // both show the new value.
                    Utils.SELECTED_MEDIA_COUNT++;

                    fillUpSelectedImgs();
                    txt_selected_pic_count.setText(String.valueOf(Utils.SELECTED_MEDIA_COUNT) + "/" + photocount + " selected");

                } else {
                    // The toast shows the current total, which equals the limit here; a total of 1
                    // gets the singular wording.
                    if (Utils.SELECTED_MEDIA_COUNT < 2) {
                        Toast.makeText(MuiltPhotoSelectActivity.this, "Sorry Max limit is  " + " " + Utils.SELECTED_MEDIA_COUNT + " file", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(MuiltPhotoSelectActivity.this, "Sorry Max limit is  " + " " + Utils.SELECTED_MEDIA_COUNT + " files", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    /**
     * Rebuilds the selected strip from scratch with one thumbnail per use of each path, so an
     * entry with count 3 gives three thumbnails.
     */
    private void fillUpSelectedImgs() {
        ll_scroll_items.removeAllViews();
        for (int i = 0; i < Constant.mSelectedItems.size(); i++) {
            for (int j = 0; j < Constant.mSelectedItems.get(i).count; j++) {
                View lst_item_view = getLayoutInflater().inflate(R.layout.layout_scroll_selected_pics, null);
                File mediaFile = new File(Constant.mSelectedItems.get(i).url);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPurgeable = true;
                // inSampleSize 2 decodes at half width and half height, a quarter of the pixels,
                // which is enough for a small thumbnail.
                options.inSampleSize = 2;
                ImageView img_image = (ImageView) lst_item_view.findViewById(R.id.img_scroll_selected);
                ImageView img_close = (ImageView) lst_item_view.findViewById(R.id.img_scroll_close);
                img_image.setImageBitmap(BitmapFactory.decodeFile(mediaFile.getAbsolutePath(), options));
                // The tag is the entry's index in mSelectedItems, shared by all copies of that
                // path; removing an entry shifts later indexes, which is why the strip is rebuilt
                // after each close.
                img_close.setTag(i);
                img_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        int position = Integer.parseInt(v.getTag().toString());
                        // Each close undoes one pick: the count drops by one and the entry is
                        // removed at zero, keeping the total in step with the sum of counts.
                        Constant.mSelectedItems.get(position).count--;
                        if (Constant.mSelectedItems.get(position).count == 0) {
                            Constant.mSelectedItems.remove(position);
                        }
                        Utils.SELECTED_MEDIA_COUNT--;
                        txt_selected_pic_count.setText(String.valueOf(Utils.SELECTED_MEDIA_COUNT) + "/" + photocount + " selected");
                        // The grid adapter is rebuilt and the strip redrawn so the close tags
                        // match the shifted indexes.
                        setAdapter();
                        fillUpSelectedImgs();
                    }
                });
                ll_scroll_items.addView(lst_item_view);
            }
        }
    }

    /**
     * Scales the bitmap so its shorter side equals the screen width: on a 1080-pixel-wide screen a
     * 2000x1000 image gets factor 1.08 and becomes 2160x1080, and a 1000x2000 image becomes
     * 1080x2160.
     */
    public Bitmap getResizeBitmap(Bitmap imgScale) {
        float screenFactor;
        getScreenSize();
        int width = screen_width;

        if (imgScale.getWidth() >= imgScale.getHeight()) {
            screenFactor = width / (float) imgScale.getHeight();
        } else {
            screenFactor = width / (float) imgScale.getWidth();
        }
        int newWidth = (int) (imgScale.getWidth() * screenFactor);
        int newHeight = (int) (imgScale.getHeight() * screenFactor);
        return Bitmap.createScaledBitmap(imgScale, newWidth, newHeight, true);
    }

    @SuppressLint("NewApi")
    private void getScreenSize() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screen_width = size.x;
        screen_height = size.y;
    }

    /**
     * Linear search by exact path string; returns the entry's index, or -1 when the path is not
     * selected.
     */
    private int isURLInserted(String URL) {
        for (int i = 0; i < Constant.mSelectedItems.size(); i++) {
            if (Constant.mSelectedItems.get(i).url.equals(URL))
                return i;
        }
        return -1;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_main_back:
                // Same reset as onBackPressed, without the default back handling.
                Utils.SELECTED_MEDIA_COUNT = 0;
                txt_selected_pic_count.setText(String.valueOf(Utils.SELECTED_MEDIA_COUNT) + "/" + photocount + " selected");
                Constant.mSelectedItems.clear();
                Intent intent = new Intent(MuiltPhotoSelectActivity.this, ActivityStart.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
                break;
            case R.id.img_empty_selected_imgs:
                // Clears every pick, then redraws the strip, now empty, and the grid.
                Utils.SELECTED_MEDIA_COUNT = 0;
                txt_selected_pic_count.setText(String.valueOf(Utils.SELECTED_MEDIA_COUNT) + "/" + photocount + " selected");
                Constant.mSelectedItems.clear();
                fillUpSelectedImgs();
                setAdapter();
                break;
            case R.id.img_selected_items_okay:
                // The flattened list must be built before mSelectedItems is cleared below, because
                // the collage screen reads Constant.mFinalItems.
                fillNewArrayList();
                if (Constant.mFinalItems.size() == 0) {
                    Toast.makeText(MuiltPhotoSelectActivity.this, "Please select images", Toast.LENGTH_LONG).show();
                } else if (Constant.mFinalItems.size() == photocount) {
                    MyApplication.showFullAdGoogle();
                    Intent intent1 = new Intent(MuiltPhotoSelectActivity.this, TDCollageActivity.class);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent1);
                    finish();
                    // Selection state is reset after the next screen is started, so mFinalItems
                    // keeps the chosen paths while the picker starts empty next time.
                    Utils.SELECTED_MEDIA_COUNT = 0;
                    txt_selected_pic_count.setText(String.valueOf(Utils.SELECTED_MEDIA_COUNT) + "/" + photocount + " selected");
                    Constant.mSelectedItems.clear();
                    finish();
                } else {
                    Toast.makeText(MuiltPhotoSelectActivity.this, "Please select " + photocount + " images", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }


    /**
     * Expands each selected entry into count copies of its path: [{a,2},{b,1}] becomes [a, a, b],
     * matching the order of the strip.
     */
    public void fillNewArrayList() {
        Constant.mFinalItems.clear();
        for (int i = 0; i < Constant.mSelectedItems.size(); i++) {
            for (int j = 0; j < Constant.mSelectedItems.get(i).count; j++) {
                Constant.mFinalItems.add(Constant.mSelectedItems.get(i).url);
            }
        }
    }
}
