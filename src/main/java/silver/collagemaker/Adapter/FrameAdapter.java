/*
 * Shows one thumbnail per asset path in fileThumb within a RecyclerView. Each bind decodes the
 * asset, resizes it with comman.getResize and Constant.STANDARD_ASPECT_VAL, and tags the image
 * with its position. A tap writes that position to MyApplication.PhotoIndex and the FrameSetIdx
 * given at construction to PhotoCount. It then calls showFullAdGoogle, starts
 * MuiltPhotoSelectActivity and finishes the current Activity.
 */
package silver.collagemaker.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import silver.collagemaker.Gallery.MuiltPhotoSelectActivity;
import silver.collagemaker.R;
import silver.collagemaker.layout.MyApplication;
import silver.collagemaker.util.Constant;
import silver.collagemaker.util.comman;

public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.ViewHolder> {

    Context mContext;
    String[] fileThumb;
    /**
     * Copied into MyApplication.PhotoCount on every tap, whichever thumbnail is tapped.
     */
    int FrameSetIdx;

    public FrameAdapter(String[] fileThumb, Context context, int FrameSetIdx) {
        mContext = context;
        this.fileThumb = fileThumb;
        this.FrameSetIdx = FrameSetIdx;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Replaces the constructor's context with the parent's context. The click handler casts
        // mContext to Activity, so the list must live inside an Activity.
        mContext = parent.getContext();
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sample_collage, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Decoding and resizing run on every bind, on the thread that calls onBindViewHolder.
        holder.img_sample.setImageBitmap(comman.getResize(comman.getBitmapFromAsset(mContext,  fileThumb[position]) , mContext , Constant.STANDARD_ASPECT_VAL));
        // The listener reads the position back from this tag. The tag holds the Integer 3,
        // toString gives "3", and parseInt gives 3 again.
        holder.img_sample.setTag(position);
        holder.img_sample.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                ((MyApplication)((Activity) mContext).getApplication()).PhotoIndex = Integer.parseInt(v.getTag().toString());
                ((MyApplication)((Activity) mContext).getApplication()).PhotoCount = FrameSetIdx;
                // The ad call comes before the next screen starts and before this Activity
                // finishes.
                MyApplication.showFullAdGoogle();
                // finish() removes this Activity after the selector is launched, so back from the
                // selector does not return to it.
                mContext.startActivity(new Intent(mContext, MuiltPhotoSelectActivity.class));
                ((Activity) mContext).finish();
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Item ids are simply the positions.
        return  position;
    }

    @Override
    public int getItemCount() {
        // fileThumb must be non-null; its length sets how many items appear.
        return fileThumb.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rl_main;
        LinearLayout ll_sample;
        ImageView img_sample, img_ads_mark;
        TextView txt_word;

        public ViewHolder(View itemView) {
            super(itemView);
            // Only img_sample is looked up here; the other holder fields stay null.
            img_sample = (ImageView)itemView.findViewById(R.id.img_sample);
        }
    }
}
