/*
 * Wraps one boolean review flag, which is false until setIn_review runs.
 */
package com.talvavia.ivy.model.config;

public class ReviewState {
    // 审核中状态
    private boolean in_review;

    public boolean isIn_review() {
        return in_review;
    }

    public void setIn_review(boolean in_review) {
        this.in_review = in_review;
    }
}
