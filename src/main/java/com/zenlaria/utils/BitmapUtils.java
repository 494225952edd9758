/*
 * Loads an image file scaled to a target width. A bounds-only decode reads the width, and an
 * integer sample factor shrinks the real decode. For images at least the target width, a matrix
 * then scales to the exact width, keeping the aspect ratio, and applies the EXIF rotation.
 */
package com.zenlaria.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * 图片工具类
 * 
 */
public final class BitmapUtils
{
  public static Bitmap decodeScaledBitmap(String path, float targetWidth)
  {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    Bitmap bitmap = BitmapFactory.decodeFile(path, options);
    int outWidth = options.outWidth;
    options.inJustDecodeBounds = false;
    int sampleSize;
    // Example: 4000 px wide with target 1080 gives 4000/1080 = 3.7, truncated to 3.
    if (outWidth > targetWidth)
      sampleSize = (int)(outWidth / targetWidth);
    else
      sampleSize = 1;
    options.inSampleSize = sampleSize > 1 ? sampleSize : 1;
    // Narrower images are decoded unscaled and unrotated.
    if (outWidth < targetWidth)
    {
      bitmap = BitmapFactory.decodeFile(path, options);
    }
    else
    {
      // If decoding or scaling throws, the result stays the null from the bounds-only decode.
      try
      {
        Bitmap decoded = BitmapFactory.decodeFile(path, options);
        int width = decoded.getWidth();
        int height = decoded.getHeight();
        float scaleX = targetWidth / width;
        // Works out equal to scaleX, so height scales by the same factor as width.
        float scaleY = height * scaleX / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        matrix.postRotate(getExifRotation(path));
        bitmap = Bitmap.createBitmap(decoded, 0, 0, width, height, matrix, true);
      }
      catch (Exception e)
      {
      }
    }
    return bitmap;
  }

  private static int getExifRotation(String path)
  {
    int rotation = 0;
    try{
    ExifInterface exifInterface = new ExifInterface(path);
    // Only the three rotate orientations map to degrees; every other tag value, and an unreadable
    // file, gives 0.
    switch (exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL))
    {
    default:
      return rotation;
    case ExifInterface.ORIENTATION_ROTATE_180:
      return 180;
    case ExifInterface.ORIENTATION_ROTATE_90:
      return 90;
    case ExifInterface.ORIENTATION_ROTATE_270:
      return 270;
     }
    }catch (IOException ioException) {
    ioException.printStackTrace();
    }
    return rotation;
  }
}
