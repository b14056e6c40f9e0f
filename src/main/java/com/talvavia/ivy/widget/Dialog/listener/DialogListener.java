/*
 * Set by DialogManager as the dialog's dismiss listener, so every way of closing reaches
 * onDismiss.
 */
package com.talvavia.ivy.widget.Dialog.listener;

/**
 * Told when a dialog shown by DialogManager has closed.
 */
public interface DialogListener {
    void onDismiss();
}
