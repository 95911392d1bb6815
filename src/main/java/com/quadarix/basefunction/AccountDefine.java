/*
 * Holds the signed-in account's data as a plain bean with no behaviour of its own.
 */
package com.quadarix.basefunction;

/**
 * Account data definitions.
 */
public class AccountDefine {

    /** The signed-in account; accountid is empty when nobody is signed in. */
    public static class AccountInfo {
        public String accountid;
    }
}
