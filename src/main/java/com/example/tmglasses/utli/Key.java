/*
 * Holds shared string constants used as keys; only USERMING is final, and the rest are plain
 * static fields.
 */
package com.example.tmglasses.utli;

public class Key {

    public static String IS_LOGIN = "isLoging";

    public static String USERNAME = "username";

    public static String TOKEN = "token";

    public static String NICKNAME = "nickname";

    public static String birthday = "birthday";

    public static String Photo = "photo";

    public static final String USERMING = "userming";
}
