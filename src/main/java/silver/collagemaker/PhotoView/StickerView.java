/*
 * A sticker laid out over the whole collage: it draws its bitmap, first in the middle, then where
 * drags put it. In edit it also draws a border and a delete mark at the bitmap's top right corner.
 * It takes only touches on its bitmap (or on the delete mark in edit); others go on to the views
 * below it.
 */
package silver.collagemaker.PhotoView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class StickerView extends View {

	public interface OperationListener {
		/** A touch went down on the bitmap. */
		void onEdit(StickerView stickerView);

		void onTop(StickerView stickerView);

		/** A text sticker was tapped without being moved. */
		void onClick(StickerView stickerView);

		/** The delete mark was tapped while in edit. */
		void onDeleteClick(StickerView stickerView);
	}

	private Bitmap bitmap;
	private boolean isText, inEdit, moved;
	private OperationListener listener;
	/** Offset from the middle of the view, and the touch points of the drag. */
	private float dx, dy, downX, downY, lastX, lastY;
	private final float markRadius = 12 * getResources().getDisplayMetrics().density;
	private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mark = new Paint(Paint.ANTI_ALIAS_FLAG);

	public StickerView(Context context) {
		super(context);
		border.setStyle(Paint.Style.STROKE);
		border.setStrokeWidth(2);
		border.setColor(Color.WHITE);
		mark.setStrokeWidth(3);
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		invalidate();
	}

	public void setIsText(boolean isText) {
		this.isText = isText;
	}

	public void setInEdit(boolean inEdit) {
		this.inEdit = inEdit;
		invalidate();
	}

	public void setOperationListener(OperationListener listener) {
		this.listener = listener;
	}

	/**
	 * Exactly the size it is given and nothing when asked, so that over a collage laid out to fit
	 * its photos it takes the collage's size without making it larger.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
	}

	private float left() {
		return (getWidth() - bitmap.getWidth()) / 2f + dx;
	}

	private float top() {
		return (getHeight() - bitmap.getHeight()) / 2f + dy;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float l = left(), t = top(), r = l + bitmap.getWidth();
		canvas.drawBitmap(bitmap, l, t, null);
		if (inEdit) {
			canvas.drawRect(l, t, r, t + bitmap.getHeight(), border);
			mark.setColor(Color.RED);
			canvas.drawCircle(r, t, markRadius, mark);
			mark.setColor(Color.WHITE);
			float s = markRadius / 2;
			canvas.drawLine(r - s, t - s, r + s, t + s, mark);
			canvas.drawLine(r - s, t + s, r + s, t - s, mark);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			float l = left(), t = top();
			if (inEdit && Math.hypot(x - l - bitmap.getWidth(), y - t) <= markRadius) {
				listener.onDeleteClick(this);
				return false;
			}
			if (x < l || y < t || x > l + bitmap.getWidth() || y > t + bitmap.getHeight()) {
				return false;
			}
			moved = false;
			downX = lastX = x;
			downY = lastY = y;
			listener.onEdit(this);
			return true;
		case MotionEvent.ACTION_MOVE:
			if (Math.hypot(x - downX, y - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
				moved = true;
			}
			if (moved) {
				dx += x - lastX;
				dy += y - lastY;
				lastX = x;
				lastY = y;
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (!moved && isText) {
				listener.onClick(this);
			}
			return true;
		}
		return true;
	}
}
