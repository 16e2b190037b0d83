/*
 * Resolves a type through the container's provider, giving null when none is registered.
 */
package com.google.firebase.components;

public abstract class b_2 {

    public static Object a(c_2 container, Class type) {
        b.a.c.a.a_2 provider = container.a(type);
        return provider == null ? null : provider.get();
    }


}
