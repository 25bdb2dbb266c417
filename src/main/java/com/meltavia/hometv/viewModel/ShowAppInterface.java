/*
 * Declares one callback that hands a list of ModelApp entries to its implementer.
 */
package com.meltavia.hometv.viewModel;

import com.meltavia.hometv.model.ModelApp;

import java.util.List;

/**
 * Receives the launchable apps on the main thread.
 */
public interface ShowAppInterface {
    void getListApp(List<ModelApp> apps);
}
