/*
 * Looks up the voice-introduction views under a given root once, at bind time, and keeps them in
 * public final fields for the screen to use.
 */
package lib.app.core.res.databinding;

import android.view.View;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGAImageView;
import com.talvavia.ivy.R;
import com.talvavia.ivy.mine.profile.edit.view.TitleBar;

/** View binding of layout item_profile_edit_voice_view. */
public final class ProfileEditVoiceBinding {
    private final View root;
    public final TitleBar titleView;
    public final TextView tvHint;
    public final View hasVoiceLayout;
    public final SVGAImageView voiceIcon;
    public final TextView tvDuration;
    public final View deleteVoice;

    /**
     * findViewById searches the root and its descendants; an id absent from the tree leaves its
     * field null, and the lookup happens only here.
     */
    private ProfileEditVoiceBinding(View root) {
        this.root = root;
        titleView = root.findViewById(R.id.title_view);
        tvHint = root.findViewById(R.id.tv_hint);
        hasVoiceLayout = root.findViewById(R.id.has_voice_layout);
        voiceIcon = root.findViewById(R.id.voice_icon);
        tvDuration = root.findViewById(R.id.tv_duration);
        deleteVoice = root.findViewById(R.id.delete_voice);
    }

    /**
     * bind inflates nothing: the root must already hold the layout, and each call makes a new
     * holder over the same views.
     */
    public static ProfileEditVoiceBinding bind(View root) {
        return new ProfileEditVoiceBinding(root);
    }

    public View getRoot() {
        return root;
    }
}
