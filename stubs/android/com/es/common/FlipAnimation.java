// Stand-in for the ad exchange SDK (com.es): no ad server here: a 3D flip of the banner around its centre.
package com.es.common;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FlipAnimation extends Animation {
	private final float fromDegrees, toDegrees, centerX, centerY;
	private final boolean horizontal;
	private final Camera camera = new Camera();

	public FlipAnimation(float fromDegrees, float toDegrees, float centerX, float centerY,
			boolean in, boolean horizontal) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.centerX = centerX;
		this.centerY = centerY;
		this.horizontal = horizontal;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
		Matrix matrix = t.getMatrix();
		camera.save();
		if (horizontal)
			camera.rotateY(degrees);
		else
			camera.rotateX(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
