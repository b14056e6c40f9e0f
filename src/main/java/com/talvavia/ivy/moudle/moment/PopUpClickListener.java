/*
 * Routes a click inside MomentPopUpWindow to its listener after dismissing the popup.
 */
package com.talvavia.ivy.moudle.moment;

import android.view.View;

import com.talvavia.ivy.R;
import com.talvavia.ivy.widget.ClickHandler;

/**
 * An item of the popup (its tag is its place), or cancel; either closes the popup.
 */
class PopUpClickListener extends ClickHandler {
    private final MomentPopUpWindow popup;

    PopUpClickListener(MomentPopUpWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClickFunc(View v) {
        popup.popupWindow.dismiss();
        // Dismissal comes first, so the popup closes even when no listener is set.
        if (popup.onItemSelectListener == null) {
            return;
        }
        if (v.getId() == R.id.cancel) {
            popup.onItemSelectListener.onCancel();
        } else {
            // Item views must carry an Integer tag, or the cast throws; the tag is passed on as
            // the item type.
            popup.onItemSelectListener.onItemSelected((Integer) v.getTag());
        }
    }
}
