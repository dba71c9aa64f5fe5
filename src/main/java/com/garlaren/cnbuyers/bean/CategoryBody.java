/*
 * Plain Serializable holder of a category: a title, a name, an ids string, position, goods type
 * and id, plus a list of child category entries.
 */
package com.garlaren.cnbuyers.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 功能：分类Body
 */
public class CategoryBody implements Serializable {
    public String title;
    public List<TwoCategoryBean.CategoryBean2.CategoryChildsBean> mCategoryChildsBeen;
    public int position, goods_type, id;
    public String name, ids;
}
