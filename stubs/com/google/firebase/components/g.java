// Replacement for the component runtime's cycle error, not served under this name.
package com.google.firebase.components;

import java.util.List;

public final class g extends RuntimeException {

    public g(List<a_2<?>> components) {
        super("Dependency cycle detected: " + components);
    }
}
