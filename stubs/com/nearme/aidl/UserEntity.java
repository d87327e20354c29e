// Stand-in for the platform account SDK's sign-in result (sign-in service not rebuilt): result code, message, user name and token.
package com.nearme.aidl;

public class UserEntity {
    private final int resultCode;
    private final String resultMsg;
    private final String username;
    private final String authToken;

    public UserEntity(int resultCode, String resultMsg, String username, String authToken) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
        this.username = username;
        this.authToken = authToken;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public String getUsername() {
        return username;
    }

    public String getAuthToken() {
        return authToken;
    }
}
