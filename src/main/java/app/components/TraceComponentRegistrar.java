/*
 * Returns the components from a ComponentRegistrar in the same order, replacing each one whose i()
 * is not null with the result of t(), whose factory runs the original's factory between
 * i6.c_2.b(name) and i6.c_2.a().
 */
package app.components;

import com.google.firebase.components.ComponentRegistrar;

import f5.d_2;
import f5.i_2;

import java.util.ArrayList;
import java.util.List;

public class TraceComponentRegistrar implements i_2 {
    private static Object runInTrace(String name, f5.c_2 component, d_2 container) {
        try {
            i6.c_2.b(name);
            return component.h().a(container);
        } finally {
            i6.c_2.a();
        }
    }

    @Override public List<f5.c_2<?>> a(ComponentRegistrar registrar) {
        final List<f5.c_2<?>> instrumented = new ArrayList<>();
        for (f5.c_2<?> component : registrar.getComponents()) {
            final String name = component.i();
            if (name != null) {
                // The lambda captures original, not the reassigned loop variable, so it calls the
                // unwrapped component's factory.
                final f5.c_2 original = component;
                component = original.t((container) -> runInTrace(name, original, container));
            }
            instrumented.add(component);
        }
        return instrumented;
    }
}
