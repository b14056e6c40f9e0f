/*
 * Only a holder for ItemBinder. The private constructor keeps it from being created.
 */
package com.talvavia.ivy.widget.adapter;

/**
 * Views that show one item.
 */
public final class ItemBinders {
    private ItemBinders() {
    }

    public interface ItemBinder<T> {
        void bind(T item);
    }
}
