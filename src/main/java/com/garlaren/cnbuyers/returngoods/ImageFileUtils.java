/*
 * Turns an image file into a smaller JPEG on disk and returns the saved path. getImageByPath first
 * reads only the bounds, picks a whole-number sample size for a longer side of about 800 pixels,
 * and decodes the downsampled bitmap. compressImage then lowers the JPEG quality in steps of 5
 * until the bytes fit imageMaxSize. It recycles the bitmap and writes a timestamped file to the
 * external pictures folder or, without mounted storage, under SYSTEM_PATH. An empty string means
 * no file was written.
 */
package com.garlaren.cnbuyers.returngoods;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * @ClassName: ImageFileUtils.java
 * @Description:处理图片的相关的操作，包括从路径中读出图片并压缩，压缩Bitmap图片，保存到文件等。
 */
public class ImageFileUtils {
	private static final String SYSTEM_PATH = "/data" + Environment.getDataDirectory().getAbsolutePath()
			+ "/com.linkage.cyhl/CYHL/";
	/**
	 * Upper bound in bytes for the encoded JPEG, 300 KiB.
	 */
	private static final int imageMaxSize = 307200;
	private static final String PACKAGE_NAME = "com.linkage.cyhl";

	public static String getImageByPath(String srcPath) {
		// 读取图像数据
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// With inJustDecodeBounds set, decodeFile fills outWidth and outHeight without allocating
		// pixels, so the bitmap it returns is not used.
		newOpts.inJustDecodeBounds = true;
		@SuppressWarnings("unused")
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
		// 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
		int be = 1;
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		// 这里设置高度为800f
		float hh = 800f;
		// Example: a 4000x3000 image is wider than tall and wider than 800, so be =
		// (int)(4000/800) = 5. A 600x500 image matches neither branch and keeps be = 1.
		if (w >= h && w > hh) {
			// 如果宽度大的话根据宽度固定大小缩放
			be = (int) (newOpts.outWidth / hh);
		} else if (w < h && h > hh) {
			// 如果高度高的话根据高度固定大小缩放
			be = (int) (newOpts.outHeight / hh);
		}
		if (be <= 0)
			be = 1;
		// 比例压缩
		newOpts.inSampleSize = be;
		bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
		return compressImage(bitmap);
	}

	private static String compressImage(Bitmap image) {
		String str = "";
		try {
			if (image != null) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] values = null;
				image.compress(Bitmap.CompressFormat.JPEG, 100, baos);

				// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
				int options = 100;
				values = baos.toByteArray();
				// Each pass re-encodes from the same bitmap at the current quality, so the loop
				// stops at the first quality whose output fits.
				while (values.length > imageMaxSize)
				// 循环判断如果压缩后图片是否大于指定大小,大于继续压缩
				{
					baos.reset();// 重置baos即清空baos
					image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
					values = baos.toByteArray();
					options -= 5;// 每次都减少5
				}
				image.recycle();
				// 图片名
				String name = System.currentTimeMillis() + ".jpg";

				// 判断sdcard是否存在
				File file = null;
				// existSDCard also creates the target folder, so it must run before the
				// FileOutputStream is opened.
				if (existSDCard()) {
					str = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/CYHL/"
							+ name;
					file = new File(
							Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/CYHL/",
							name);
				} else {
					str = SYSTEM_PATH + name;
					file = new File(SYSTEM_PATH, name);
				}

				FileOutputStream fOut = new FileOutputStream(file);
				try {
					if (baos != null) {
						fOut.write(baos.toByteArray());
					}
				} finally {
					fOut.close();
				}
			} else {
				str = "";
			}
		} catch (FileNotFoundException e) {
			str = "";
			e.printStackTrace();
		} catch (IOException e) {
			str = "";
			e.printStackTrace();
		}
		// Empty when the bitmap was null or a write failed.
		return str;
	}

	private static boolean existSDCard() {
		if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
			File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "CYHL");
			if (!file.exists()) {
				file.mkdirs();
			}
			return true;
		} else {
			File file = new File(SYSTEM_PATH);
			if (!file.exists()) {
				file.mkdirs();
			}
			return false;
		}
	}

}
