package com.garlaren.cnbuyers.global.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows an image fitted into the view with a crop frame of the wanted aspect ratio in its middle: the
 * largest such frame the (rotated) image holds. {@link #getCropImage()} gives the part inside the frame,
 * scaled to the wanted size, or the whole rotated image when no crop is wanted.
 */
public class CropImageView extends View {

    private Bitmap mSource;
    private Bitmap mRotated;
    private int mCropWidth = 300;
    private int mCropHeight = 300;
    private boolean mNotCrop;
    private int mDegrees;
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mShadePaint = new Paint();
    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        mShadePaint.setColor(0x99000000);
    }

    /**
     * @param drawable   the image
     * @param cropWidth  width of the cropped result (also the frame's aspect)
     * @param cropHeight height of the cropped result
     * @param notCrop    true: keep the whole image, no frame
     */
    public void setDrawable(Drawable drawable, int cropWidth, int cropHeight, boolean notCrop) {
        mSource = toBitmap(drawable);
        mCropWidth = cropWidth > 0 ? cropWidth : 300;
        mCropHeight = cropHeight > 0 ? cropHeight : 300;
        mNotCrop = notCrop;
        mDegrees = 0;
        mRotated = null;
        invalidate();
    }

    /** Turns the image clockwise by the given degrees more. */
    public void setRotate(int degrees) {
        mDegrees = (mDegrees + degrees) % 360;
        mRotated = null;
        invalidate();
    }

    /** The cropped image (see class comment); null when there is no image. */
    public Bitmap getCropImage() {
        Bitmap rotated = rotated();
        if (rotated == null || mNotCrop) {
            return rotated;
        }
        Rect frame = frameIn(rotated.getWidth(), rotated.getHeight());
        Bitmap cut = Bitmap.createBitmap(rotated, frame.left, frame.top, frame.width(), frame.height());
        return Bitmap.createScaledBitmap(cut, mCropWidth, mCropHeight, true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap rotated = rotated();
        if (rotated == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = Math.min(getWidth() / (float) rotated.getWidth(), getHeight() / (float) rotated.getHeight());
        float left = (getWidth() - rotated.getWidth() * scale) / 2f;
        float top = (getHeight() - rotated.getHeight() * scale) / 2f;
        RectF image = new RectF(left, top, left + rotated.getWidth() * scale, top + rotated.getHeight() * scale);
        canvas.drawBitmap(rotated, null, image, mBitmapPaint);
        if (mNotCrop) {
            return;
        }
        Rect frame = frameIn(rotated.getWidth(), rotated.getHeight());
        RectF shown = new RectF(left + frame.left * scale, top + frame.top * scale,
                left + frame.right * scale, top + frame.bottom * scale);
        canvas.drawRect(image.left, image.top, image.right, shown.top, mShadePaint);
        canvas.drawRect(image.left, shown.bottom, image.right, image.bottom, mShadePaint);
        canvas.drawRect(image.left, shown.top, shown.left, shown.bottom, mShadePaint);
        canvas.drawRect(shown.right, shown.top, image.right, shown.bottom, mShadePaint);
        canvas.drawRect(shown, mFramePaint);
    }

    /** Largest centred rectangle of the crop aspect inside a width x height image. */
    private Rect frameIn(int width, int height) {
        int frameWidth = width;
        int frameHeight = (int) ((long) width * mCropHeight / mCropWidth);
        if (frameHeight > height) {
            frameHeight = height;
            frameWidth = (int) ((long) height * mCropWidth / mCropHeight);
        }
        frameWidth = Math.max(1, frameWidth);
        frameHeight = Math.max(1, frameHeight);
        int left = (width - frameWidth) / 2;
        int top = (height - frameHeight) / 2;
        return new Rect(left, top, left + frameWidth, top + frameHeight);
    }

    private Bitmap rotated() {
        if (mSource == null || mDegrees == 0) {
            return mSource;
        }
        if (mRotated == null) {
            Matrix matrix = new Matrix();
            matrix.postRotate(mDegrees);
            mRotated = Bitmap.createBitmap(mSource, 0, 0, mSource.getWidth(), mSource.getHeight(), matrix, true);
        }
        return mRotated;
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
