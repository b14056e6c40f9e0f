/*
 * Screen that edits one free-text profile field, chosen by the integer "type" intent extra (1 to
 * 4), and returns the text to the caller. onCreate looks up the field's EditItem in the static
 * itemsByType table to get its title, hint, sample text, result key and minimum length. It then
 * wires the views and calls prefillInput, which loads any "content" extra. A TextWatcher passes
 * each change to updateCount, which keeps the counter and the save button's enabled state in step
 * with the minimum. submit, reached only through the save button, puts the result into an intent
 * and finishes.
 */
package com.talvavia.ivy.moudle.profile.edit;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import base.common.core.util.KeyboardUtils;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvavia.ivy.R;
import com.talvavia.ivy.base.BaseActivity;

import java.util.HashMap;

public class SingleEditActivity extends BaseActivity implements View.OnClickListener {
    public static String aboutMeHint = "做一个自我介绍吧，可以讲讲你的求学经历、职场经历、家庭背景、性格等等。请勿填写联系方式哦！";
    public static String hobbiesHint = "日常生活你有什么爱好？可以选择几点介绍一下。";
    public static String emotionalViewHint = "对于爱情和婚姻，你的观点和态度是什么？";
    public static String aboutHalfHint = "描绘出你心中理想的对象，说不定Ta就在前方！";

    public static String aboutMeSample = "求学：我是武汉本地人，家在武昌城区。从小时候就在武汉上学，高中在武汉二中，后来考入华中科技大学。我对于学习、工作都比较认真上进，算是个小学霸，当时本来准备本科毕业出国，GRE、托福都考好了，但后来保研了，就继续留在武汉， 一直到现在。 \n\n工作：我平时对工作尽职尽责，虽然目前工作强度比较大，基本属于996工作制，但是我觉得没问题，男人还是应该多承担承担，年轻时候在事业上拼一拼有所作为，以后在家庭中更好地担当，而且职业发展前景不错。目前年收入20W，稳步提升， 家里有车有房，虽说无矿，但小日子肯定是无忧的。 \n\n家庭：比较传统的教师家庭，父母身体健康，为人和善，有一姐姐已婚，家庭无负担。 \n\n性格：温和友善（虽然看上去略带严肃）、积极向上、阳光开朗、独立自主。现在有一颗喜欢自由的心，以后如果组成家庭也比较擅长柴米油烟之道（洗碗洗菜勤务技能max）";
    public static String hobbiesSample = "喜欢美食：除喜欢吃之外也喜欢自己动手研究，比如做菜啊，甜品啊之类。一直觉得做美食是一件最划算的事情，既享受了过程，还能吃到肚子里一饱口福，做成功了后那是相当滴有成就感啊。当然了，也有失败的时候，但相对较少。如果你刚好 也是一枚吃货，那我们就可以一块研究美食了。 \n\n热爱阅读：阅读听书是每日习惯，是得到、\u71d3登读书会等知识性平台的资深会员。 \n\n会做饭：独立生活能力强，也是一枚热爱生活的文艺女青年，对生活充满热情，会努力让生活充实丰盈。";
    public static String emotionalViewSample = "因圈子太窄接触适龄异性机会很少，感情经历简单，不知不觉就单到现在了。单身的时间里，我一直在努力提升自己，按罗振宇的话说，最好的成长方式是两个人一起“协同进化”，你愿意和我一起，协同进化成为更好的人吗？";
    public static String aboutHalfSample = "希望对方身高162以上，年龄92年及以下未婚单身妹子。性格好永远是第一位的，温柔大方，积极上进，乐观阳光一点。外表当然可爱漂亮些，身材更性感些更好啊，以后可以帮你拍更漂亮的写真。如果是武汉本地就更好吧。看缘分吧，希望我有机会把你牵走。";

    /**
     * Keyed by the "type" extra. Only the about-me field (type 1) has a minimum of 30 characters;
     * the other three use 0, so any length passes for them.
     */
    public static HashMap<Integer, EditItem> itemsByType = new HashMap<>();
    static {
        itemsByType.put(1, new EditItem("关于我", aboutMeHint, aboutMeSample, "about_me", 30));
        itemsByType.put(2, new EditItem("兴趣爱好", hobbiesHint, hobbiesSample, "hobbies",  0));
        itemsByType.put(3, new EditItem("感情观", emotionalViewHint, emotionalViewSample, "emotional_view",  0));
        itemsByType.put(4, new EditItem("心仪的TA", aboutHalfHint, aboutHalfSample, "about_half", 0));
    }


