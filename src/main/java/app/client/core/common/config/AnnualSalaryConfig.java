/*
 * Supplies the salary range labels in the order pickers show them; each call makes a new
 * fixed-size list, so adding or removing entries throws.
 */
package app.client.core.common.config;

import java.util.Arrays;
import java.util.List;

/** The annual salary ranges to choose from, as the program's edit screen offers them. */
public final class AnnualSalaryConfig {
    private AnnualSalaryConfig() {
    }

    public static List<String> getSalaryList() {
        return Arrays.asList("小于10w", "10-20w", "20-30w", "30-50w", "50-100w", "100w以上");
    }
}
