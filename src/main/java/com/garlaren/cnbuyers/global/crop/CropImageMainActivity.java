/*
 * Lets the user choose an image source in a CNBDialog over a transparent, headerless screen, then
 * chains activities to produce a cropped image for its caller. A gallery pick (request 1) or a
 * camera capture (request 2) puts the image at CropImagePath.UPLOAD_IMAGE_PATH. CropImageActivity
 * then runs as request 3 with the width, height and donotCrop extras, and its OK result is handed
 * back unchanged. The need_delete and need_look extras switch to dialog variants that can return
 * RESULT_DELETE or RESULT_LOOK instead, and cancels and failures end through setFailure.
 */
package com.garlaren.cnbuyers.global.crop;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.dialog.CNBDialog;
import com.garlaren.cnbuyers.utils.FileUtil;
import com.garlaren.cnbuyers.utils.LogUtil;
import com.garlaren.cnbuyers.utils.ResourcesUtil;
import com.garlaren.cnbuyers.utils.ToastUtil;

import java.io.File;
import java.net.URI;

/**
 * 提供裁剪图片的来源的选择对话框并打开选择的来源
 * 
 */
public class CropImageMainActivity extends BaseActivity {
	/** Log对象使用日志 **/
	private final static String LOG_TAG = "CropImageMainAvtivity";
	/**
	 * Target size defaults, replaced by the extras and forwarded unchanged to CropImageActivity.
	 */
	private int mWidth = 300;
	private int mHeight = 300;
	/**
	 * Set once a chosen item starts another flow or ends the screen, so the cancel listeners do
	 * not call setFailure on top of it.
	 */
	private boolean mCanceled = false;
	/**
	 * 保存图片后不进行裁剪
	 */
	private boolean isNotCrop = false;
	/** 点击的是删除图片 **/
	public static final String NEED_DELETE = "need_delete";
	/**
	 * Extra keys that choose the dialog variant; if both are true, the delete variant wins because
	 * it is checked first.
	 */
	public static final String NEED_LOOK = "need_look";
	private boolean isNeedDelete = false;
	private boolean isNeedLook = false;
	/** 删除图片的结果码 **/
	public static final int RESULT_DELETE = 2;
	/**
	 * Custom result codes, distinct from RESULT_OK (-1) and RESULT_CANCELED (0), so the caller can
	 * tell a view or delete choice apart from a picked image.
	 */
	public static final int RESULT_LOOK = 3;

	@Override
	public void addViewIntoContent() {
		if (getIntent() != null) {
			mWidth = getIntent().getIntExtra("width", 300);
			mHeight = getIntent().getIntExtra("height", 300);
			isNotCrop = getIntent().getBooleanExtra("donotCrop", false);
			isNeedDelete = getIntent().getBooleanExtra(NEED_DELETE, false);
			isNeedLook = getIntent().getBooleanExtra(NEED_LOOK, false);
		}

		// No header and a transparent background leave only the dialog visible over the caller.
		needHeader(false);
		setBaseBg(ResourcesUtil.getColor(R.color.transparent));
		if (isNeedDelete) {
			showCropImageDialogDL();
		} else if (isNeedLook){
			showCropImageDialogL();
		}else {
			showCropImageDialog();
		}

	}

