/*
 * Builds a new LinkedHashMap on each call from the config's profession list, mapping each name to
 * itself in list order; a null list gives an empty map, and duplicate names collapse into one
 * entry.
 */
package lib.core.app.base.config;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import shared.app.module.common.manager.ConfigManager;

/** The jobs by id; a job's id is its profession's name in the app config. */
public final class JobConfig {
    private JobConfig() {
    }

    public static Map<String, String> getJobMap() {
        Map<String, String> jobs = new LinkedHashMap<>();
        List<String> professions = ConfigManager.getInstance().getProfessionList();
        if (professions != null) {
            for (String profession : professions) {
                jobs.put(profession, profession);
            }
        }
        return jobs;
    }
}
