package com.melvenia.android.model.bean.auth;

/**
 * Has no fields, so an instance carries no data.
 */
public class AuthResult {
}
