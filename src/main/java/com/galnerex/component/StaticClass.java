package com.galnerex.component;

/**
 * Holds the member's current 32-character AES key, issued by the app on login, register and
 * profile sync, or by the server through the messaging service.
 */
public class StaticClass {
    public static String AES256_KEY = "";
}
