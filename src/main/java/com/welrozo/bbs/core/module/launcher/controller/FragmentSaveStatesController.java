/*
 * Keeps Fragment.SavedState objects in one static SparseArray keyed by an int position. Entries
 * persist for the life of the process until removeState is called.
 */
package com.welrozo.bbs.core.module.launcher.controller;

import android.support.v4.app.Fragment;
import android.util.SparseArray;

public class FragmentSaveStatesController {
    private static final SparseArray<Fragment.SavedState> STATES_ARRAY = new SparseArray<>();


    public static void saveState(int position, Fragment.SavedState state) {
        // append is fastest when positions arrive in increasing order; for an existing key it
        // replaces the stored state, as put does.
        STATES_ARRAY.append(position, state);
    }

    public static Fragment.SavedState getState(int position) {
        // Returns null when no state was saved for this position.
        return STATES_ARRAY.get(position);
    }

    public static void removeState(int position) {
        STATES_ARRAY.remove(position);
    }
}
