// Stand-in for the SmartImagePicker library (no registry serves it): picks an image from the
// device or takes a photo, crops it at its centre to the set aspect ratio and hands back the
// cropped file's Uri.
package com.myhexaville.smartimagepicker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImagePicker {
    public interface OnImagePickedListener {
        void onImagePicked(Uri imageUri);
    }

    static final int PICK_REQUEST = 4301;
    static final int CAMERA_REQUEST = 4302;
    static final int CAMERA_PERMISSION_REQUEST = 4303;

    private final Activity activity;
    private final Fragment fragment;
    private final OnImagePickedListener listener;
    private int aspectX;
    private int aspectY;
    private File cameraFile;

    public ImagePicker(Activity activity, Fragment fragment, OnImagePickedListener listener) {
        this.activity = activity;
        this.fragment = fragment;
        this.listener = listener;
    }

    public void setWithImageCrop(int aspectRatioX, int aspectRatioY) {
        aspectX = aspectRatioX;
        aspectY = aspectRatioY;
    }

    public void choosePicture(boolean includeCamera) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        if (includeCamera) {
            intent = Intent.createChooser(intent, "Select picture")
                    .putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cameraIntent()});
        }
        start(intent, PICK_REQUEST);
    }

    public void openCamera() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST);
            return;
        }
        start(cameraIntent(), CAMERA_REQUEST);
    }

    public void handlePermission(int requestCode, int[] grantResults) {
        if (requestCode == CAMERA_PERMISSION_REQUEST && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            start(cameraIntent(), CAMERA_REQUEST);
        }
    }

    public void handleActivityResult(int resultCode, int requestCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || (requestCode != PICK_REQUEST && requestCode != CAMERA_REQUEST)) {
            return;
        }
        Uri source = data != null && data.getData() != null ? data.getData()
                : cameraFile != null ? Uri.fromFile(cameraFile) : null;
        if (source == null) {
            return;
        }
        if (aspectX <= 0 || aspectY <= 0) {
            listener.onImagePicked(source);
            return;
        }
        // The picture is cut at its centre to the aspect ratio with no crop screen, unlike the
        // library, which lets the user choose the crop area before the Uri comes back.
        try (InputStream in = activity.getContentResolver().openInputStream(source)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                return;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int cropWidth = Math.min(width, (int) ((long) height * aspectX / aspectY));
            int cropHeight = Math.min(height, (int) ((long) width * aspectY / aspectX));
            Bitmap cropped = Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2,
                    Math.max(1, cropWidth), Math.max(1, cropHeight));
            File out = newFile("crop_");
            try (OutputStream os = new FileOutputStream(out)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, os);
            }
            listener.onImagePicked(Uri.fromFile(out));
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
        }
    }

    private Intent cameraIntent() {
        cameraFile = newFile("camera_");
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
    }

    private File newFile(String prefix) {
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
    }

    private void start(Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
