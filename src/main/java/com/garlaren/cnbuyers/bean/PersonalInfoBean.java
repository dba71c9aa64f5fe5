/*
 * Carries the member profile and has only getters, no setters and no logic, so each value is
 * exactly what the response held. The birth date arrives as three separate strings, not as one
 * date value.
 */
package com.garlaren.cnbuyers.bean;

/**
 * data of personal/get_member.do: the member's profile.
 */
public class PersonalInfoBean {
    private String avatar;
    /** ID check: 1 verified. */
    private int authstatus;
    private String nickname;
    private String userName;
    private String userId;
    /** Member level name; "普通等级" is the ordinary level. */
    private String levelname;
    /**
     * A plain string kept beside levelname; the class gives no mapping between the two.
     */
    private String level;
    /** 1 male, else female. */
    private int gender;
    private String birthyear;
    private String birthmonth;
    private String birthday;

    public String getAvatar() {
        return avatar;
    }

    public int getAuthstatus() {
        return authstatus;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserId() {
        return userId;
    }

    public String getLevelname() {
        return levelname;
    }

    public String getLevel() {
        return level;
    }

    /**
     * An int field that is never set stays 0, which the rule above reads as female.
     */
    public int getGender() {
        return gender;
    }

    public String getBirthyear() {
        return birthyear;
    }

    public String getBirthmonth() {
        return birthmonth;
    }

    public String getBirthday() {
        return birthday;
    }
}
