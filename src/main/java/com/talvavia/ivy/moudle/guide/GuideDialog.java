/*
 * Modal guide made of a close button and a two-page GuideBanner filled with fixed text and
 * drawables. The static show builds the dialog and hands it to the shared DialogManager, together
 * with a GuideDialogListener for the given user. It then asks the manager to show it.
 */
package com.talvavia.ivy.moudle.guide;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import lib.app.core.util.prefs.Prefs;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.talvavia.ivy.R;
import com.talvavia.ivy.base.UserItem;
import com.talvavia.ivy.widget.Dialog.DialogContainerView;
import com.talvavia.ivy.widget.Dialog.DialogManager;

import java.util.ArrayList;
import java.util.List;

public class GuideDialog extends DialogContainerView {
    private GuideBanner banner;
    private ImageView closeButton;
    public GuideDialog(Context context) {
        super(context);
        inflate(getContext(), R.layout.guide_dialog,this);
        banner = findViewById(R.id.banner);
        closeButton = findViewById(R.id.close);
        closeButton.setOnClickListener(v-> {
            VdsAgent.lambdaOnClick(v);
            close();
        });
        List<BannerItem> items = new ArrayList<>();
        items.add(new BannerItem("心仪的TA，喜欢一下","遇到对的人？那就“喜欢”TA吧！使用“超级喜欢”还会让TA收到你的专属提醒哦！",R.drawable.new_guide1));
        items.add(new BannerItem("互相喜欢，开启聊天","如果你们互相都喜欢了对方，恭喜你们更近了一步，开启聊天吧！",R.drawable.new_guide2));
        banner.setData(items);

    }

    public static void show(Context context, UserItem item){
        // The HAS_SHOW_GUIDE flag is written before the dialog is even built, so it stays set
        // whatever happens afterwards.
        Prefs.getInstance().put("HAS_SHOW_GUIDE",true);
        GuideDialog dialog = new GuideDialog(context);
        DialogManager dialogManager = DialogManager.getInstance();
        // Dialog and listener are both set on the singleton before show is called.
        dialogManager.setDialog(dialog);
        dialogManager.setListener(new GuideDialogListener(item));
        dialogManager.show();
    }
}
