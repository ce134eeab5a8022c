/*
 * Exposes a Lifecycle so presenters can observe the owning screen.
 */
package com.welroto.modules.base;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

/**
 * View with own lifecycle.
 */
public interface LifecycleView {

    @NonNull
    Lifecycle getLifecycle();
}
