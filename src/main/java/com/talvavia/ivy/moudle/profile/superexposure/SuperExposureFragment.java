/*
 * Shows an event page with two grids of blurred avatars split by gender and a submit button whose
 * look and tap action follow the event status. onStart requests event 11 with an EventInfoCallback
 * holding this fragment. bindEventInfo stores the result, fills the text and images, splits the
 * users between the adapters and calls refreshSubmitButton. Taps go to handleSubmit. bindEventInfo
 * depends on onViewCreated having set every view and adapter first.
 */
package com.talvavia.ivy.moudle.profile.superexposure;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.core.net.api.ApiClient;
import app.common.core.net.api.service.AuthService;
import shared.common.core.util.TimeUtils;
import base.common.core.util.image.AvatarLoader;
import lib.app.core.util.view.ViewAutoTracker;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvavia.ivy.R;
import com.talvavia.ivy.base.BaseFragment;
import com.talvavia.ivy.model.EventInfo;
import com.talvavia.ivy.widget.Dialog.DialogManager;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class SuperExposureFragment extends BaseFragment implements View.OnClickListener {

    EventInfo eventInfo;
    private Button submitButton;
    private View bottomContainer;
    private TextView stopTime;
    private GridLayoutManager maleLayoutManager;
    private UserAdapter maleAdapter;
    private RecyclerView maleList;
    private GridLayoutManager femaleLayoutManager;
    private UserAdapter femaleAdapter;
    private RecyclerView femaleList;
    private TextView time;
    private TextView address;
    private TextView title;
    private TextView city;
    private ImageView longImage;
    private ImageView titleImage;

    /**
     * Every avatar loads through BlurTransformation with radius 10, so the faces appear blurred.
     */
    class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatarImage;

        public ImageViewHolder(View itemView) {
            super(itemView);
            avatarImage=itemView.findViewById(R.id.image);
        }
        public void loadAvatar(String avatarUrl){
            Glide.with(avatarImage.getContext()).load(avatarUrl).apply(RequestOptions.bitmapTransform(new BlurTransformation(10))).into(avatarImage);
        }
    }

    /**
     * The list starts empty, so the grid shows nothing before data arrives. setUsers only swaps
     * the reference, so callers must call notifyDataSetChanged, as bindEventInfo does.
     */
    class UserAdapter extends RecyclerView.Adapter<ImageViewHolder> {
        List<EventInfo.UserListBean> users=new ArrayList<>();
        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ImageViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.super_exposure_fragment_image_item,parent,false));
        }

        public void setUsers(List<EventInfo.UserListBean> users) {
            this.users = users;
        }

        @Override
        public int getItemCount() {
            return users.size();
        }

        @Override
        public void onBindViewHolder(ImageViewHolder holder, int position) {
            holder.loadAvatar(users.get(position).getAvatar_url());
        }
    }

    /**
     * eventInfo is set only by bindEventInfo, so a tap before the first response does nothing.
     * Statuses 3 and 4 do nothing on tap.
     */
    private void handleSubmit(){
        if (eventInfo == null)
            return;
        int status=eventInfo.getEvent_info().getStatus();//活动参加状态 1=可报名 2=已报名 3=停止报名
        switch (status){
            case 1:
                // onConfirm updates the local status to 2 and redraws the button without
                // requesting the event again.
                ConfirmJoinEventDialog joinEventDialog=new ConfirmJoinEventDialog(getContext(), new ConfirmJoinEventDialog.OnConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        eventInfo.getEvent_info().setStatus(2);
                        refreshSubmitButton();
                    }
                });
                DialogManager dm=DialogManager.getInstance();
                dm.setDialog(joinEventDialog);
                dm.setCancelable(false);
                dm.show();
                break;
            case 2:

                // getContext is null once the fragment is detached, and the builder needs a
                // context, so no dialog is shown then.
                if(getContext()==null){
                    return;
                }
                AlertDialog.Builder builder=new AlertDialog.Builder(getContext());
                builder.setTitle("温馨提示");
                builder.setMessage("确认取消超级曝光么吗");
                // Both listener classes receive the fragment; what each button does is decided
                // there.
                builder.setPositiveButton("确定", new CancelSignUpPositiveListener(this));
                builder.setNegativeButton("取消", new CancelSignUpNegativeListener(this));
                Dialog dialog = builder.create();
                dialog.show();
                // VdsAgent is told about the dialog after it is shown.
                VdsAgent.showDialog(dialog);
                break;
        }
    }

    final void refreshSubmitButton(){
        int status=eventInfo.getEvent_info().getStatus();//活动参加状态 1=可报名 2=已报名 3=停止报名
        // White text is the default. Every branch assigns bgDrawable, which satisfies Java's
        // definite-assignment rule; text stays empty for status 4 and for unknown statuses.
        int textColor=getResources().getColor(R.color.text_white);
        int bgDrawable;
        String text="";
        switch (status){
            // Status 4 hides the bottom container entirely, and status 3 also disables the button.
            // For example, status 2 gives a grey background, theme-coloured text and 取消报名 (cancel
            // sign-up).
            case 4:
                bgDrawable=R.drawable.shape_corner19_6bc2d4;
                bottomContainer.setVisibility(View.GONE);    
                break;
            case 3:
                bgDrawable=R.drawable.shape_corner19_f5f5f5;
                submitButton.setEnabled(false);
                textColor=getResources().getColor(R.color.text_999999);
                text="停止报名";
                bottomContainer.setVisibility(View.GONE);
                break;
            case 2:
                bgDrawable=R.drawable.shape_corner19_f5f5f5;
                textColor=getResources().getColor(R.color.theme);
                text="取消报名";
                break;
            case 1:
                bgDrawable=R.drawable.button_theme_color_corner19_selector;
                textColor=getResources().getColor(R.color.text_white);
                text="报名参加";
                break;
            default:
                bgDrawable=R.drawable.shape_corner19_6bc2d4;
                break;
        }
        submitButton.setText(text);
        submitButton.setTextColor(textColor);
        submitButton.setBackgroundResource(bgDrawable);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()){
            // Only the submit button is registered with this listener.
            case R.id.submit:
                handleSubmit();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.super_exposure_fragment,container,false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so coming back to the screen fetches and rebinds the event again.
        ApiClient.getInstance().create(AuthService.class).getEventInfo(11).enqueue(new EventInfoCallback(this));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleImage = view.findViewById(R.id.title_image);
        longImage = view.findViewById(R.id.long_image);
        city = view.findViewById(R.id.city);
        title = view.findViewById(R.id.title);
        address = view.findViewById(R.id.address);
        time = view.findViewById(R.id.time);
        stopTime = view.findViewById(R.id.stop_time);
        submitButton = view.findViewById(R.id.submit);
        bottomContainer = view.findViewById(R.id.bottom_container);
        maleList = view.findViewById(R.id.male_container);
        femaleList = view.findViewById(R.id.female_container);
        // Both grids have 8 columns.
        maleLayoutManager=new GridLayoutManager(getContext(),8);
        maleList.setLayoutManager(maleLayoutManager);
        maleList.addOnScrollListener(new MaleScrollListener(this));
        maleAdapter=new UserAdapter();
        maleList.setAdapter(maleAdapter);
        femaleLayoutManager=new GridLayoutManager(getContext(),8);
        femaleList.setLayoutManager(femaleLayoutManager);
        femaleList.addOnScrollListener(new FemaleScrollListener(this));
        femaleAdapter=new UserAdapter();
        femaleList.setAdapter(femaleAdapter);
        submitButton.setOnClickListener(this);

        ViewAutoTracker.track(submitButton);
    }

    final void bindEventInfo(EventInfo eventInfo){
        this.eventInfo=eventInfo;
        AvatarLoader.load(eventInfo.getEvent_info().getThumbnail(),titleImage);
        AvatarLoader.load(eventInfo.getEvent_info().getImgurl(),longImage);
        city.setText(eventInfo.getEvent_info().getCity());
        title.setText(eventInfo.getEvent_info().getTitle());
        address.setText(eventInfo.getEvent_info().getAddress());
        // The server times are seconds and are multiplied by 1000L to get milliseconds. If the
        // getter returns an int, the long literal keeps any value above 2,147,483 seconds from
        // overflowing int arithmetic.
        String startTimeStr = TimeUtils.formatDate(eventInfo.getEvent_info().getStart_time() * 1000L);
        String endTimeStr =  TimeUtils.formatDate(eventInfo.getEvent_info().getEnd_time()*1000L);
        time.setText(String.format("%s 到 %s",startTimeStr,endTimeStr));
        List<EventInfo.UserListBean> maleUsers=new ArrayList<>();
        List<EventInfo.UserListBean> femaleUsers=new ArrayList<>();
        // Gender 1 goes to the male grid, and every other value, including 0, goes to the female
        // grid.
        for(EventInfo.UserListBean user:eventInfo.getUser_list()){
            if(user.getGender()==1){
                maleUsers.add(user);
            }else{
                femaleUsers.add(user);
            }
        }
        // Fresh lists are built on each bind, so a rebind replaces the grids rather than appending
        // to them.
        maleAdapter.setUsers(maleUsers);
        maleAdapter.notifyDataSetChanged();
        femaleAdapter.setUsers(femaleUsers);
        femaleAdapter.notifyDataSetChanged();
        String endTime=TimeUtils.formatDate(eventInfo.getEvent_info().getApply_end_time()*1000L);
        stopTime.setText(endTime+"截止报名");
        // The deadline stays hidden until the first bind shows it.
        stopTime.setVisibility(View.VISIBLE);
        // This runs last because refreshSubmitButton reads the eventInfo field assigned at the top
        // of this method.
        refreshSubmitButton();
    }
}
