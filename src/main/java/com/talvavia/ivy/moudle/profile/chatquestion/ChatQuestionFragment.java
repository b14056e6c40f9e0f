/*
 * Lets the user keep up to three chat questions and fill them from a pool of recommended
 * questions. Each onStart asks AuthService for the recommendation pool and the saved questions,
 * handing this fragment to the callback objects. showQuestions writes saved questions into the
 * three question slots, and refreshRecommend draws three entries from the recommend field into the
 * recommendation slots. The placeholder text "编辑问题..." marks an empty slot: clearQuestion writes
 * it, fillEmptySlot searches for it and submitQuestions skips it, so all three must use the
 * identical string.
 */
package com.talvavia.ivy.moudle.profile.chatquestion;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.common.core.net.api.ApiClient;
import app.common.core.net.api.service.AuthService;
import lib.app.core.util.view.ViewAutoTracker;
import shared.common.core.util.JsonHelper;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvavia.ivy.R;
import com.talvavia.ivy.base.BaseFragment;
import com.talvavia.ivy.model.profile.chat.ChatQuestion;
import com.talvavia.ivy.model.profile.chat.ChatRecommend;
import com.talvavia.ivy.model.profile.chat.ChatTopicEditDialogView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ChatQuestionFragment extends BaseFragment implements View.OnClickListener {
    private TextView question1View;
    private TextView question2View;
    private TextView question3View;
    private Button closeButton1;
    private Button closeButton2;
    private Button closeButton3;
    private TextView recommendView1;
    private TextView recommendView2;
    private TextView recommendView3;
    private View useButton1;
    private View useButton2;
    private View useButton3;
    private Button confirmButton;
    private TextView refreshView;

    /**
     * Package-private and not assigned in this class; refreshRecommend does nothing while it is
     * null.
     */
    ChatRecommend recommend;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chat_question_fragment, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs every time the fragment becomes visible again, so both requests are
        // repeated on each return to this screen, not only on first creation.
        ApiClient.getInstance().create(AuthService.class).getRecommend().subscribe(new RecommendCallback(this));
        ApiClient.getInstance().create(AuthService.class).getQuestions().subscribe(new QuestionCallback(this));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        question1View = view.findViewById(R.id.my_question_1);
        question2View = view.findViewById(R.id.my_question_2);
        question3View = view.findViewById(R.id.my_question_3);
        closeButton1 = view.findViewById(R.id.my_question_close_1);
        closeButton2 = view.findViewById(R.id.my_question_close_2);
        closeButton3 = view.findViewById(R.id.my_question_close_3);
        recommendView1 = view.findViewById(R.id.recommend_question_1);
        recommendView2 = view.findViewById(R.id.recommend_question_2);
        recommendView3 = view.findViewById(R.id.recommend_question_3);
        useButton1 = view.findViewById(R.id.recommend_question_use_1);
        useButton2 = view.findViewById(R.id.recommend_question_use_2);
        useButton3 = view.findViewById(R.id.recommend_question_use_3);
        confirmButton = view.findViewById(R.id.confirm_btn);
        refreshView = view.findViewById(R.id.topic_refresh);
        // setFlags replaces the whole flag set with underline only, which clears anti-aliasing, so
        // it is switched back on in the next line.
        refreshView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        refreshView.getPaint().setAntiAlias(true);

        closeButton1.setOnClickListener(this);
        closeButton2.setOnClickListener(this);
        closeButton3.setOnClickListener(this);
        question1View.setOnClickListener(this);
        question2View.setOnClickListener(this);
        question3View.setOnClickListener(this);

        useButton1.setOnClickListener(this);
        useButton2.setOnClickListener(this);
        useButton3.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        refreshView.setOnClickListener(this);

        ViewAutoTracker.track(confirmButton);
    }

    /**
     * Turns a slot back into an empty one by writing the placeholder text in grey; the text, not
     * the colour, is what the other methods test.
     */
    private void clearQuestion(TextView textView) {
        textView.setText("编辑问题...");
        textView.setTextColor(getResources().getColor(R.color.text_cecece));
    }

    /**
     * All three slots are greyed first, then the switch falls through from the highest present
     * index down, so a list of n items fills the first n slots. Example: size 2 enters case 2,
     * sets slot 2 from index 1, falls into case 1, sets slot 1 from index 0 and breaks. Size 0 and
     * sizes above 3 change only the colours, and slots beyond the list keep whatever text they
     * had.
     */
    void showQuestions(ChatQuestion question) {
        question1View.setTextColor(getResources().getColor(R.color.text_cecece));
        question2View.setTextColor(getResources().getColor(R.color.text_cecece));
        question3View.setTextColor(getResources().getColor(R.color.text_cecece));

        switch (question.getList().size()) {
            default:
            case 0:
                break;
            case 3:
                question3View.setText(question.getList().get(2));
                question3View.setTextColor(getResources().getColor(R.color.text_333333));
            case 2:
                question2View.setText(question.getList().get(1));
                question2View.setTextColor(getResources().getColor(R.color.text_333333));
            case 1:
                question1View.setText(question.getList().get(0));
                question1View.setTextColor(getResources().getColor(R.color.text_333333));
                break;
        }
    }


    /**
     * Picks three different entries by removing each chosen index from a copy, so the recommend
     * list itself is unchanged. With five entries the draws are nextInt(5), nextInt(4),
     * nextInt(3). The pool needs at least three entries: with two, the third call is nextInt(0),
     * which throws IllegalArgumentException. Equal strings in the pool can still appear twice.
     */
    final void refreshRecommend() {
        if (recommend == null) {
            return;
        }

        List<String> recommends = new ArrayList<>(recommend.getList());
        Random random = new Random();
        int index = random.nextInt(recommends.size());
        recommendView1.setText(recommends.remove(index));
        index = random.nextInt(recommends.size());
        recommendView2.setText(recommends.remove(index));
        index = random.nextInt(recommends.size());
        recommendView3.setText(recommends.remove(index));
    }


    /**
     * Slots are checked in order 1, 2, 3 and the first one holding the placeholder gets the text.
     * If all three are filled, the recommendation is dropped without feedback.
     */
    private void fillEmptySlot(CharSequence sequence) {
        TextView targetView = null;

        if (question1View.getText().equals("编辑问题...")) {
            targetView = question1View;
        } else if (question2View.getText().equals("编辑问题...")) {
            targetView = question2View;
        } else if (question3View.getText().equals("编辑问题...")) {
            targetView = question3View;
        }

        if (targetView == null) {
            return;
        }

        targetView.setTextColor(getResources().getColor(R.color.text_333333));
        targetView.setText(sequence);
    }

    /**
     * Only non-placeholder slots are collected, in slot order, so a cleared middle slot closes up.
     * Example: "A", placeholder, "C" becomes ["A","C"]. The list is sent as one Gson JSON array
     * string, and "[]" is sent when every slot is empty.
     */
    private void submitQuestions() {
        List<String> questions = new ArrayList<>();

        if (!question1View.getText().equals("编辑问题...")) {
            questions.add(question1View.getText().toString());
        }

        if (!question2View.getText().equals("编辑问题...")) {
            questions.add(question2View.getText().toString());
        }

        if (!question3View.getText().equals("编辑问题...")) {
            questions.add(question3View.getText().toString());
        }

        String json = JsonHelper.getInstance().getGson().toJson(questions);

        ApiClient.getInstance().create(AuthService.class).submitQuestions(json).subscribe(new SubmitCallback(this));
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.my_question_1:
            case R.id.my_question_2:
            case R.id.my_question_3:
                // The tapped view goes into the edit callback so the dialog result can be tied to
                // that slot; break has the same effect as return here because nothing follows the
                // switch.
                ChatTopicEditDialogView.show(getContext(), new EditQuestionCallback(this, view));
                break;
            case R.id.my_question_close_1:
                clearQuestion(question1View);
                return;
            case R.id.my_question_close_2:
                clearQuestion(question2View);
                return;
            case R.id.my_question_close_3:
                clearQuestion(question3View);
                return;
            // Tapping the recommendation text and tapping its use button take the same branch.
            case R.id.recommend_question_1:
            case R.id.recommend_question_use_1:
                fillEmptySlot(recommendView1.getText());
                return;
            case R.id.recommend_question_2:
            case R.id.recommend_question_use_2:
                fillEmptySlot(recommendView2.getText());
                return;
            case R.id.recommend_question_3:
            case R.id.recommend_question_use_3:
                fillEmptySlot(recommendView3.getText());
                return;
            case R.id.confirm_btn:
                submitQuestions();
                return;
            case R.id.topic_refresh:
                refreshRecommend();
                return;
            default:
                return;
        }
    }


}
