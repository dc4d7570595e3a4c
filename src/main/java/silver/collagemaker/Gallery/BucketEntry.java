package silver.collagemaker.Gallery;

/**
 * One album of the media store; two entries are the same album when their ids are equal.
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
        return o instanceof BucketEntry && ((BucketEntry) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
