/*
 * Serializable description of what is being reported, so it can be put in an Intent or Bundle. It
 * is built from the moment fields and can be given a target user through the chained withTarget.
 */
package com.talvavia.ivy.moudle.report;

import java.io.Serializable;

/**
 * What is reported: a moment (its id, a picture of it, the kind of report) or a user.
 */
public class ReportInfo implements Serializable {
    private long momentId;
    private String photoUrl;
    private int tipOffType;
    private long targetId;
    private String targetName;

    /**
     * targetId stays 0 and targetName stays null until withTarget is called.
     */
    public ReportInfo(long momentId, String photoUrl, int tipOffType) {
        this.momentId = momentId;
        this.photoUrl = photoUrl;
        this.tipOffType = tipOffType;
    }

    /** The moment's author, whom a moment report is about. */
    public ReportInfo withTarget(long targetId, String targetName) {
        this.targetId = targetId;
        this.targetName = targetName;
        return this;
    }

    public long getMomentId() {
        return momentId;
    }

    public long getTargetId() {
        return targetId;
    }

    /** Who or what is reported, for the report screen's title. */
    public String getTargetName() {
        if (targetName != null) {
            return targetName;
        }
        // The cases are tried in order: a set target name wins; otherwise a nonzero momentId gives
        // the moment label; with neither, the title text is empty.
        return momentId != 0 ? "该动态" : "";
    }
}
