/*
 * A plain greenDAO entity that mirrors the USER table; UserDao fills it through the six-argument
 * constructor and reads it back through the getters.
 */
package com.calrovia.component.devicemanager.infrastructure.entity;

/** The scale account's user, as the vendor server sends it and the local database keeps it. */
public class User {
    private String id;
    private String nickname;
    /**
     * sex, height and weight are primitives, so an unset value is 0 and is stored as 0, never as
     * NULL; the table declares those columns NOT NULL.
     */
    private int sex;
    private float height;
    private float weight;
    /**
     * Kept as the text it was given; nothing here parses it or checks its format.
     */
    private String birthday;

    public User() {
    }

    public User(String id, String nickname, int sex, float height, float weight, String birthday) {
        this.id = id;
        this.nickname = nickname;
        this.sex = sex;
        this.height = height;
        this.weight = weight;
        this.birthday = birthday;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
