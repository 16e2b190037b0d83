// Replacement for the component runtime's null check, not served under this name.
package com.google.firebase.components;

public final class t {

    public static <T> T a(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }
}
