package com.talvavia.ivy.model;

import java.util.HashMap;

/**
 * Lookup tables from integer codes to display labels. The maps are public, static and mutable, so
 * any caller can change them for the whole app.
 */
public class Constant {

    /**
     * 学历筛选条件
     */
    public static HashMap<Integer, String> CRITERIA_EDUCATION = new HashMap<>();

    static {
        // Lower keys are stricter: 1 requires master's or above, and 3 accepts junior college or
        // above.
        CRITERIA_EDUCATION.put(1, "硕士及以上");
        CRITERIA_EDUCATION.put(2, "本科及以上");
        CRITERIA_EDUCATION.put(3, "专科及以上");
    }

    /**
     * 学历
     * 0:无 1:专科 2:本科 3:硕士 4:博士
     */
    public static HashMap<Integer, String> EDUCATION_LEVEL = new HashMap<>();

    static {
        // Code 0 maps to an empty label, so "no degree" displays as nothing.
        EDUCATION_LEVEL.put(0, "");
        EDUCATION_LEVEL.put(1, "专科");
        EDUCATION_LEVEL.put(2, "本科");
        EDUCATION_LEVEL.put(3, "硕士");
        EDUCATION_LEVEL.put(4, "博士");
    }

    /**
     * 学校等级
     */
    public static HashMap<Integer, String> SCHOOL_LEVEL = new HashMap<>();

    static {
        SCHOOL_LEVEL.put(1, "211及以上");
        SCHOOL_LEVEL.put(2, "一本");
        SCHOOL_LEVEL.put(3, "普通本科");
        SCHOOL_LEVEL.put(4, "专科");
    }

    /** Broadcast actions of a picture picked for the avatar or for a photo slot. */
    public static final String AVATAR_PATH = "com.talvavia.ivy.action.AVATAR_PATH";
    public static final String PHOTO_PATH = "com.talvavia.ivy.action.PHOTO_PATH";

    /** Education labels back to their codes, e.g. "本科" to 2. */
    public static HashMap<String, Integer> LEVEL_EDUCATION = new HashMap<>();

    static {
        for (java.util.Map.Entry<Integer, String> entry : EDUCATION_LEVEL.entrySet()) {
            LEVEL_EDUCATION.put(entry.getValue(), entry.getKey());
        }
    }
}
