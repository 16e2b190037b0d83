/*
 * Restricts a delegate to one component's declared dependencies. Types whose f has c() true may be
 * fetched as instances through b, the rest only as providers through a, and any other request
 * throws IllegalArgumentException.
 */
package com.google.firebase.components;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class u implements c_2 {

    private final Set<Class<?>> a;


    private final Set<Class<?>> b;

    private final c_2 c;

    public u(Iterable<f> dependencies, c_2 delegate) {
        Set<Class<?>> instanceTypes = new HashSet<>();
        Set<Class<?>> providerTypes = new HashSet<>();
        // A type lands in both sets if two dependencies name it with different c() values.
        for (f dependency : dependencies) {
            if (dependency.c()) {
                instanceTypes.add(dependency.a());
            } else {
                providerTypes.add(dependency.a());
            }
        }
        this.a = Collections.unmodifiableSet(instanceTypes);
        this.b = Collections.unmodifiableSet(providerTypes);
        this.c = delegate;
    }


    @Override
    public final <T> b.a.c.a.a_2<T> a(Class<T> anInterface) {
        // With p as the delegate, an allowed but unregistered type still yields null.
        if (this.b.contains(anInterface)) {
            return this.c.a(anInterface);
        }
        throw new IllegalArgumentException(String.format("Requesting Provider<%s> is not allowed.", anInterface));
    }


    @Override
    public final <T> T b(Class<T> anInterface) {
        if (this.a.contains(anInterface)) {
            return this.c.b(anInterface);
        }
        throw new IllegalArgumentException(String.format("Requesting %s is not allowed.", anInterface));
    }

}
