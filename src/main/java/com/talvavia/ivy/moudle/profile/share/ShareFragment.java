/*
 * Renders invite progress: a row of tier dots joined by lines, count labels under them, per-tier
 * count and reward columns, and a highlighted total. onViewCreated binds the views and enqueues
 * getInviteInfo with a ShareInfoCallback holding this fragment. showInviteInfo turns an InviteInfo
 * into the views and only then wires the recommend button, so the button does nothing until data
 * has been shown.
 */
package com.talvavia.ivy.moudle.profile.share;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.core.net.api.ApiClient;
import app.common.core.net.api.service.AuthService;
import lib.app.core.util.view.ViewAutoTracker;

import com.talvavia.ivy.R;
import com.talvavia.ivy.base.BaseFragment;
import com.talvavia.ivy.model.profile.invite.InviteInfo;

import java.util.List;

public class ShareFragment extends BaseFragment {
    private LinearLayout dotContainer;
    private LinearLayout numContainer;
    private TextView recommendNum;
    private LinearLayout totalNumContainer;
    private LinearLayout totalRewardContainer;
    private Button recommendButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.share_fragment,container,false);
    }

    /**
     * Nothing is refreshed here; the invite request is sent from onViewCreated, so it goes out
     * once per view creation.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dotContainer = view.findViewById(R.id.dot_container);
        numContainer = view.findViewById(R.id.num_container);
        recommendNum = view.findViewById(R.id.recommend_num);
        totalNumContainer = view.findViewById(R.id.total_num_container);
        totalRewardContainer = view.findViewById(R.id.total_reward_container);
        recommendButton = view.findViewById(R.id.recommend_btn);

        ViewAutoTracker.track(recommendButton);

        // The request is asynchronous, and the callback keeps a reference to this fragment.
        ApiClient.getInstance().create(AuthService.class).getInviteInfo().enqueue(new ShareInfoCallback(this));
    }

    final void showInviteInfo(InviteInfo inviteInfo){
        // Each tier adds two children to numContainer, so once at least one tier is shown, later
        // calls return here and no rows are added twice. With an empty tier list, nothing is added
        // and a repeat call renders again.
        if(numContainer.getChildCount()>1){
            return;
        }
        List<InviteInfo.InviteConfigBean> inviteConfigs=inviteInfo.getInvite_config();
        int recommendCount =inviteInfo.getInvite_total();
        // One square LayoutParams object, 12px-dimension on each side, is reused for every circle.
        LinearLayout.LayoutParams circleParams=new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.qb_px_12),getResources().getDimensionPixelSize(R.dimen.qb_px_12));
        // Width 0 with weight 1 makes every line and spacer share the leftover width equally. For
        // example, with 3 tiers, the 3 lines each take a third of the space the circles leave.
        LinearLayout.LayoutParams lineParams=new LinearLayout.LayoutParams(0, getResources().getDimensionPixelSize(R.dimen.qb_px_2));
        lineParams.weight=1;
        LinearLayout.LayoutParams numParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        numParams.topMargin=getResources().getDimensionPixelSize(R.dimen.qb_px_8);
        numParams.bottomMargin=getResources().getDimensionPixelSize(R.dimen.qb_px_8);
        LinearLayout.LayoutParams totalNumParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        totalNumParams.topMargin=getResources().getDimensionPixelSize(R.dimen.qb_px_7);
        totalNumParams.bottomMargin=getResources().getDimensionPixelSize(R.dimen.qb_px_7);
        // For each tier, dotContainer gets a line and then a circle, and numContainer gets a
        // spacer with the same weighted params and then the label, so the labels keep the same
        // spacing as the circles.
        for (int i = 0; i < inviteConfigs.size(); i++) {
            InviteInfo.InviteConfigBean inviteConfig=inviteConfigs.get(i);
            View circle=new View(getContext());
            View line=new View(getContext());
            View spacer=new View(getContext());
            TextView num=new TextView(getContext());
            // The dimension is already in pixels, so COMPLEX_UNIT_PX stops it being scaled a
            // second time as sp.
            num.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.qb_px_11));
            num.setText(String.format("%s人",inviteConfig.getInvite_total()));
            // A tier counts as reached when the invite total is at least the tier's threshold.
            // With a total of 3 and tiers of 1, 3 and 5, the first two are coloured and the third
            // stays grey.
            if(recommendCount >=inviteConfig.getInvite_total()){
                //达到推荐要求
                circle.setBackground(getResources().getDrawable(R.drawable.shape_circle_6bc2d4_12));
                line.setBackgroundColor(getResources().getColor(R.color.bg_6BC2D4));
                num.setTextColor(getResources().getColor(R.color.bg_6BC2D4));
            }else{
                circle.setBackground(getResources().getDrawable(R.drawable.shape_circle_d8d8d8_12));
                line.setBackgroundColor(getResources().getColor(R.color.eeeeee));
                num.setTextColor(getResources().getColor(R.color.d8d8d8));
            }
            dotContainer.addView(line,lineParams);
            numContainer.addView(spacer,lineParams);
            dotContainer.addView(circle,circleParams);
            numContainer.addView(num);
            TextView totalNum=new TextView(getContext());
            totalNum.setText(String.format("%s人",inviteConfig.getInvite_total()));
            totalNum.setTextColor(getResources().getColor(R.color.ff000000));
            totalNum.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.qb_px_12));
            TextView rewardDesc=new TextView(getContext());
            rewardDesc.setText(inviteConfig.getDesc());
            rewardDesc.setTextColor(getResources().getColor(R.color.ff000000));
            rewardDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.qb_px_13));
            // Count labels get the 8px-dimension margins and reward texts the 7px ones; both
            // columns add one view per tier, in the same order.
            totalNumContainer.addView(totalNum,numParams);
            totalRewardContainer.addView(rewardDesc,totalNumParams);
        }

        //文案
        SpannableString spannableString=new SpannableString(String.format("已推荐至%s位好友", recommendCount));
        String totalStr=String.valueOf(recommendCount);
        // The span starts at 4, the length of the 已推荐至 prefix, and runs for the number of digits.
        // With a count of 12 the text is 已推荐至12位好友 and the span covers indexes 4 to 6, which
        // colours "12".
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bg_6BC2D4)),4,4+totalStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        recommendNum.setText(spannableString);

        // The listener is attached only after data has rendered; the early return above skips this
        // line, but the first call has already set it.
        recommendButton.setOnClickListener(new RecommendClickListener(this));
    }
}
