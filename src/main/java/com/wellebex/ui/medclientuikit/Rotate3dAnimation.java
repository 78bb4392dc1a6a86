/*
 * On each frame, interpolates the angle between the two degree values, moves a Camera along z by a
 * fraction of depthZ, rotates it about Y, and copies its matrix into the transformation. The
 * camera is created in initialize, so initialize must run before any frame is applied, as the
 * platform does when the animation starts.
 */
package com.wellebex.ui.medclientuikit;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view about its vertical axis through (centerX, centerY), moving it away by depthZ
 * along the way (towards the end when reverse, else back towards the start).
 */
public class Rotate3dAnimation extends Animation {

	private final float mFromDegrees;
	private final float mToDegrees;
	private final float mCenterX;
	private final float mCenterY;
	private final float mDepthZ;
	private final boolean mReverse;
	private Camera mCamera;

	public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float depthZ, boolean reverse) {
		mFromDegrees = fromDegrees;
		mToDegrees = toDegrees;
		mCenterX = centerX;
		mCenterY = centerY;
		mDepthZ = depthZ;
		mReverse = reverse;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		mCamera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		float degrees = mFromDegrees + (mToDegrees - mFromDegrees) * interpolatedTime;
		Camera camera = mCamera;
		Matrix matrix = t.getMatrix();
		// save and restore return the camera to its untransformed state for the next frame.
		camera.save();
		if (mReverse) {
			// When reverse, depth goes from 0 to depthZ; otherwise it goes from depthZ back to 0.
			camera.translate(0.0f, 0.0f, mDepthZ * interpolatedTime);
		} else {
			camera.translate(0.0f, 0.0f, mDepthZ * (1.0f - interpolatedTime));
		}
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		// Shifts the pivot to the origin before the rotation and back after it, so the turn is
		// about (centerX, centerY) rather than the view's top-left.
		matrix.preTranslate(-mCenterX, -mCenterY);
		matrix.postTranslate(mCenterX, mCenterY);
	}
}
