/*
 * One picked image path and how many times it was chosen.
 */
package silver.collagemaker.Gallery;

public class ArraySelectedImg {
    public String url;
    public int count;
}
