/*
 * Static int-keyed lookup of scope labels, holding a single entry at key 0.
 */
package app.labels;

import android.util.SparseArray;

public abstract class ScopeLabels {

    public static final SparseArray labels = new SparseArray (1);

    static {
        labels.put(0, "_all");

    }

}
