/*
 * Fits a bitmap into a frame no larger than 720 by 1280 that keeps the image file's aspect ratio,
 * turns it upright from the file's EXIF orientation, and passes it through a JPEG encode and
 * decode. getCompressedBitmap reads only the file's dimensions, sizes the frame, draws the
 * supplied bitmap into it centred and scaled, then rotates and re-encodes. One shared instance is
 * reached through getInstance.
 */
package com.king.photo.textgram.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ImageUtils {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    public static ImageUtils mInstance;

    public static ImageUtils getInstance() {
        if (mInstance == null) {
            mInstance = new ImageUtils();
        }
        return mInstance;
    }

    /**
     * Frame size and scale come from the file at path, not from bitmap, so the drawing fills the
     * frame only when bitmap has the file's dimensions.
     */
    public Bitmap getCompressedBitmap(Bitmap bitmap, String path) {
        int orientation;
        Bitmap compressedBitmap;
        Canvas canvas;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int outHeight = options.outHeight;
        int outWidth = options.outWidth;
        float originalWidth = outWidth;
        float originalHeight = outHeight;
        float ratio = originalWidth / originalHeight;
        // Example: a 3000 by 4000 file has ratio 0.75, above 0.5625 (720/1280), so width becomes
        // 720 and height 720/3000*4000 = 960. Files within both limits keep their size.
        if (originalHeight > 1280.0f || originalWidth > 720.0f) {
            if (ratio < 0.5625f) {
                outWidth = (int) (1280.0f / originalHeight * originalWidth);
                outHeight = 1280;
            } else if (ratio > 0.5625f) {
                outHeight = (int) (720.0f / originalWidth * originalHeight);
                outWidth = 720;
            } else {
                outHeight = 1280;
                outWidth = 720;
            }
        }
        options.inSampleSize = calculateInSampleSize(options, outWidth, outHeight);
        options.inJustDecodeBounds = false;
        options.inDither = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inTempStorage = new byte[16384];
        try {
            // Returns null when the frame bitmap cannot be allocated.
            compressedBitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
        // options still holds the file's size, so 3000 to 720 gives scaleX 0.24. Scaling is around
        // the centre, where the source is drawn.
        float scaleX = ((float) outWidth) / ((float) options.outWidth);
        float scaleY = ((float) outHeight) / ((float) options.outHeight);
        float pivotX = ((float) outWidth) / 2.0f;
        float pivotY = ((float) outHeight) / 2.0f;
        Matrix matrix = new Matrix();
        matrix.setScale(scaleX, scaleY, pivotX, pivotY);
        canvas = new Canvas(compressedBitmap);
        canvas.setMatrix(matrix);
        // The offset puts the bitmap's centre on the pivot, so after scaling about that point a
        // 3000 by 4000 source covers the 720 by 960 frame exactly.
        canvas.drawBitmap(bitmap, pivotX - ((float) (bitmap.getWidth() / 2)), pivotY - ((float) (bitmap.getHeight() / 2)), new Paint(Paint.FILTER_BITMAP_FLAG));
        try {
            // Only the three rotation tags turn the image; any other value, a missing tag
            // included, leaves it unrotated.
            orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            Matrix rotationMatrix = new Matrix();
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                rotationMatrix.postRotate(90.0f);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                rotationMatrix.postRotate(180.0f);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                rotationMatrix.postRotate(270.0f);
            }
            // With 90 or 270 the width and height swap, so the 720 by 960 example becomes 960 by
            // 720; an IOException while reading EXIF leaves the image unrotated.
            compressedBitmap = Bitmap.createBitmap(compressedBitmap, 0, 0, compressedBitmap.getWidth(), compressedBitmap.getHeight(), rotationMatrix, true);
        } catch (IOException e) {
            e.printStackTrace();
        }

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // JPEG keeps no alpha, so transparent areas come back opaque in the decoded bitmap.
        compressedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] toByteArray = byteArrayOutputStream.toByteArray();
        compressedBitmap = BitmapFactory.decodeByteArray(toByteArray, 0, toByteArray.length);
        return compressedBitmap;
    }

    /**
     * Takes the smaller of the rounded height and width ratios, then raises it until the sampled
     * pixel count is at most twice the requested area. Example: 3000 by 4000 to 720 by 960 gives 4
     * and 4, and 12,000,000/16 = 750,000 is under the 1,382,400 cap, so 4.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int heightRatio = Math.round(((float) height) / ((float) reqHeight));
            int widthRatio = Math.round(((float) width) / ((float) reqWidth));
            inSampleSize = heightRatio;
            if (inSampleSize >= widthRatio) {
                inSampleSize = widthRatio;
            }
        }
        float totalPixels = width * height;
        float totalReqPixelsCap = reqWidth * reqHeight * 2;
        // Grow the sample size until the decoded area fits within twice the requested area
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }
        return inSampleSize;
    }
}
