/*
 * Looks up a field's points by key in the scores map; a null map and an absent key both yield
 * null.
 */
package lib.app.core.user.profile.editor.entity;

import java.util.Map;

/** The points each profile field adds when filled, by the field's key. */
public final class ScoreEntity {
    private Map<String, Integer> scores;

    /** Null when the field adds none. */
    public Integer scoreOf(String key) {
        return scores == null ? null : scores.get(key);
    }
}
