/*
 * Serializable pairing of one GoodsChooseBean with an array of ChooseParametersDialogBean entries,
 * both kept as public fields.
 */
package com.garlaren.cnbuyers.category.bean;

import com.garlaren.cnbuyers.dialog.ChooseParametersDialogBean;

import java.io.Serializable;

public class GoodsChooseParametersBean implements Serializable {

   private static final long serialVersionUID = 3661858159832695095L;

   public GoodsChooseBean goodsChooseBean;
   public ChooseParametersDialogBean[] chooseParametersDialogBeans;

}
