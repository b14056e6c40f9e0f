/*
 * Holds one boolean, two_way_like, which defaults to false until setTwo_way_like runs.
 */
package com.talvavia.ivy.model.like;

public class AddLike {

    private boolean two_way_like;

    public boolean isTwo_way_like() {
        return two_way_like;
    }

    public void setTwo_way_like(boolean two_way_like) {
        this.two_way_like = two_way_like;
    }
}
