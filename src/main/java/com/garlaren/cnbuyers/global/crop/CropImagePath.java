package com.garlaren.cnbuyers.global.crop;

import android.os.Environment;

/**
 * Where the picture being picked, cropped and uploaded is kept.
 */
public class CropImagePath {

    /** The picked or photographed image, before it is cropped. */
    public static final String UPLOAD_IMAGE_PATH =
            Environment.getExternalStorageDirectory().getPath() + "/zdit/upload_image.jpg";
}
