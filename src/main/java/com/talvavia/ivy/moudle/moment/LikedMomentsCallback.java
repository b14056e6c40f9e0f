/*
 * Pages the moments of the people liked with the logic inherited unchanged from
 * UserMomentsCallback.
 */
package com.talvavia.ivy.moudle.moment;

/**
 * A page of the moments of the people liked; pages the same way as a user's moments.
 */
class LikedMomentsCallback extends UserMomentsCallback {
    LikedMomentsCallback(MomentFragment fragment) {
        super(fragment);
    }
}
