// Replacement for the component runtime's missing-dependency error, not served under this name.
package com.google.firebase.components;

public final class i extends RuntimeException {

    public i(String message) {
        super(message);
    }
}
