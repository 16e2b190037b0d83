// Replacement for the component runtime's provider type, which is not served under this name:
// hands out an instance of T.
package b.a.c.a;

public interface a_2<T> {

    T get();
}
