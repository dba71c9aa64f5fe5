/*
 * Response wrapper for one question. data holds a QuestionDetailInfo whose private fields are
 * exposed only through getters, and data itself has no setter.
 */
package com.garlaren.cnbuyers.bean;

/**
 * 问题详情
 **/
public class QuestionDetailBean extends BaseHttpBean {
    private QuestionDetailInfo data;

    public QuestionDetailInfo getData() {
        return data;
    }
    /**
     * A non-static inner class, so each instance is tied to an enclosing QuestionDetailBean; every
     * field reads 0 or null until something outside these getters writes it.
     */
    public class QuestionDetailInfo {
        private int id;
        private int uniacid;
        private int cate;
        private String title;
        private String keywords;
        private String content;
        private int status;
        private int isrecommand;
        private int displayorder;
        /**
         * createtime and lastedittime are ints capped at 2147483647, and nothing here checks that
         * the edit time is not earlier than the creation time.
         */
        private int createtime;
        private int lastedittime;

        public int getId() {
            return id;
        }

        public int getUniacid() {
            return uniacid;
        }

        public int getCate() {
            return cate;
        }

        public String getTitle() {
            return title;
        }

        public String getKeywords() {
            return keywords;
        }

        public String getContent() {
            return content;
        }

        public int getStatus() {
            return status;
        }

        public int getIsrecommand() {
            return isrecommand;
        }

        public int getDisplayorder() {
            return displayorder;
        }

        public int getCreatetime() {
            return createtime;
        }

        public int getLastedittime() {
            return lastedittime;
        }
    }
}
