/*
 * Stores which reason is chosen and re-checks the confirm button.
 */
package com.talvavia.ivy.moudle.profile.setting;

import android.widget.RadioGroup;

class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {
    private final ConfirmDeleteAccountFragment fragment;

    RadioCheckListener(ConfirmDeleteAccountFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Example: tapping the third button gives index 2 and stores 3. A cleared group passes NO_ID,
     * so findViewById returns null, indexOfChild gives -1, and 0 is stored. The radio buttons must
     * be direct children in reason order.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The reasons count from 1, so 0 stays "none chosen".
        fragment.checkedIndex = group.indexOfChild(group.findViewById(checkedId)) + 1;
        fragment.updateConfirmButton();
    }
}
