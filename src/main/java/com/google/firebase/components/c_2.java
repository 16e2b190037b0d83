/*
 * Two lookups keyed by class: b returns a T directly, and a returns an object whose get() supplies
 * one.
 */
package com.google.firebase.components;

public interface c_2 {

    <T> T b(Class<T> type);


    <T> b.a.c.a.a_2<T> a(Class<T> type);

}
