package com.google.firebase.components;

final class r<T> implements b.a.c.a.a_2<T> {
    private static final Object a = new Object();


    private volatile Object b;


    private volatile b.a.c.a.a_2<T> c;

    r(d<T> componentFactory, c_2 componentContainer) {
        this.b = a;
        this.c = () -> {
            return componentFactory.a(componentContainer);
        };
    }


    @Override
    public final T get() {
        Object result = this.b;
        if (result == a) {
            synchronized (this) {
                result = this.b;
                if (result == a) {
                    result = this.c.get();
                    this.b = result;
                    this.c = null;
                }
            }
        }
        return (T) result;
    }
}
