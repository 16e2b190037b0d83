/*
 * Tests for a component runtime. Each test builds components through the component helper, which
 * logs every factory run into the built list. The tests then check how often and when factories
 * run, the order of an eager start, the errors raised while the graph is checked, and what happens
 * when a component reaches for a type it did not declare. JUnit creates a new instance for each
 * test, so every test starts with an empty built list.
 */
package com.google.firebase.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ComponentRuntimeTest {
    /**
     * Names of the components whose factories have run, in the order they ran; the assertions
     * compare it with expected sequences.
     */
    private final List<String> built = new ArrayList<>();

    @SafeVarargs
    private static <T> Set<T> of(T... items) {
        // A HashSet drops duplicates and keeps no order, which fits the set parameters that the
        // components take.
        return new HashSet<>(Arrays.asList(items));
    }

    /** A component that notes its name when built and builds what its factory returns. */
    private <T> a_2<T> component(String name, Set<Class<? super T>> types, Set<f> dependencies, int when, d<T> factory) {
        // Wraps the factory so the name is logged before the factory runs; the name is therefore
        // logged even when the factory throws.
        return new a_2<>(types, dependencies, container -> {
            built.add(name);
            return factory.a(container);
        }, when);
    }

    private static p container(a_2<?>... components) {
        // The first argument is empty here; the first test shows that this list can also supply
        // components through lambdas.
        return new p(Collections.emptyList(), components);
    }

    @Test
    public void containerBuildsEachComponentOnceForAllItsTypes() {
        a_2<String> text = component("text", of(String.class, CharSequence.class), of(), a_2.LAZY, c -> new String("abc"));
        a_2<Integer> length = component("length", of(Integer.class), of(new f(String.class, true, true)), a_2.LAZY,
                c -> c.b(String.class).length());
        // length comes from the lambda in the first list, not from the varargs, so this test also
        // covers components supplied that way.
        p container = new p(Collections.singletonList(() -> Collections.singletonList(length)), text);
        // Nothing is built at construction because both components are LAZY.
        assertTrue(built.isEmpty());
        // Fetching Integer builds length, and length fetches String, which builds text; "abc" has
        // length 3.
        assertEquals(3, (int) container.b(Integer.class));
        // new String makes a distinct object on each factory run, so assertSame proves that one
        // build serves both String and CharSequence.
        assertSame(container.b(String.class), container.b(CharSequence.class));
        assertSame(container.b(String.class), container.a(CharSequence.class).get());
        // The list is sorted because this test does not check build order; each name appearing
        // once shows each factory ran only once.
        Collections.sort(built);
        assertEquals(Arrays.asList("length", "text"), built);
        // An unregistered type gives null from both a and b instead of throwing.
        assertNull(container.a(Long.class));
        assertNull(container.b(Long.class));
    }

    @Test
    public void eagerStartBuildsDependenciesFirst() {
        // number depends on text directly but does not fetch it, so only the order builds text first.
        a_2<String> text = component("text", of(String.class), of(), a_2.EAGER_IN_DEFAULT_APP, c -> "abc");
        a_2<Integer> number = component("number", of(Integer.class), of(new f(String.class, true, true)), a_2.EAGER, c -> 1);
        a_2<Long> lazy = component("lazy", of(Long.class), of(), a_2.LAZY, c -> 2L);
        // number is listed before text, so the order text then number must come from the
        // dependency; passing true also builds the EAGER_IN_DEFAULT_APP component, while lazy
        // stays unbuilt.
        container(number, lazy, text).a(true);
        assertEquals(Arrays.asList("text", "number"), built);
        built.clear();
        // With false on a fresh container, only the EAGER component is built, and its declared
        // dependency on text does not pull text in.
        container(number, lazy, text).a(false);
        assertEquals(Collections.singletonList("number"), built);
    }

    @Test
    public void graphErrors() {
        a_2<String> text = component("text", of(String.class), of(), a_2.LAZY, c -> "abc");
        a_2<String> other = component("other", of(String.class, CharSequence.class), of(), a_2.LAZY, c -> "x");
        // Two components that both register String make construction itself throw
        // IllegalArgumentException, before any lookup.
        assertThrows(IllegalArgumentException.class, () -> container(text, other));

        a_2<Integer> needsLong = component("needsLong", of(Integer.class), of(new f(Long.class, true, false)), a_2.LAZY, c -> 1);
        // With the first f flag true and no component providing Long, the test expects
        // construction to fail with i.
        assertThrows(i.class, () -> container(text, needsLong));
        // The same missing Long with the first f flag false is accepted, and a returns null for
        // it, so the factory gives 0.
        a_2<Integer> mayUseLong = component("mayUseLong", of(Integer.class), of(new f(Long.class, false, false)), a_2.LAZY,
                c -> c.a(Long.class) == null ? 0 : 1);
        assertEquals(0, (int) container(text, mayUseLong).b(Integer.class));

        // a and b need each other; user only needs a, so it is no part of the cycle.
        a_2<String> a = component("a", of(String.class), of(new f(Integer.class, true, true)), a_2.LAZY, c -> "a");
        a_2<Integer> b = component("b", of(Integer.class), of(new f(String.class, true, true)), a_2.LAZY, c -> 1);
        a_2<Long> user = component("user", of(Long.class), of(new f(String.class, true, true)), a_2.LAZY, c -> 1L);
        // The test expects a g whose message names both members of the cycle.
        String message = assertThrows(g.class, () -> container(a, b, user)).getMessage();
        assertTrue(message.contains(a.toString()));
        assertTrue(message.contains(b.toString()));
        // user is left out of the message, so only the components on the cycle are reported.
        assertFalse(message.contains(user.toString()));
    }

    @Test
    public void componentReachesOnlyItsDeclaredDependencies() {
        a_2<String> text = component("text", of(String.class), of(), a_2.LAZY, c -> "abc");
        a_2<Long> number = component("number", of(Long.class), of(), a_2.LAZY, c -> 7L);
        a_2<Integer> viaProvider = component("viaProvider", of(Integer.class), of(new f(String.class, true, false)), a_2.LAZY,
                c -> c.a(String.class).get().length());
        // With the third f flag false, String is reached through a(...).get(), and "abc" gives 3.
        assertEquals(3, (int) container(text, viaProvider).b(Integer.class));

        a_2<Integer> undeclared = component("undeclared", of(Integer.class), of(new f(String.class, true, true)), a_2.LAZY,
                c -> c.b(Long.class).intValue());
        // undeclared fetches Long, which it does not list, so the lookup throws even though number
        // provides Long; the throw comes when Integer is built, not at construction.
        assertThrows(IllegalArgumentException.class, () -> container(text, number, undeclared).b(Integer.class));
        a_2<Integer> providerAsInstance = component("providerAsInstance", of(Integer.class), of(new f(String.class, true, false)), a_2.LAZY,
                c -> c.b(String.class).length());
        // When String is declared with the third flag false, fetching it with b throws, while a
        // works as viaProvider shows.
        assertThrows(IllegalArgumentException.class, () -> container(text, providerAsInstance).b(Integer.class));
    }
}
