/*
 * Holds one shared raw HashMap constant created with initial capacity 0.
 */
package app.labels;

import java.util.HashMap;

@SuppressWarnings("rawtypes")
public abstract class EmptyMapHolder {
    public static final HashMap EMPTY_MAP = new HashMap(0);
}
