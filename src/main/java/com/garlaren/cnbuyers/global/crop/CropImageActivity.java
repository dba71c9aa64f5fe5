/*
 * Shows the image stored at the shared upload path in a CropImageView and lets the user rotate,
 * cancel or save it. The target size and the donotCrop flag come from extras set by the chooser
 * screen. Saving writes the cropped bitmap to a jpg on a background thread, then returns that path
 * as cropImagePath with RESULT_OK.
 */
package com.garlaren.cnbuyers.global.crop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.RelativeLayout;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.utils.BitmapOptions2;
import com.garlaren.cnbuyers.utils.FileUtil;
import com.garlaren.cnbuyers.utils.ResourcesUtil;
import com.garlaren.cnbuyers.utils.view.OnClick;
import com.garlaren.cnbuyers.utils.view.ViewInject;
import com.garlaren.cnbuyers.utils.view.ViewUtils;

import java.io.File;

/**
 * 展示剪切头像的界面
 * 
 */
public class CropImageActivity extends BaseActivity {
	private Bitmap mBitmap;
	private CropImageView mCropImage;

	@ViewInject(R.id.crop_buttom_content)
	private RelativeLayout mButtomContent;

	/**
	 * Defaults used when the starting intent has no width or height extra.
	 */
	private int mWidth = 300;
	private int mHeight = 300;
	/**
	 * 保存图片后不进行裁剪
	 */
	private boolean isNotCrop = false;

	@Override
	public void addViewIntoContent() {
		// Extras must be read before cropImage, because it hands mWidth, mHeight and isNotCrop to
		// the view.
		if (getIntent() != null) {
			mWidth = getIntent().getIntExtra("width", 300);
			mHeight = getIntent().getIntExtra("height", 300);
			isNotCrop = getIntent().getBooleanExtra("donotCrop", false);
		}
		View mainView = View.inflate(this, R.layout.crop_image_layout, null);
		mBaseContent.addView(mainView);
		ViewUtils.inject(this, mainView);
		cropImage();
		// 不要头部
		needHeader(false);
		// Alpha 242 out of 255 leaves the bottom bar's background slightly see-through.
		mButtomContent.getBackground().setAlpha(242);
	}

	/**
	 * The decoded bitmap is owned by this activity, so it is recycled once on exit and the field
	 * is cleared.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
			mBitmap = null;
		}
	}

	/**
	 * Decodes the upload file with bounds of the screen width and the screen height less 100
	 * pixels; on a 1080 by 1920 screen the bounds are 1080 by 1820.
	 */
	private void cropImage() {
		mCropImage = (CropImageView) findViewById(R.id.cropImg);
		int heightI = 100;
		// 裁剪图片读取缩放
		mBitmap = BitmapOptions2.createNewBitmapAndCompressByFile(
				CropImagePath.UPLOAD_IMAGE_PATH, new int[] {
						ResourcesUtil.getScreenWidth(),
						ResourcesUtil.getScreenHeight() - heightI }, 0);
		Drawable drawable = new BitmapDrawable(getResources(), mBitmap);
		mCropImage.setDrawable(drawable, mWidth, mHeight, isNotCrop);
	}

	@Override
	@OnClick({ R.id.rotate, R.id.cancel, R.id.save })
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.rotate:
			// Each tap turns the image by a further 90 degrees.
			mCropImage.setRotate(90);
			break;
		case R.id.cancel:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.save:
			// The file write happens in doInBackground, off the main thread; onPostExecute then
			// sets the result and finishes on the main thread. The returned true is not inspected.
			new AsyncTask<Integer, Integer, Boolean>() {

				@Override
				protected Boolean doInBackground(Integer... params) {
					FileUtil.writeImage(mCropImage.getCropImage(),
							FileUtil.SDCARDPATH + "/zdit/crop_image" + ".jpg", 90);
					return true;
				}

				@Override
				protected void onPostExecute(Boolean result) {
					Intent mIntent = new Intent();
					mIntent.putExtra("cropImagePath",
							FileUtil.SDCARDPATH + File.separator + "/zdit/crop_image" + ".jpg");
					setResult(RESULT_OK, mIntent);
					finish();
				}
			}.execute(0);
			break;

		default:
			break;
		}
	}
}
