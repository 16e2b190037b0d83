// Replacement for the component runtime's component type, not served under this name: the types
// one instance provides, what it depends on, how it is built and when.
package com.google.firebase.components;

import java.util.Set;

public final class a_2<T> {
    /** Built only when first asked for. */
    public static final int LAZY = 0;
    /** Built when the container starts. */
    public static final int EAGER = 1;
    /** Built when the container of the default app starts. */
    public static final int EAGER_IN_DEFAULT_APP = 2;

    private final Set<Class<? super T>> a;
    private final Set<f> b;
    private final d<T> c;
    private final int d;

    public a_2(Set<Class<? super T>> types, Set<f> dependencies, d<T> factory, int instantiation) {
        this.a = types;
        this.b = dependencies;
        this.c = factory;
        this.d = instantiation;
    }

    public Set<Class<? super T>> a() {
        return a;
    }

    public Set<f> b() {
        return b;
    }

    public d<T> c() {
        return c;
    }

    public boolean d() {
        return d == EAGER;
    }

    public boolean e() {
        return d == EAGER_IN_DEFAULT_APP;
    }

    @Override
    public String toString() {
        return "Component" + a + b;
    }
}
