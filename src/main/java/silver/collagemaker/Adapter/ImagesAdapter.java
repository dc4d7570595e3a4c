/*
 * Backs a grid of gallery image paths using the row-recycling pattern with a ViewHolder kept in
 * each row's tag. Every getView call starts an ImageLoadAsync task on
 * MediaAsync.THREAD_POOL_EXECUTOR to load the image at half the screen width. It also shows a
 * badge with the selection count that the shared static list Constant.mSelectedItems holds for
 * that exact path.
 */
package silver.collagemaker.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import silver.collagemaker.Gallery.ImageLoadAsync;
import silver.collagemaker.Gallery.MediaAsync;
import silver.collagemaker.R;
import silver.collagemaker.util.Constant;

public class ImagesAdapter extends ArrayAdapter<String> {

    class ViewHolder {
        ImageView imageView;
        TextView txt_selected_sameitem_count;
    }

    private Context mContext;
    private ArrayList<String> mGalleryModelList;
    int count = 1;
    /**
     * Screen width in pixels, read whenever a fresh row is inflated. Half of it is the size given
     * to ImageLoadAsync, so a 1080-pixel-wide screen yields 540.
     */
    private int mWidth;
    LayoutInflater viewInflater;

    public ImagesAdapter(Context context, int resource, ArrayList<String> galleryModelList) {
        super(context, resource, galleryModelList);
        this.mGalleryModelList = galleryModelList;
        this.mContext = context;
        viewInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mGalleryModelList.size();
    }

    @Override
    public String getItem(int position) {
        return mGalleryModelList.get(position);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // A null convertView means no row can be reused, so one is inflated and its looked-up
        // views are cached in a holder stored as the tag. Recycled rows get their holder back from
        // that tag.
        if (convertView == null) {
            mWidth = mContext.getResources().getDisplayMetrics().widthPixels;

            convertView = viewInflater.inflate(R.layout.adapter_images_layout, parent, false);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageViewFromMediaChooserGridItemRowView);
            holder.txt_selected_sameitem_count = (TextView) convertView.findViewById(R.id.txt_selected_item_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A new load task is started for every call, including for recycled rows whose ImageView
        // is being reused.
        ImageLoadAsync imgAsync = new ImageLoadAsync(mContext, holder.imageView, mWidth / 2);
        imgAsync.executeOnExecutor(MediaAsync.THREAD_POOL_EXECUTOR, mGalleryModelList.get(position));

        // A count of 0 means the path is not among the selected items. GONE hides the badge
        // without keeping its space.
        int count = getCountOnURL(mGalleryModelList.get(position));
        if(count == 0) {
            holder.txt_selected_sameitem_count.setVisibility(View.GONE);
        } else {
            holder.txt_selected_sameitem_count.setVisibility(View.VISIBLE);
            // The empty-string concatenation turns the int into text; passing a bare int to
            // setText would be read as a string resource id.
            holder.txt_selected_sameitem_count.setText("" + count);
        }
        return convertView;
    }

    /**
     * Scans Constant.mSelectedItems in order with a case-sensitive equals on url and returns the
     * count of the first match. It returns 0 when nothing matches or the list is empty, and every
     * stored url must be non-null for equals to be called.
     */
    private int getCountOnURL(String URL) {
        int count = 0;
        for(int i = 0; i < Constant.mSelectedItems.size(); i++) {
            if(Constant.mSelectedItems.get(i).url.equals(URL)) {
                count = Constant.mSelectedItems.get(i).count;
                break;
            }
        }
        return count;
    }
}
