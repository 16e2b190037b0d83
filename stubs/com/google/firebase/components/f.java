// Replacement for the component runtime's dependency type, not served under this name.
package com.google.firebase.components;

public final class f {
    private final Class<?> a;
    private final boolean b;
    private final boolean c;

    /**
     * required: p refuses to start without a provider of the type. direct: the instance itself is
     * injected (u.b), and it is built first; otherwise only its provider is (u.a).
     */
    public f(Class<?> type, boolean required, boolean direct) {
        this.a = type;
        this.b = required;
        this.c = direct;
    }

    public Class<?> a() {
        return a;
    }

    public boolean b() {
        return b;
    }

    public boolean c() {
        return c;
    }

    @Override
    public String toString() {
        return a.getName();
    }
}
