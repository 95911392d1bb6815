/*
 * Hands out a placeholder account from an eagerly created singleton.
 */
package com.quadarix.module.account;

import com.quadarix.basefunction.AccountDefine;

/**
 * The signed-in account. This build has no sign-in service, so nobody is ever signed in:
 * getAccountInfo answers an account whose accountid is empty, which callers read as "not logged in".
 */
public class AccountManager {
    private static final AccountManager sInstance = new AccountManager();

    private AccountManager() {
    }

    public static AccountManager getInstance() {
        return sInstance;
    }

    public AccountDefine.AccountInfo getAccountInfo() {
        // A fresh object each call, so a caller that edits it does not change what others receive;
        // fields other than accountid keep their defaults.
        AccountDefine.AccountInfo info = new AccountDefine.AccountInfo();
        info.accountid = "";
        return info;
    }
}