    private void prefillInput() {
        // A null or empty extra leaves the field blank. setText runs only for non-empty content,
        // so with no content the watcher does not fire, and the save button stays disabled until
        // the user types.
        content = getIntent().getStringExtra("content");

        editText.setHint(currentItem.hint);
        tipsText.setHint(currentItem.sample);
        if (!TextUtils.isEmpty(content)){
            editText.setText(content);
        }

        // Puts the cursor after the last character, or at 0 when the field is empty.
        editText.setSelection(editText.getText().toString().length());
        // Opens the keyboard 500 ms after setup rather than at once.
        editText.postDelayed(() -> KeyboardUtils.showSoftInput(editText, this), 500);
    }

    private EditText editText;
    private View tipContainer;
    private TextView countText;

    final void submit() {
        // The minimum is checked again here even though the button is only enabled once it is met;
        // with a minimum of 0, any text, even empty, is accepted. The caller gets the text under
        // "result", the field's key under "key" and the type number under "type".
        if (editText.getText().toString().length() >= currentItem.maxLength) {
            resultIntent.putExtra("result", editText.getText().toString());
            resultIntent.putExtra("key", currentItem.key);
            resultIntent.putExtra("type", type);
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Tapping the field opens the keyboard; tapping the tip area closes it.
        switch (view.getId()) {
            case R.id.edit_text:
                KeyboardUtils.showSoftInput(view, this);
                break;
            case R.id.tip_container:
                KeyboardUtils.hideSoftInput(this, view.getWindowToken());
                break;
        }
    }

    private Intent resultIntent;
    private TextView tipsText;
    private Button saveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_single_edit);

        saveButton = getRightButton();
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setText("保存");
        // Stays disabled until updateCount first sees enough characters.
        saveButton.setEnabled(false);
        saveButton.setOnClickListener(v -> submit());

        resultIntent = new Intent();
        editText = findViewById(R.id.edit_text);
        countText = findViewById(R.id.text_count);
        tipsText = findViewById(R.id.tips);

        // Defaults to 1, the about-me field, when the extra is missing.
        type = getIntent().getIntExtra("type", 1);

        currentItem = itemsByType.get(type);
        setTitle(currentItem.title);
        tipContainer = findViewById(R.id.tip_container);
        tipContainer.setOnClickListener(this);
        editText.setOnClickListener(this);

        // Hidden until the first text change makes updateCount show it.
        countText.setVisibility(View.GONE);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Passes the full new length, not the size of the changed span.
                updateCount(charSequence.length());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Runs last so the watcher, counter and button already exist when prefilled text fires the
        // watcher.
        prefillInput();
    }

    final void updateCount(int currentCount) {
        if (currentItem == null) {
            return;
        }

        int color;
        countText.setVisibility(View.VISIBLE);
        String text;
        // With the about-me minimum of 30, 12 characters show "12/30" in the E65656 color and
        // disable save, while 30 characters show "30/2000" in the CECECE color and enable it. For
        // fields with a minimum of 0 the else branch is always taken.
        if (currentCount < currentItem.maxLength) {
            color = getResources().getColor(R.color.E65656);
            text = currentCount + "/" + currentItem.maxLength;
            saveButton.setEnabled(false);
        } else {
            saveButton.setEnabled(true);
            color = getResources().getColor(R.color.CECECE);
            text = currentCount + "/2000";
        }
        countText.setText(text);
        countText.setTextColor(color);
    }

    private EditItem currentItem;
    private int type;
    private String content;

    /**
     * Settings for one editable field; maxLength is compared with >= in both submit and
     * updateCount.
     */
    static class EditItem {
        String title, hint, sample;
        // Minimum number of characters required before the text can be saved
        int maxLength;
        String key;

        public EditItem(String title, String hint, String sample, String key, int maxLength) {
            this.title = title;
            this.hint = hint;
            this.sample = sample;
            this.maxLength = maxLength;
            this.key = key;
        }
    }


}
