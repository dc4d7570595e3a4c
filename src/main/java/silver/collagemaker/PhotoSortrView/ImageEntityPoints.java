package silver.collagemaker.PhotoSortrView;

// Bounds of a region marked on an image.

public class ImageEntityPoints {
   /**
    * All four start at zero, so an unfilled instance describes an empty region at the origin.
    */
   public float minX = 0;
	public float minY = 0;
 
	public float maxX = 0;
	public float maxY = 0;
}
