/*
 * Serializable set of text attributes for a glasses item: brand, intended wearers, frame, lens
 * colour, legs, leg colour, kind and material, all as public fields.
 */
package com.garlaren.cnbuyers.category.bean;

import java.io.Serializable;

public class GoodsParametersBean implements Serializable{

	private static final long serialVersionUID = 3661858159832695095L;
	public String brand          ;//品牌
	public String fit_person     ;//适合人群
	public String glasses_circle ;//眼镜圈
	public String glasses_glass_color;//眼镜片色
	public String glasses_leg          ;/**腿*/
	public String glasses_leg_color    ;//腿色
	public String kind                 ;//种类
	public String material  ;//材料
}
