/*
 * Opens the first front-facing camera on the first takePicture and keeps it open for later shots
 * until release is called. The target record is captured when takePicture starts, so changing
 * pendingRecord afterwards does not redirect a picture already in progress. The photo reaches the
 * store asynchronously: the callback sets the store's currentItem and picPath, then sends message
 * 1 to its picHandler.
 */
package com.security.hi.antivirus.cleanboost.applocker.service;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceView;

import com.security.hi.antivirus.cleanboost.applocker.data.LookMyPrivate;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Takes a photo with the front camera through the lock screen's tiny preview surface, saves it as
 * a JPEG in the app's files and hands its path to the store, which attaches it to pendingRecord.
 * Without a front camera or the camera permission it does nothing.
 */
@SuppressWarnings("deprecation")
public class IntruderCamera {
    /**
     * Set by the caller before each takePicture; its value is read only once, at the start of that
     * call.
     */
    public LookMyPrivate pendingRecord;
    private final Context context;
    private final SurfaceView preview;
    private final LookMyPrivateStore store;
    private Camera camera;

    public IntruderCamera(Context context, SurfaceView preview, LookMyPrivateStore store) {
        this.context = context;
        this.preview = preview;
        this.store = store;
    }

    /**
     * Returns the index of the first camera facing the user, or -1 when there is none, in which
     * case takePicture returns without a photo.
     */
    private static int frontCameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return i;
            }
        }
        return -1;
    }

    public void takePicture() {
        final LookMyPrivate record = pendingRecord;
        try {
            if (camera == null) {
                int id = frontCameraId();
                if (id < 0) {
                    return;
                }
                camera = Camera.open(id);
                // Camera.takePicture needs a running preview, so the preview is attached to the
                // lock screen's surface and started before the first shot.
                camera.setPreviewDisplay(preview.getHolder());
                camera.startPreview();
            }
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera cam) {
                    // A millisecond timestamp keeps the names of successive photos apart.
                    File file = new File(context.getFilesDir(), "intruder_" + System.currentTimeMillis() + ".jpg");
                    try {
                        FileOutputStream out = new FileOutputStream(file);
                        out.write(data);
                        out.close();
                        // The store's fields are set before the message is sent, so its handler
                        // sees this shot's record and path.
                        store.currentItem = record;
                        store.picPath = file.getAbsolutePath();
                        store.picHandler.sendEmptyMessage(1);
                        // The preview stops after a picture is taken; restarting it lets the next
                        // takePicture on the kept camera work.
                        cam.startPreview();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            // No camera permission, or the camera is busy: the record stays without a photo.
            e.printStackTrace();
            // Dropping the camera here means the next call opens it again from the start.
            release();
        }
    }

    /**
     * Must be called when the screen stops, or the camera stays held. A second call does nothing
     * because camera is set back to null.
     */
    public void release() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
