/*
 * Style values and tag saved for one text image.
 */
package silver.collagemaker.layout;

public class TextDetails
{
	public String tag;
	public int color;
	public String text;
	public int shadow_color;
	public float opacity;
	public float space;
	public int style;
}
