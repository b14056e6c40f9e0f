/*
 * Pairs a list of strings with an int total; total is stored, not computed, so it may differ from
 * the list's size, and the list stays null until set.
 */
package com.talvavia.ivy.model.like;

import java.util.List;

public class LikeMePreview {

    private List<String> list;
    private int total;

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