	/**
	 * 查看 显示 头像选择对话框
	 */
	private void showCropImageDialogL() {
		final CNBDialog dialog = new CNBDialog(this, 0,
				R.array.selects_pic_words_l, null, 201);

		dialog.setOwnerActivity(this);
		dialog.setItemClickListener(new CNBDialog.DialogItemOnClick() {

			@Override
			public void onItemClick(int position, String text) {
				switch (position) {
				case 0: // 查看
					setResult(RESULT_LOOK);
					finish();
					break;
				case 1: // 相册
					mCanceled = true;
					Intent intent1 = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					// 打开相册选择图片
					startActivityForResult(intent1, 1);
					break;
				case 2: // 相机
					mCanceled = true;
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera writes its full image straight to the upload path, so the request
					// 2 result checks that file instead of the returned data.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
							.fromFile(new File(CropImagePath.UPLOAD_IMAGE_PATH)));
					startActivityForResult(intent, 2);
					break;
				default:
					break;
				}
				// The dialog is dismissed after any position, including ones with no case.
				dialog.dismiss();
			}
		});

		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				// Cancelling the dialog before any item has started another flow ends the activity
				// as cancelled.
				if (!mCanceled) {
					LogUtil.d(LOG_TAG, "canceled crop by user, exit");
					setFailure();
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	/**
	 * 查看删除 显示 头像选择对话框
	 */
	private void showCropImageDialogDL() {
		final CNBDialog dialog = new CNBDialog(this, 0,
				R.array.selects_pic_words_dl, null, 201);

		dialog.setOwnerActivity(this);
		dialog.setItemClickListener(new CNBDialog.DialogItemOnClick() {

			@Override
			public void onItemClick(int position, String text) {
				switch (position) {
				case 0: // 查看
					setResult(RESULT_LOOK);
					finish();
					break;
				case 1: // 相册
					mCanceled = true;
					Intent intent1 = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					// 打开相册选择图片
					startActivityForResult(intent1, 1);
					break;
				case 2: // 相机
					mCanceled = true;
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
							.fromFile(new File(CropImagePath.UPLOAD_IMAGE_PATH)));
					startActivityForResult(intent, 2);
					break;
				// Only this variant offers delete, at position 3, which returns RESULT_DELETE with
				// no data.
				case 3: // 删除
					setResult(RESULT_DELETE);
					finish();
					break;
				default:
					break;
				}
				dialog.dismiss();
			}
		});

		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				if (!mCanceled) {
					LogUtil.d(LOG_TAG, "canceled crop by user, exit");
					setFailure();
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 显示 头像选择对话框
	 */
	private void showCropImageDialog() {
		// Default dialog: album at 0 and camera at 1. Position 2 ends the activity as cancelled.
		final CNBDialog dialog = new CNBDialog(this, 0,
				R.array.selects_pic_words, null, 201);

		dialog.setOwnerActivity(this);
		dialog.setItemClickListener(new CNBDialog.DialogItemOnClick() {

			@Override
			public void onItemClick(int position, String text) {
				switch (position) {
				case 0: // 相册
					mCanceled = true;
					Intent intent1 = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					// 打开相册选择图片
					startActivityForResult(intent1, 1);
					break;
				case 1: // 相机
					mCanceled = true;
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
							.fromFile(new File(CropImagePath.UPLOAD_IMAGE_PATH)));
					startActivityForResult(intent, 2);
					break;
				case 2: // 取消
					// Set before setFailure so a later cancel callback cannot run setFailure a
					// second time.
					mCanceled = true;
					setFailure();
					break;
				default:
					break;
				}
				dialog.dismiss();
			}
		});

		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				if (!mCanceled) {
					LogUtil.d(LOG_TAG, "canceled crop by user, exit");
					setFailure();
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Request codes are 1 for gallery, 2 for camera and 3 for crop. Gallery and camera results
	 * both leave the image at the upload path and start the crop screen as request 3, whose result
	 * is passed back.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// 从相册取
		case 1:
			if (resultCode == RESULT_OK && null != data) {
				// 获取相册中图片的路径
				Uri selectedPicture = data.getData();
				String[] pictureColumn = { MediaStore.Images.Media.DATA };
				// Looks up the file path of the chosen image; if the provider returns no cursor,
				// the returned URI itself is read as a file location.
				Cursor cursor = getContentResolver().query(selectedPicture,
						pictureColumn, null, null, null);
				if (null == cursor) {
					URI uri = URI.create(data.getData().toString());
					File file = new File(uri);
					if (null == file || !file.exists()) {
						ToastUtil.showCustomViewToast(this,
								R.string.not_find_image);
						finish();
						break;
					}

					// 复制图片到上传路径

					FileUtil.copyFiles(file.getAbsolutePath(),
							CropImagePath.UPLOAD_IMAGE_PATH, true);

					Intent intent = new Intent();
					intent.setClass(this, CropImageActivity.class);
					intent.putExtra("width", mWidth);
					intent.putExtra("height", mHeight);
					intent.putExtra("donotCrop", isNotCrop);
					startActivityForResult(intent, 3);
					break;
				}
				// An empty cursor gives a null path and takes the not-found branch, which finishes
				// without setResult, so the caller gets Android's default RESULT_CANCELED.
				boolean hasRow = cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(pictureColumn[0]);
				String picturePath = hasRow ? cursor.getString(columnIndex) : null;
				File file = picturePath == null ? null : new File(picturePath);
				if (file == null || !file.exists()) {
					cursor.close();
					ToastUtil.showCustomViewToast(this,
							R.string.not_find_image);
					finish();
					break;
				}
				// 复制图片到上传路径
				FileUtil.copyFiles(picturePath,
						CropImagePath.UPLOAD_IMAGE_PATH, true);
				Intent intent = new Intent();
				intent.setClass(this, CropImageActivity.class);
				intent.putExtra("width", mWidth);
				intent.putExtra("height", mHeight);
				intent.putExtra("donotCrop", isNotCrop);
				startActivityForResult(intent, 3);

				// startActivityForResult returns at once, so the cursor is closed after the crop
				// screen has been requested.
				cursor.close();
			} else {
				setFailure();
			}
			break;
		// 从相机取
		case 2:
			if (resultCode == RESULT_OK) {

				// After RESULT_OK, a missing file still counts as failure.
				File file = new File(CropImagePath.UPLOAD_IMAGE_PATH);
				if (file.exists()) {
					Intent intent = new Intent();
					intent.setClass(this, CropImageActivity.class);
					intent.putExtra("width", mWidth);
					intent.putExtra("height", mHeight);
					intent.putExtra("donotCrop", isNotCrop);
					startActivityForResult(intent, 3);
				} else {
					setFailure();
				}

			} else {
				setFailure();
			}
			break;
		// 裁剪后取得的图片
		case 3:
			// data carries cropImagePath from CropImageActivity and is returned to the caller as
			// it is.
			if (resultCode == RESULT_OK && null != data) {
				setResult(RESULT_OK, data);
				finish();
				break;
			} else {
				setFailure();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 设置为保存失败
	 */
	public void setFailure() {
		setResult(RESULT_CANCELED);
		finish();
	}
}
