/*
 * Drives CameraView through its surface callback with Robolectric's camera shadow. The first pass
 * runs in portrait with three picture sizes on offer, the second in landscape with only fixed
 * focus on offer. Each pass reads the view's private mCamera by reflection to check orientation,
 * picture size, focus mode, preview and release.
 */
package com.pritevik.base.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;

/** The camera background follows its surface. */
@RunWith(RobolectricTestRunner.class)
public class CameraViewTest {

    @Test
    public void opensTurnsAndReleasesTheCameraWithItsSurface() throws Exception {
        // The test relies on the parameters set on this camera being seen by the camera the view
        // opens later.
        Camera device = Camera.open();
        Camera.Parameters supported = device.getParameters();
        // 4000x2250 has the largest area, 9,000,000 pixels against 7,990,272 for 3264x2448, and it
        // is the size the view must pick.
        supported.set("picture-size-values", "4000x2250,3264x2448,640x480");
        device.setParameters(supported);
        device.release();
        CameraView view = new CameraView(RuntimeEnvironment.getApplication());
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        // The view registers one callback on its holder, and the test calls it directly instead of
        // using a real surface.
        SurfaceHolder.Callback callback = holder.getCallbacks().iterator().next();

        callback.surfaceCreated(holder);
        Camera camera = camera(view);
        assertTrue(shadowOf(camera).isPreviewing());
        // In portrait both the preview orientation and the picture rotation are 90 degrees.
        assertEquals(90, shadowOf(camera).getDisplayOrientation());
        Camera.Parameters parameters = camera.getParameters();
        assertEquals(90, shadowOf(parameters).getRotation());
        assertEquals(4000, shadowOf(parameters).getPictureWidth());
        assertEquals(2250, shadowOf(parameters).getPictureHeight());
        assertEquals(Camera.Parameters.FOCUS_MODE_AUTO, parameters.getFocusMode());
        callback.surfaceDestroyed(holder);
        assertTrue(shadowOf(camera).isReleased());

        // Adds the land qualifier, so the next surfaceCreated sees landscape.
        RuntimeEnvironment.setQualifiers("+land");
        device = Camera.open();
        supported = device.getParameters();
        // Only fixed focus is offered, and the view must keep it rather than set auto focus.
        supported.set("focus-mode-values", Camera.Parameters.FOCUS_MODE_FIXED);
        supported.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
        device.setParameters(supported);
        device.release();
        callback.surfaceCreated(holder);
        camera = camera(view);
        assertTrue(shadowOf(camera).isPreviewing());
        // Landscape needs no turn, so the display orientation is 0.
        assertEquals(0, shadowOf(camera).getDisplayOrientation());
        assertEquals(Camera.Parameters.FOCUS_MODE_FIXED, camera.getParameters().getFocusMode());
        // stopPreview releases the camera and also removes the view's callback from the holder.
        view.stopPreview();
        assertTrue(shadowOf(camera).isReleased());
        assertFalse(holder.getCallbacks().contains(callback));
    }

    private static Camera camera(CameraView view) throws Exception {
        // Reads the private field by reflection, so renaming mCamera breaks this test.
        Field camera = CameraView.class.getDeclaredField("mCamera");
        camera.setAccessible(true);
        return (Camera) camera.get(view);
    }
}
