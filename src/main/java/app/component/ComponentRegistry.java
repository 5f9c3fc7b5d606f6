/*
 * Builds keyed component entries whose value is either fixed, or resolved from the Context that
 * the container supplies when the entry is created.
 */
package app.component;

import android.content.Context;

import f5.q_2;

public class ComponentRegistry {

    public static f5.c_2<?> registerFixed(String key, String value) {
        return f5.c_2.l(ComponentEntry.of(key, value), ComponentEntry.class);
    }

    public static f5.c_2<?> registerWithContext(String key, ContextNamer<Context> namer) {
        return f5.c_2.m(ComponentEntry.class)
                .b(q_2.l(Context.class))
                .f(container -> createWithContext(key, namer, container))
                .d();
    }

    /**
     * Runs when the component is created, not when it is registered, so the namer sees the Context
     * the container holds at that time.
     */
    private static ComponentEntry createWithContext(String key, ContextNamer<Context> namer, f5.d_2 container) {
        Context context = container.a(Context.class);
        String value = namer.resolve(context);
        return ComponentEntry.of(key, value);
    }

    public interface ContextNamer<T> {
        String resolve(T input);
    }
}
