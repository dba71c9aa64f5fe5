/*
 * Serializable holder for a chosen goods option: its parameter text, an ImageView, its name and
 * its price as text.
 */
package com.garlaren.cnbuyers.category.bean;

import android.widget.ImageView;

import java.io.Serializable;

public class GoodsChooseBean implements Serializable {

  private static final long serialVersionUID = 3661858159832695095L;
  public String chooseParameters;
  public ImageView goodsImage;
  public String goodsName;
  public String goodsPrice;

}
