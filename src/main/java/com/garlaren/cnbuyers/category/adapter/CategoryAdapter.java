/*
 * Builds each cell of a category grid. getView reuses or inflates the cell through ViewHolder,
 * sets the icon and label at the same position from the base adapter's arrays, and fills a details
 * line from the matching row of mCategoryDetails.
 */
package com.garlaren.cnbuyers.category.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BasicGridViewAdapter;
import com.garlaren.cnbuyers.base.ViewHolder;
import com.garlaren.cnbuyers.utils.ResourcesUtil;

public class CategoryAdapter extends BasicGridViewAdapter {

  /**
   * One row per grid position; getView reads columns 0, 1 and 2 of each row, so every row needs at
   * least three entries.
   */
  private String[][] mCategoryDetails;

  public CategoryAdapter (Context context, int[] drawable, String[] text, String[][] categoryDetails) {
    super(context, drawable, text);
    this.mCategoryDetails = categoryDetails;
  }

  @Override
  public View getView (int position, View convertView, ViewGroup parent) {

    ViewHolder holder = ViewHolder.get(mContext, convertView, parent, R.layout.layout_category_select, position);
    holder.setImageResource(R.id.select_category, drawables[position]);
    holder.setText(R.id.select_category_des, texts[position]);
    // The three detail strings are passed, in order, as format arguments to the
    // goods_category_details string resource.
    holder.setText(
      R.id.select_category_details,
      String.format(
        ResourcesUtil.getString(R.string.goods_category_details),
        mCategoryDetails[position][0],
        mCategoryDetails[position][1],
        mCategoryDetails[position][2]));

    return holder.getConvertView();
  }
}
