/*
 * Shrinks an image file and saves it. The image is decoded at a sample size that brings its long
 * side near 800 pixels, then re-encoded as JPEG at falling quality until it fits under 300 KB. The
 * bytes go to a millisecond-named file in Pictures/CYHL when external storage is mounted, and
 * under a private path otherwise. The saved path is returned, or "" on failure.
 */
package com.garlaren.cnbuyers.zzwidget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageFileUtils {
	private static final String PACKAGE_NAME = "com.linkage.cyhl";
	private static final int imageMaxSize = 300 * 1024;
	private final static String SYSTEM_PATH = "/data"
			+ Environment.getDataDirectory().getAbsolutePath() + "/"
			+ PACKAGE_NAME + "/" + "CYHL/";

	public static String getImageByPath(String srcPath) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;
		// Because inJustDecodeBounds is set, this pass only fills outWidth and outHeight; the
		// bitmap it returns is null and is replaced below.
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);// 读取图片
		newOpts.inJustDecodeBounds = false;
		float targetPixelWidth = 800;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		int be = 1;// 1:不压缩
		//按长边压缩
		if (w >= h && w > targetPixelWidth) {
			be = (int) (newOpts.outWidth / targetPixelWidth);
		} else if (w < h && h > targetPixelWidth) {
			be = (int) (newOpts.outHeight / targetPixelWidth);
		}
		
		if (be <= 0) {
			be = 1;
		}
		newOpts.inSampleSize = be;// 设置采样率
		bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
		return compressImage(bitmap);
	}

	private static String compressImage(Bitmap image) {
		String filePath = "";
		ByteArrayOutputStream baos = null;
		try {
			if (image != null) {
				baos = new ByteArrayOutputStream();
				image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				int options = 100;
				// The first pass re-encodes at quality 100 again, and each later pass drops the
				// quality by 5, giving 100, 95, 90 and so on until the bytes fit within 307200.
				while ( baos.toByteArray().length > imageMaxSize) {  
		            baos.reset();// 重置baos即清空baos  
		            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中  
		            options -= 5;// 每次都减少5  
		        }  
				// The bitmap is recycled here, so the caller must not use it after this call.
				image.recycle();
				
				String fileName = System.currentTimeMillis()+".jpg";
				File file = null;
				FileOutputStream fos = null;

				// existSDCard also creates the target folder, so it has to run before the
				// FileOutputStream is opened.
				if (existSDCard()) {
					filePath = Environment
							.getExternalStoragePublicDirectory(
									Environment.DIRECTORY_PICTURES).getPath()
							+ "/CYHL/" + fileName;
					file = new File(
							Environment.getExternalStoragePublicDirectory(
									Environment.DIRECTORY_PICTURES).getPath()
									+ "/CYHL/", fileName);
				} else {
					filePath = SYSTEM_PATH + fileName;
					file = new File(SYSTEM_PATH, fileName);
				}
				fos = new FileOutputStream(file);

				try {
				if(baos!=null)
				fos.write(baos.toByteArray());
				} finally {
				fos.close();
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			filePath = "";
		} catch (IOException e) {
			e.printStackTrace();
			filePath = "";
		}

		return filePath;
	}

	/**
	 * Returns whether external storage is mounted, and as a side effect creates either the public
	 * CYHL folder or the private folder.
	 */
	private static boolean existSDCard() {
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			File dir = new File(Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_PICTURES), "CYHL");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			return true;
		} else {
			File dir = new File(SYSTEM_PATH);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			return false;

		}

	}

}
