/*
 * Caches one ad cell's icon and name views, found once when the holder is built, so binding a cell
 * needs no further view lookups.
 */
package silver.collagemaker.layout;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one exit-ad cell: the app's icon and name.
 */
public class AdViewHolderView extends RecyclerView.ViewHolder {

    ImageView appicon;
    TextView appname;

    public AdViewHolderView(View v) {
        super(v);
        appicon = (ImageView) v.findViewById(R.id.appicon);
        appname = (TextView) v.findViewById(R.id.appname);
    }
}
