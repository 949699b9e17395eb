/*
 * Shows a live camera preview inside a SurfaceView. Both constructors register the view as its
 * holder's callback. Surface creation opens and configures the camera, surface changes restart the
 * preview, and destruction or stopPreview releases the camera. Setup failures are caught, and a
 * failed open leaves mCamera null, so later camera calls fail inside their own catch blocks.
 */
package com.pritevik.base.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Iterator;
import java.util.List;

public class CameraView extends SurfaceView implements SurfaceHolder.Callback {

	private SurfaceHolder mHolder;
	private Camera mCamera;
	private static final String TAG = "CAMERA_PREVIEW";

	public CameraView(Context context) {
		super(context);
		this.startPreview();
	}

	public CameraView(Context context, AttributeSet attributes) {
		super(context, attributes);
		this.startPreview();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The Surface has been created, acquire the camera and tell it where
		// to draw.
		try {
			mCamera = Camera.open();
			mCamera.setPreviewDisplay(holder);
			Camera.Parameters para = mCamera.getParameters();
			int orientation = getResources().getConfiguration().orientation;
			// Outside landscape, the preview and saved pictures are rotated 90 degrees to match a
			// portrait screen.
			if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
				para.set("landscape", "portrait");
				mCamera.stopPreview();
				mCamera.setDisplayOrientation(90);
				para.setRotation(90);
			}
			// The camera uses the largest supported picture size.
			Camera.Size size = this
					.getMaxPictureSize(para.getSupportedPictureSizes());
			para.setPictureSize(size.width, size.height);
			// Auto focus is set only when the device lists it, because setting an unsupported mode
			// makes setParameters fail.
			if (para.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
				para.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
			}
			mCamera.setParameters(para);
			mCamera.startPreview();
		} catch (Exception e) {
			Log.d(TAG, "Error setting up the camera: " + e.getMessage());
			// A camera that opened but then failed to configure is released so it is not left
			// held.
			if (mCamera != null) {
				mCamera.release();
				mCamera = null;
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

		if (mHolder.getSurface() == null) {
			// preview surface does not exist
			return;
		}

		try {
			// The preview is stopped before the display is reset, and any failure here is ignored.
			mCamera.stopPreview();
		} catch (Exception e) { /* ignore tried to stop a non-existent preview */
		}

		try {
			mCamera.setPreviewDisplay(mHolder);
			mCamera.startPreview();
		} catch (Exception e) {
			Log.d(TAG, "Error starting camera preview: " + e.getMessage());
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.v(TAG, "Surface Destroyed");
		try {
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		} catch (Exception e) {

		}
	}

	/**
	 * The supported size with the most pixels, so the camera accepts it. An empty list throws.
	 */
	private Camera.Size getMaxPictureSize(List<Camera.Size> sizes) {
		// The product of width and height decides the winner: 1920x1080 (2073600) beats 1280x960
		// (1228800). On ties the earlier size is kept.
		Iterator<Camera.Size> it = sizes.iterator();
		Camera.Size maxSize = it.next();
		while (it.hasNext()) {
			Camera.Size size = it.next();
			if (size.width * size.height > maxSize.width * maxSize.height) {
				maxSize = size;
			}
		}
		return maxSize;
	}

	public void startPreview() {
		try {
			mHolder = getHolder();
			mHolder.addCallback(this);
			// Push buffers are needed for camera preview on pre-Honeycomb devices and are ignored
			// on newer ones.
			mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		} catch (Exception e) {
		}
	}

	public void stopPreview() {
		try {
			// The callback is removed first so later surface events do not reopen the camera after
			// it is released.
			mHolder.removeCallback(this);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		} catch (Exception e) {

		}
	}

}
