package com.platform.usercenter.ac.storage.table;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** The signed-in user's profile as the server sends it and user_profile stores it. */
@Entity(tableName = "user_profile")
public class UserProfileInfo {

    @PrimaryKey
    @NonNull
    private String ssoid = "";
    private String accountName;
    private String userName;
    private String realName;
    private String firstName;
    private String lastName;
    private String birthday;
    private String avatarUrl;
    private boolean nameHasModified;
    private int privacyAuthorizationStatus;
    private String mobileConflictResolvingUrl;
    private String emailConflictResolvingUrl;
    private String omojiVideoUrl;
    private long omojiVideoSize;
    private String childNum;
    private String classifyByAge;

    @NonNull
    public String getSsoid() {
        return ssoid;
    }

    public void setSsoid(@NonNull String ssoid) {
        this.ssoid = ssoid;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public boolean getNameHasModified() {
        return nameHasModified;
    }

    public void setNameHasModified(boolean nameHasModified) {
        this.nameHasModified = nameHasModified;
    }

    public int getPrivacyAuthorizationStatus() {
        return privacyAuthorizationStatus;
    }

    public void setPrivacyAuthorizationStatus(int privacyAuthorizationStatus) {
        this.privacyAuthorizationStatus = privacyAuthorizationStatus;
    }

    public String getMobileConflictResolvingUrl() {
        return mobileConflictResolvingUrl;
    }

    public void setMobileConflictResolvingUrl(String mobileConflictResolvingUrl) {
        this.mobileConflictResolvingUrl = mobileConflictResolvingUrl;
    }

    public String getEmailConflictResolvingUrl() {
        return emailConflictResolvingUrl;
    }

    public void setEmailConflictResolvingUrl(String emailConflictResolvingUrl) {
        this.emailConflictResolvingUrl = emailConflictResolvingUrl;
    }

    public String getOmojiVideoUrl() {
        return omojiVideoUrl;
    }

    public void setOmojiVideoUrl(String omojiVideoUrl) {
        this.omojiVideoUrl = omojiVideoUrl;
    }

    public long getOmojiVideoSize() {
        return omojiVideoSize;
    }

    public void setOmojiVideoSize(long omojiVideoSize) {
        this.omojiVideoSize = omojiVideoSize;
    }

    public String getChildNum() {
        return childNum;
    }

    public void setChildNum(String childNum) {
        this.childNum = childNum;
    }

    public String getClassifyByAge() {
        return classifyByAge;
    }

    public void setClassifyByAge(String classifyByAge) {
        this.classifyByAge = classifyByAge;
    }
}
