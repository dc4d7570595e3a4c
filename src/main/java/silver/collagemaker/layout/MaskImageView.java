/*
 * One photo of the collage, cut by its mask: the photo shows only where the mask is opaque, and
 * the view is exactly as large as the mask. With transformation on, a one-finger drag moves the
 * photo inside the mask; a long press reports the view to its LongClickListener.
 */
package silver.collagemaker.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

public class MaskImageView extends View {

	public interface LongClickListener {
		void onLongClick(MaskImageView maskImgView);
	}

	/**
	 * The mask's alpha alone: drawn with the photo as shader, it paints the photo through it.
	 */
	private Bitmap maskAlpha;
	private BitmapShader shader;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private final Matrix matrix = new Matrix();
	private boolean transformation;
	/** Offset of the photo inside the mask, changed by drags. */
	private float dx, dy, lastX, lastY;

	public MaskImageView(Context context) {
		super(context);
	}

	public void setMaskWithImage(Bitmap photo, Bitmap mask) {
		maskAlpha = mask.extractAlpha();
		shader = new BitmapShader(photo, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		paint.setShader(shader);
		requestLayout();
		invalidate();
	}

	public void setTransformation(boolean transformation) {
		this.transformation = transformation;
	}

	public void setOnLongClickListener(final LongClickListener listener) {
		setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				listener.onLongClick(MaskImageView.this);
				return true;
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (maskAlpha == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			setMeasuredDimension(maskAlpha.getWidth(), maskAlpha.getHeight());
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (maskAlpha != null) {
			matrix.setTranslate(dx, dy);
			shader.setLocalMatrix(matrix);
			canvas.drawBitmap(maskAlpha, 0, 0, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The view's own handling still runs, so a press held without moving is a long press.
		super.onTouchEvent(event);
		if (transformation && event.getPointerCount() == 1) {
			if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
				dx += event.getX() - lastX;
				dy += event.getY() - lastY;
				invalidate();
			}
			lastX = event.getX();
			lastY = event.getY();
		}
		return true;
	}
}
