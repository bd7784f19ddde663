/*
 * Corrects the orientation of camera photos. readPictureDegree maps the Exif orientation tag of a
 * file to 0, 90, 180 or 270. rotateBitMap turns a bitmap by an angle, so the first method's result
 * can be passed to the second.
 */
package com.syrirex.miaoxiaokong.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * 拍照图片的旋转处理
 */
public class CameraUtils {

	/** 读取图片 Exif 里记录的旋转角度 */
	public static int readPictureDegree(String path) {
		try {
			int orientation = new ExifInterface(path).getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			// Flipped or transposed orientations and a missing tag all come out as 0, so such
			// images are left unrotated.
			default:
				return 0;
			}
		} catch (IOException e) {
			// An unreadable file counts as unrotated instead of failing the caller.
			return 0;
		}
	}

	public static Bitmap rotateBitMap(Bitmap bitmap, int degree) {
		// Returning the same bitmap for null or a zero angle avoids allocating a copy.
		if (bitmap == null || degree == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		// The result is a new bitmap, and filter true smooths the resampled pixels. For 90 or 270
		// degrees its sides swap; for example, 400x300 becomes 300x400.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
