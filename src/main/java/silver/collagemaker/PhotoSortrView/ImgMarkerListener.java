package silver.collagemaker.PhotoSortrView;

// Receives the bounds of a region marked on an image.

public interface ImgMarkerListener {
	/**
	 * Called with the bounds of the region that was marked.
	 */
	public void onImgMark(ImageEntityPoints p);
}
