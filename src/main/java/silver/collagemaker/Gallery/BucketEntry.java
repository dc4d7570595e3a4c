package silver.collagemaker.Gallery;

import android.text.TextUtils;

/**
 * One album of the media store; two entries are the same album when their names are equal,
 * as the picker loads an album by its name.
 */
public class BucketEntry {
    public int id;
    public String bucketName;

    public BucketEntry(int id, String name, String url) {
        this.id = id;
        this.bucketName = name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BucketEntry && TextUtils.equals(((BucketEntry) o).bucketName, bucketName);
    }

    @Override
    public int hashCode() {
        return String.valueOf(bucketName).hashCode();
    }
}
