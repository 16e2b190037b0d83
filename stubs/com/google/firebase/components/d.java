// Replacement for the component runtime's factory type, not served under this name: builds a
// component's instance from the container it may ask for its dependencies.
package com.google.firebase.components;

public interface d<T> {

    T a(c_2 container);
}
