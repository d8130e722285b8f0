/*
 * Opens the camera or the image picker through startActivityForResult with a fixed request code.
 * The result, which the host activity must forward to onActivityResult, is saved as a timestamped
 * JPEG under the external storage directory that JNI reports. Each outcome is posted as a
 * "device.camera" event: code 0 with the file path, 1 when cancelled, 2 with the exception text.
 */
package com.velreren.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.velreren.util.EventItem;
import com.velreren.util.JNI;
import com.ypy.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class Camera {

    public static final int TYPE_TAKE_PHOTO = 1;
    public static final int TYPE_PICK_PHOTO = 2;
    public static final int REQUEST_CODE = 0x6361;

    private static Camera instance = null;

    public static Camera getInstance(Activity activity) {
        if (instance == null) {
            instance = new Camera();
        }
        return instance;
    }

    public void showCamera(Activity activity, int type) {
        // Any type other than TYPE_PICK_PHOTO opens the camera.
        Intent intent = type == TYPE_PICK_PHOTO
                ? new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                : new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            // Results with other request codes are ignored without an event, so every activity
            // result can be forwarded here.
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            post(1, "cancelled");
            return;
        }
        File dir = new File(JNI.device_getExternalStorageDirectory());
        dir.mkdirs();
        // The millisecond timestamp gives each photo its own name, for example
        // photo_1700000000000.jpg.
        File file = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
        try {
            Uri uri = data.getData();
            // A picked image comes back as a content URI and is copied byte for byte. A capture
            // without an output URI returns only a Bitmap in the "data" extra, which is compressed
            // to JPEG at quality 90.
            if (uri != null) {
                try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                    Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            } else {
                try (OutputStream out = new FileOutputStream(file)) {
                    ((Bitmap) data.getParcelableExtra("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
            }
            post(0, file.getAbsolutePath());
        } catch (Exception e) {
            // Removes any partly written file, so a failed attempt leaves nothing behind.
            file.delete();
            post(2, e.toString());
        }
    }

    private void post(int code, String msg) {
        EventBus.getDefault().post(new EventItem("device.camera", code, msg));
    }
}
