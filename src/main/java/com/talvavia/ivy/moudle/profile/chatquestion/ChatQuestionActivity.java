/*
 * Hosts the chat-question screen: it loads the shared fragment container layout, places a new
 * ChatQuestionFragment in it and supplies a fixed screen title.
 */
package com.talvavia.ivy.moudle.profile.chatquestion;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.talvavia.ivy.R;
import com.talvavia.ivy.base.BaseActivity;

public class ChatQuestionActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_fragment);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        ChatQuestionFragment fragment = new ChatQuestionFragment();
        transaction.replace(R.id.container, fragment);
        // Reports the replace to the GrowingIO agent before the commit, passing the same
        // transaction both as the transaction and as the final argument.
        VdsAgent.onFragmentTransactionReplace(transaction, R.id.container, fragment, transaction);
        transaction.commit();
    }

    @Override
    protected String getTitleText() {
        return "聊天问题";
    }
}
