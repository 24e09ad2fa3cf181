/*
 * Clips every draw to a rounded rectangle the size of the view with corners of radius 18, then
 * lets ImageView draw the image inside that clip.
 */
package com.zalnelia.fakeidcardmaker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Photo view of the forms: an ImageView that clips its image to rounded corners.
 */
public class Zalnelia_roundcorner extends ImageView {
	float radius = 18.0f;
	Path clipPath = new Path();

	public Zalnelia_roundcorner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The path is reset and rebuilt on each draw so it follows size changes while reusing the
		// same Path object.
		clipPath.reset();
		clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius,
				radius, Path.Direction.CW);
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
	}
}
