/*
 * Login outcomes: success with mode, account, openId and token; an error with a code; or logout.
 */
package com.quanorix;

public interface LoginListener {
    void onLoginSuccess(String mode, String accountName, int accountType, String openId, String accessToken);
    void onError(int code, String message);
    void onLogoutSuccess();
}
