/*
 * Holds credits-related values as fastjson reads them: two added amounts, running credits and
 * experience values, gold, a level with its title and icon, and a sign-in flag. All fields are
 * plain values with getters and setters; nothing here computes, combines or checks them, and each
 * int is 0 and the boolean false when its key is absent.
 */
package com.galnefen.msu.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class CreditsTaskBean {


    @JSONField(name = "addCreditsValue")
    private int addCreditsValue;
    @JSONField(name = "addExperienceValue")
    private int addExperienceValue;
    @JSONField(name = "creditsValue")
    private int creditsValue;
    @JSONField(name = "experienceValue")
    private int experienceValue;
    @JSONField(name = "level")
    private int level;
    @JSONField(name = "levelTitle")
    private String levelTitle;
    /**
     * The JSON key is "image", but the field and its accessors are named levelIcon. Code that
     * reads the raw JSON or writes this object back must use "image".
     */
    @JSONField(name = "image")
    private String levelIcon;
    /**
     * The key keeps its underscore, and the accessors are isSign_in and setSign_in. A missing key
     * leaves false.
     */
    @JSONField(name = "sign_in")
    private boolean sign_in;
    @JSONField(name = "goldValue")
    private int goldValue;

    public int getAddCreditsValue() {
        return addCreditsValue;
    }

    public void setAddCreditsValue(int addCreditsValue) {
        this.addCreditsValue = addCreditsValue;
    }

    public void setAddExperienceValue(int addExperienceValue) {
        this.addExperienceValue = addExperienceValue;
    }

    public int getAddExperienceValue() {
        return addExperienceValue;
    }

    public int getGoldValue() {
        return goldValue;
    }

    public void setGoldValue(int goldValue) {
        this.goldValue = goldValue;
    }

    public int getCreditsValue() {
        return creditsValue;
    }

    public void setCreditsValue(int creditsValue) {
        this.creditsValue = creditsValue;
    }

    public int getExperienceValue() {
        return experienceValue;
    }

    public void setExperienceValue(int experienceValue) {
        this.experienceValue = experienceValue;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getLevelTitle() {
        return levelTitle;
    }

    public void setLevelTitle(String levelTitle) {
        this.levelTitle = levelTitle;
    }

    public String getLevelIcon() {
        return levelIcon;
    }

    public void setLevelIcon(String levelIcon) {
        this.levelIcon = levelIcon;
    }

    public boolean isSign_in() {
        return sign_in;
    }

    public void setSign_in(boolean sign_in) {
        this.sign_in = sign_in;
    }
}
