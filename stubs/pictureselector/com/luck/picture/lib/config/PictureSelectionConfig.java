// Stand-in for PictureSelector 2.x (not served by any registry): the options a selection carries.
package com.luck.picture.lib.config;

import java.io.Serializable;

public class PictureSelectionConfig implements Serializable {
    public boolean camera;
    public int themeStyleId;
    public int selectionMode = PictureConfig.MULTIPLE;
    public int maxSelectNum = 9;
    public int minSelectNum = 0;
    public int imageSpanCount = 4;
    public boolean isCamera = true;
    public String suffixType = ".JPEG";
    public boolean enableCrop;
    public boolean isCompress;
    public int aspectRatioX;
    public int aspectRatioY;
    public boolean isGif;
    public int minimumCompressSize = 100;
}
