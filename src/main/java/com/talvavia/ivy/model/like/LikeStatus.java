/*
 * Holds three independent int counters, each defaulting to 0. No method links them, so for example
 * like_me_new is never checked against like_me_num and may even be larger.
 */
package com.talvavia.ivy.model.like;

public class LikeStatus {

    private int like_me_new;
    private int like_me_num;
    private int my_like_num;

    public int getLike_me_new() {
        return like_me_new;
    }

    public void setLike_me_new(int like_me_new) {
        this.like_me_new = like_me_new;
    }

    public int getLike_me_num() {
        return like_me_num;
    }

    public void setLike_me_num(int like_me_num) {
        this.like_me_num = like_me_num;
    }

    public int getMy_like_num() {
        return my_like_num;
    }

    public void setMy_like_num(int my_like_num) {
        this.my_like_num = my_like_num;
    }
}
