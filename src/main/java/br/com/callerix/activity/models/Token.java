package br.com.callerix.activity.models;

import com.google.gson.annotations.SerializedName;

/**
 * OAuth token as the server answers it and as it is saved in the preferences.
 */
public class Token {

    @SerializedName("token_type")
    private String tokenType;
    @SerializedName("expires_in")
    private int expiresIn;
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("refresh_token")
    private String refreshToken;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
