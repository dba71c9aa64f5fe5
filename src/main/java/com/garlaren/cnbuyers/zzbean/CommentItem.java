/*
 * Groups one row's tip image, container, image views and image paths; both lists start empty and
 * are filled by the code that owns the row.
 */
package com.garlaren.cnbuyers.zzbean;

import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class CommentItem {
	public ImageView imageTip;
	public LinearLayout ll_add_picture;
	public List<ImageView> imageList = new ArrayList<ImageView>();
	public List<String> imagePath = new ArrayList<String>();
}
