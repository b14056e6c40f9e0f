/*
 * Cells call recordChange to stage values, and submit sends a copy of the staged map to
 * updateProfile. A success clears the sent keys, stamps the nickname time when the nickname was
 * among them, and refreshes the user through UserManager; an error only shows its message. The
 * observe methods read Prefs or the current user and call the observer once, right away.
 */
package lib.core.app.mine.profile.edit.viewmodel;

import androidx.core.util.Consumer;
import androidx.lifecycle.ViewModel;

import app.common.core.net.api.ApiClient;
import app.common.core.net.api.service.AuthService;
import base.ivy.core.net.api.callback.ApiCallback;
import lib.app.core.UserManager;
import lib.app.core.util.prefs.Prefs;

import com.talvavia.ivy.model.Empty;
import com.talvavia.ivy.model.user.UserInfo;
import com.talvavia.ivy.widget.toast.Toast2;

import java.util.HashMap;

/**
 * The basic-info edit screen's state: the fields its cells changed, sent to the server on submit,
 * and the times and states that decide which cells may be edited.
 */
public class ProfileEditBasicInfoViewModel extends ViewModel {
    /**
     * Holds one value per key: recording the same key again replaces the earlier value.
     */
    private final HashMap<String, Object> changes = new HashMap<>();

    /** A cell's new value for the field. */
    public void recordChange(String key, Object value) {
        changes.put(key, value);
    }

    /** Whether a cell changed a field that is not yet sent. */
    public boolean hasChanges() {
        return !changes.isEmpty();
    }

    /** When the nickname was last changed here, in seconds (0: never). */
    public void observeNameModifyTime(Consumer<Long> observer) {
        observer.accept(Prefs.getInstance().getLong("EDIT_NICKNAME_TIME", 0L));
    }

    /** The user's hometown code (0: none). */
    public void observeHometownState(Consumer<Integer> observer) {
        UserInfo user = UserManager.getInstance().getUserInfo();
        observer.accept(user == null || user.getHometownCode() == null ? 0 : user.getHometownCode());
    }

    /** Sends the changed fields; once the server has them, the user is loaded anew. */
    public void submit() {
        // With nothing staged, no request is made.
        if (changes.isEmpty()) {
            return;
        }
        // The request carries this copy, and onSuccess later clears by its keys, so changes
        // recorded after sending do not join this request.
        HashMap<String, Object> params = new HashMap<>(changes);
        ApiClient.getInstance().create(AuthService.class).updateProfile(params).enqueue(new ApiCallback<Empty>() {
            @Override
            public void onSuccess(Empty data) {
                changes.keySet().removeAll(params.keySet());
                if (params.containsKey("nickname")) {
                    // Dividing milliseconds by 1000 gives whole seconds, e.g. 5500 ms becomes 5,
                    // matching the seconds that observeNameModifyTime reports.
                    Prefs.getInstance().putLong("EDIT_NICKNAME_TIME", System.currentTimeMillis() / 1000);
                }
                UserManager.getInstance().fetchUserInfo(ApiCallback.ignored());
            }

            @Override
            public void onError(String errorMessage) {
                // The staged changes stay in place, so a later submit sends them again.
                Toast2.show(errorMessage);
            }
        });
    }
}
