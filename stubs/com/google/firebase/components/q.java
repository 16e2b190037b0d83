// Replacement for the component runtime's graph node, which it keeps private: one component with
// the nodes it depends on and the nodes that depend on it, for p's ordering.
package com.google.firebase.components;

import java.util.HashSet;
import java.util.Set;

final class q {
    private final a_2<?> a;
    private final Set<q> b = new HashSet<>();
    private final Set<q> c = new HashSet<>();

    q(a_2<?> component) {
        this.a = component;
    }

    /** Adds a dependency. */
    void a(q dependency) {
        b.add(dependency);
    }

    /** Adds a dependent. */
    void b(q dependent) {
        c.add(dependent);
    }

    /** The dependencies. */
    Set<q> a() {
        return b;
    }

    a_2<?> b() {
        return a;
    }

    /** True once no dependent is left. */
    boolean c() {
        return c.isEmpty();
    }

    /** Removes a dependent. */
    void c(q dependent) {
        c.remove(dependent);
    }

    /** True when it depends on nothing. */
    boolean d() {
        return b.isEmpty();
    }
}
