/*
 * Holds the signed-in user's id, access token and User entity in memory, persisting the id in
 * preferences and the entity in the user repository. saveUserInfo writes all three, and the id and
 * user getters fall back to the stored copies when the in-memory fields are empty. The token is
 * kept only in memory, so it is lost when the process restarts. clearUserInfo deletes the stored
 * entity, blanks the stored id and resets every field.
 */
package com.calrovia.component.devicemanager.user;

import android.content.Context;
import android.text.TextUtils;

import com.calrovia.component.devicemanager.infrastructure.entity.User;
import com.calrovia.component.devicemanager.infrastructure.repository.RepositoryRegistry;
import com.calrovia.utils.PreferencesUtils;

public class UserManager {

    private static UserManager instance;
    private Context context;
    private String userId;
    private String accessToken;
    private User user;


    /**
     * The first caller's context creates the single instance; contexts passed on later calls are
     * ignored.
     */
    public static UserManager getInstance(Context context) {
        if (instance == null) {
            instance = new UserManager(context);
        }
        return instance;
    }


    private UserManager(Context context) {
        // Keeps the application context so the long-lived singleton does not hold on to the
        // caller's activity.
        this.context = context.getApplicationContext();
    }


    public void saveUserInfo(String userId, String accessToken, User user) {
        this.userId = userId;
        PreferencesUtils.putUserId(this.context, userId);

        this.user = user;
        RepositoryRegistry.userRepository().save(user);

        this.accessToken = accessToken;
    }

    public String getUserId() {
        if (!TextUtils.isEmpty(this.userId)) {
            return this.userId;
        }
        // Falls back to the persisted id, so the id survives a restart even though the token does
        // not.
        return PreferencesUtils.getUserId(this.context, "");
    }

    public String getAccessToken() {
        if (!TextUtils.isEmpty(this.accessToken)) {
            return this.accessToken;
        }
        // Maps a blank token to null, so callers see null both when no token was set and when an
        // empty one was saved.
        return null;
    }

    public User getUser(){
        if ( this.user != null) {
            return this.user;
        }
        if (!TextUtils.isEmpty(getUserId())) {
            // The loaded entity is not cached in the field, so every call hits the repository
            // until a user is set.
            return RepositoryRegistry.userRepository().get(getUserId());
        }
        return null;
    }

    public boolean haveUserInfo() {
        return getUser() != null && !TextUtils.isEmpty(getUserId());
    }


    public void updateUser(User user) {
        this.user = user;
        RepositoryRegistry.userRepository().save(user);
    }

    public void clearUserInfo() {
        if (!TextUtils.isEmpty(getUserId())) {
            RepositoryRegistry.userRepository().delete(getUserId(), getUserId());
        }
        // Blanks the stored id so getUserId returns empty instead of falling back to the old
        // value.
        PreferencesUtils.putUserId(this.context, "");
        this.user = null;
        this.userId = null;
        this.accessToken = null;
    }
}
