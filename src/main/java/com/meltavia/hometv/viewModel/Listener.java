/*
 * Declares a single no-argument callback whose implementer supplies the action to run.
 */
package com.meltavia.hometv.viewModel;

/**
 * An action run once the lock check lets it through.
 */
public interface Listener {
    void listener();
}
