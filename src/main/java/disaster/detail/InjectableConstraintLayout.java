/*
 * Base for views wired through a Hilt component: the constructor runs inject once, which fetches
 * the lazily created component, casts it to ExpertiseItemListener and hands it this view cast to
 * ExpertiseItemView.
 */
package disaster.detail;

import android.content.Context;

import androidx.constraintlayout.widget.ConstraintLayout;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.internal.GeneratedComponentManager;

public abstract class InjectableConstraintLayout extends ConstraintLayout implements GeneratedComponentManager {
    private ViewComponentManager componentManager;
    private boolean injected;

    InjectableConstraintLayout(Context context) {
        super(context);
        // Runs during the superclass constructor, so inject and createComponentManager overrides
        // execute before subclass fields are initialised.
        inject();
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final ViewComponentManager getComponentManager() {
        if (componentManager == null) {
            componentManager = createComponentManager();
        }
        return componentManager;
    }

    protected ViewComponentManager createComponentManager() {
        return new ViewComponentManager(this, false);
    }

    protected void inject() {
        if (!injected) {
            // Set before the callback, so a repeated call does nothing.
            injected = true;
            ExpertiseItemListener expertiseItemListener = (ExpertiseItemListener) generatedComponent();
            ((ExpertiseItemListener) expertiseItemListener).onExpertiseBound(
                    UnsafeCasts.<ExpertiseItemView>unsafeCast(this));
        }
    }
}
