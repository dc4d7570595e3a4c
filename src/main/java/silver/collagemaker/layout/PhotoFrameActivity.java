package silver.collagemaker.layout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import silver.collagemaker.Adapter.FrameAdapter;
import silver.collagemaker.util.Constant;

/**
 * Layout chooser: one button per photo count; the grid shows that count's thumbs and a tap on one
 * opens the photo picker (see FrameAdapter).
 */
public class PhotoFrameActivity extends Activity implements View.OnClickListener {

    private static final String[][] THUMBS = {Constant.one_photo_thumb, Constant.two_photo_thumb,
            Constant.three_photo_thumb, Constant.four_photo_thumb, Constant.five_photo_thumb};
    RecyclerView recycler_frames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_frame);
        recycler_frames = (RecyclerView) findViewById(R.id.recycler_frames);
        recycler_frames.setLayoutManager(new GridLayoutManager(this, 3));
        findViewById(R.id.btn_1_photo).setOnClickListener(this);
        findViewById(R.id.btn_2_photos).setOnClickListener(this);
        findViewById(R.id.btn_3_photos).setOnClickListener(this);
        findViewById(R.id.btn_4_photos).setOnClickListener(this);
        findViewById(R.id.btn_5_photos).setOnClickListener(this);
        showFrames(1);
    }

    @Override
    public void onClick(View v) {
        // Each button's tag is its photo count.
        showFrames(Integer.parseInt(v.getTag().toString()));
    }

    private void showFrames(int count) {
        recycler_frames.setAdapter(new FrameAdapter(THUMBS[count - 1], this, count));
    }

    @Override
    public void onBackPressed() {
        // Home finished itself when it opened this screen, so Back starts it again.
        Intent intent = new Intent(this, ActivityStart.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
