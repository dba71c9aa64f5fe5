/*
 * Holds the parsed second-level category response: the inherited base response fields plus a list
 * of categories, each carrying its own list of third-level child categories. Almost every value
 * stays a string as sent, so callers convert ids, flags and order numbers themselves.
 */
package com.garlaren.cnbuyers.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 二级分类信息
 */

public class TwoCategoryBean extends BaseHttpBean {

    /**
     * Second-level categories; each element's categoryChilds nests the next level down.
     */
    public List<CategoryBean2> data;

    /**
     * Declared as an inner, non-static class, so each instance belongs to an enclosing
     * TwoCategoryBean instance.
     */
    public class CategoryBean2 implements Serializable{

        /**
         * id : 98
         * parentid : 97
         * isrecommand : 0
         * name : 原料食品
         * thumb :
         * displayorder : 6
         * enabled : 1
         * ishome : 0
         * advimg : addons/ewei_shopv2/template/mobile/default/static/images/goodscategory.png
         * advurl :
         * level : 2
         * uniacid : 1
         * description : 这是描述
         * outid : 0
         * categoryChilds : []
         */

        public String id;
        public String parentid;
        public String isrecommand;
        public String name;
        public String thumb;
        public String displayorder;
        public String enabled;
        public String ishome;
        public String advimg;
        public String advurl;
        public String level;
        public String uniacid;
        public String description;
        public String outid;
        /**
         * Children of this category; as in the sample above, a child's parentid equals this
         * category's id.
         */
        public List<CategoryChildsBean> categoryChilds;

        public class CategoryChildsBean implements Serializable{
            /**
             * id : 2615
             * parentid : 98
             * isrecommand : 0
             * name : 原料
             * thumb :
             * displayorder : 3
             * enabled : 1
             * ishome : 0
             * advimg : addons/ewei_shopv2/template/mobile/default/static/images/goodscategory.png
             * advurl :
             * level : 3
             * uniacid : 1
             * description : addons/ewei_shopv2/template/mobile/default/static/images/goodscategory.png
             * outid :
             */

            public int id;
            /**
             * Kept as a string while this class's id is an int, so matching a child to its parent
             * compares this string with the parent's string id.
             */
            public String parentid;
            public String isrecommand;
            public String name;
            public String thumb;
            public String displayorder;
            public String enabled;
            public String ishome;
            public String advimg;
            public String advurl;
            public String level;
            public String uniacid;
            public String description;
            public String outid;
        }
    }
}
