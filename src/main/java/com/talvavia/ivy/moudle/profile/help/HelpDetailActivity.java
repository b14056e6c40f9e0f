/*
 * Shows one help entry: the question and answer of a HelpItem.ItemsBean passed in the launching
 * intent under the key "data" fill the title and content text views.
 */
package com.talvavia.ivy.moudle.profile.help;

import android.os.Bundle;
import android.widget.TextView;

import com.talvavia.ivy.R;
import com.talvavia.ivy.base.BaseActivity;
import com.talvavia.ivy.model.profile.help.HelpItem;

public class HelpDetailActivity extends BaseActivity
{
    private TextView titleView;
    private TextView contentView;

    @Override
    protected String getTitleText()
    {
        return "帮助中心";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_detail_view);
        titleView = findViewById(R.id.title);
        contentView = findViewById(R.id.content);

        // Without the extra, both text views keep whatever the help_detail_view layout gives them;
        // the extra is read twice, once to test it and once to cast it.
        if(getIntent().getSerializableExtra("data") != null)
        {
            HelpItem.ItemsBean bean = (HelpItem.ItemsBean) getIntent().getSerializableExtra("data");
            titleView.setText(bean.getQ());
            contentView.setText(bean.getA());
        }

    }
}
