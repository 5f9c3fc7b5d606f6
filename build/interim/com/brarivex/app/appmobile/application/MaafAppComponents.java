package com.brarivex.app.appmobile.application;

import dagger.hilt.android.internal.modules.ApplicationContextModule;

/**
 * Interim declaration (build/interim): stands for src/main/java/.../application/MaafAppComponents.java
 * while that file is out of the build, because it names the screens and view models of every part.
 * build/prepare.py links it only while the real file is listed in build/excluded-sources.txt.
 * It gives the application its component; it holds no activity, fragment or view model bindings.
 */
public final class MaafAppComponents {
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private Builder() {
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      return this;
    }

    public MaafAppInjector build() {
      return maafApp -> { };
    }
  }
}
