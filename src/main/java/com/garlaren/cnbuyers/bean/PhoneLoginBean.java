/*
 * Response bean for phone login: data holds a token String and a nested user record whose fields
 * are all public Strings, with no accessors.
 */
package com.garlaren.cnbuyers.bean;

public class PhoneLoginBean extends BaseHttpBean {

    public PhoneLoginBeanData data;

    /**
     * A non-static inner class, so code that builds one with new needs an enclosing instance, as
     * in bean.new PhoneLoginBeanData().
     */
    public class PhoneLoginBeanData {
        public String token;
        public UserBean user;

        /**
         * Every field is a String, including gender, level and birthyear, so numeric use needs
         * parsing such as Integer.parseInt(birthyear).
         */
        public class UserBean {
            public String userId;
            public String userName;
            public String openid;
            public String regTime;
            public String memberType;
            public String promotions;
            public String mobile;
            public String nickname;
            public String avatarWechat;
            public String gender;
            public String avatar;
            public String promotionId;
            public String company;
            public String position;
            public String level;
            public String levelname;
            public String portrait;
            public String realName;
            public String birthday;
            public String birthyear;
            public String birthmonth;
            public String email;
            public String password;
            public String ugrade;
            public String ugradeName;
            public String headimgurl;
            public String username;
            public String membergrade;


        }

    }
}
