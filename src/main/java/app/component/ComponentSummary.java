/*
 * Provides a ComponentInfo whose text joins every registered ComponentEntry as key/value pairs.
 * That text is built once, at construction. The entries of the shared SettingsSource are appended
 * on each describe call.
 */
package app.component;

import f5.q_2;

import java.util.Iterator;
import java.util.Set;

public class ComponentSummary implements ComponentInfo {

    private final String summary;
    private final SettingsSource settings;

    ComponentSummary(Set<ComponentEntry> entries, SettingsSource settings) {
        this.summary = joinEntries(entries);
        this.settings = settings;
    }

    public static f5.c_2<ComponentInfo> provideComponent() {
        return f5.c_2.e(ComponentInfo.class)
                .b(q_2.o(ComponentEntry.class))
                .f(container -> createInstance(container))
                .d();
    }

    private static ComponentInfo createInstance(f5.d_2 container) {
        Set<ComponentEntry> entries = container.c(ComponentEntry.class);
        SettingsSource settings = SettingsSource.getInstance();
        return new ComponentSummary(entries, settings);
    }

    /**
     * Entries a=1 and b=2 give "a/1 b/2", in the set iterator's order; an empty set gives an empty
     * string.
     */
    private static String joinEntries(Set<ComponentEntry> entries) {
        StringBuilder builder = new StringBuilder();

        Iterator<ComponentEntry> iterator = entries.iterator();
        while (iterator.hasNext()) {
            ComponentEntry entry = iterator.next();
            builder.append(entry.getKey()).append('/').append(entry.getValue());
            if (iterator.hasNext()) {
                builder.append(' ');
            }
        }
        return builder.toString();
    }

    @Override
    public String describe() {
        // Skips the joining space when the settings have no entries.
        if (settings.getEntries().isEmpty()) {
            return summary;
        }
        return summary + " " + joinEntries(settings.getEntries());
    }
}
