/*
 * Gathers components from every registrar plus any passed in, orders them, and serves each
 * provided type through one lazily built r. Nodes are linked along dependencies whose c() holds,
 * and the loop emits a component once its node reports c(). The emitted list is reversed and kept.
 * Each r calls its component's factory at most once, passing a u over that component's
 * dependencies.
 */
package com.google.firebase.components;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class p implements c_2 {

    private final List<a_2<?>> a;


    private final Map<Class<?>, r<?>> b;


    public p(Iterable<e> registrars, a_2<?>... components) {
        this.b = new HashMap();
        List<a_2<?>> unsortedComponents = new ArrayList();
        for (e registrar : registrars) {
            unsortedComponents.addAll(registrar.getComponents());
        }
        Collections.addAll(unsortedComponents, components);
        Map<Class<?>, q> nodesByType = new HashMap(unsortedComponents.size());
        for (a_2<?> component : unsortedComponents) {
            q componentNode = new q(component);
            for (Class<?> componentType : component.a()) {
                // put returns the node already stored for the type, so a type listed twice throws
                // here, even when one component lists it twice.
                q duplicate = nodesByType.put(componentType, componentNode);
                if (duplicate != null) {
                    throw new IllegalArgumentException(String.format("Multiple components provide %s.", componentType));
                }
            }
        }
        // Only dependencies with c() true become links, and a dependency on a type that no
        // component provides is skipped here.
        for (q node : nodesByType.values()) {
            for (f dependency : node.b().b()) {
                if (dependency.c()) {
                    q dependencyNode = nodesByType.get(dependency.a());
                    if (dependencyNode != null) {
                        node.a(dependencyNode);
                        dependencyNode.b(node);
                    }
                }
            }
        }
        // The set drops repeats, since a component with several types appears once per type in
        // nodesByType.values().
        Set<q> initialNodes = new HashSet<>(nodesByType.values());
        Set<q> nextNodes = new HashSet<>();
        for (q node : initialNodes) {
            if (node.c()) {
                nextNodes.add(node);
            }
        }
        List<a_2<?>> sortedComponents = new ArrayList<>();
        // Each taken node's component is emitted, and every node in its a() list gets c(node) and
        // joins the set once its own c() turns true.
        while (!nextNodes.isEmpty()) {
            q node = nextNodes.iterator().next();
            nextNodes.remove(node);
            sortedComponents.add(node.b());
            for (q dependent : node.a()) {
                dependent.c(node);
                if (dependent.c()) {
                    nextNodes.add(dependent);
                }
            }
        }
        // Equal counts mean every gathered component left the loop. Otherwise the nodes that are
        // neither c() nor d() are collected and thrown in g below.
        if (sortedComponents.size() == unsortedComponents.size()) {
            Collections.reverse(sortedComponents);
            this.a = Collections.unmodifiableList(sortedComponents);
            for (a_2<?> component : this.a) {
                // One r per component is stored under each of its types, so all those types share
                // one instance.
                r<?> provider = new r<>(component.c(), new u(component.b(), this));
                for (Class<?> componentType : component.a()) {
                    this.b.put(componentType, provider);
                }
            }
            for (a_2<?> component : this.a) {
                for (f dependency : component.b()) {
                    if (dependency.b() && !this.b.containsKey(dependency.a())) {
                        throw new i(String.format("Unsatisfied dependency for component %s: %s", component, dependency.a()));
                    }
                }
            }
            return;
        }
        List<a_2<?>> notInitialized = new ArrayList<>();
        for (q node : initialNodes) {
            if (!node.c() && !node.d()) {
                notInitialized.add(node.b());
            }
        }
        throw new g(notInitialized);
    }


    @Override
    public final <T> b.a.c.a.a_2<T> a(Class<T> anInterface) {
        t.a(anInterface, "Null interface requested.");
        return (b.a.c.a.a_2) this.b.get(anInterface);
    }


    /**
     * Resolves the first type of each component whose d() holds, or whose e() holds when
     * isDefaultApp is true, in the stored order, which forces its r to build.
     */
    public final void a(boolean isDefaultApp) {
        for (a_2<?> component : this.a) {
            if (component.d() || (component.e() && isDefaultApp)) {
                b((Class) component.a().iterator().next());
            }
        }
    }


    @Override
    public final Object b(Class type) {
        return b_2.a(this, type);
    }
}
