/*
 * RecyclerView adapter for one chat, with two row layouts: item type 1 for own messages and type 2
 * for the friend's. Both go through bindMessage, which always refreshes the send-status badge. It
 * rebuilds the rest of the row only when the row's tag is not already this message. The rest
 * covers a time header shown after a gap of five minutes or more, and content chosen by message
 * type: question, image sized from its payload, topic reply, or plain text. Resend clicks go to
 * ResendListener and question actions to QuestionActionListener.
 */
package com.talvavia.ivy.moudle.chat.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import shared.common.core.util.JsonHelper;
import shared.common.core.util.TimeUtils;
import com.talvavia.ivy.device.file.FileUtils;
import base.common.core.util.image.AvatarLoader;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvavia.ivy.R;
import com.talvavia.ivy.model.chat.ChatMessage;
import com.talvavia.ivy.model.chat.ImageInfo;
import com.talvavia.ivy.widget.HeadIconView;
import com.talvavia.ivy.widget.toast.Toast2;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendChatMessageAdapter extends BaseMultiItemQuickAdapter<ChatMessage, BaseViewHolder> {

    private List<String> timeShownMids = new LinkedList<>();

    private ResendListener resendListener;

    private QuestionActionListener questionActionListener;

    public FriendChatMessageAdapter(Context context, List<ChatMessage> data, ResendListener resendListener, QuestionActionListener questionActionListener) {
        super(data);
        // Item ids come from each message's hashCode, so the ids stay stable only as long as that
        // value does.
        setHasStableIds(true);
        this.resendListener = resendListener;
        this.questionActionListener = questionActionListener;
        // Item type 1 uses the own-message layout and type 2 the friend layout.
        addItemType(1, R.layout.chat_item_self);
        addItemType(2, R.layout.chat_item_friend);
        imageMaxSize = context.getResources().getDimensionPixelSize(R.dimen.qb_px_150);
        // Images whose orientation is "left" or "right" have their width and height swapped when
        // sized.
        mirroredOrientations.add("left");
        mirroredOrientations.add("right");
    }

    /**
     * Static bridge to the private copyToClipboard.
     */
    static void copyText(FriendChatMessageAdapter adapter, String content) {
        adapter.copyToClipboard(content);
    }

    @Override
    public long getItemId(int position) {
        return getData().get(position).hashCode();
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ChatMessage message) {
        if (message.getItemType() == 1) {
            bindMessage(helper, message);
        } else if (message.getItemType() == 2) {
            bindMessage(helper, message);
        }
    }

    private String formatTime(long time) {
        // Checks go from narrowest to widest: today shows the clock, yesterday shows 昨天, a tab and
        // the clock, a day this week shows the weekday, and anything older shows the date.
        if (TimeUtils.isToday(time)) {
            return TimeUtils.formatClock(time);
        }
        if (TimeUtils.isYesterday(time)) {
            return "昨天" + "\t" + TimeUtils.formatClock(time);
        }
        if (TimeUtils.isThisWeek(time)) {
            return TimeUtils.formatWeekday(time);
        }
        return TimeUtils.formatDate(time);
    }

    private void copyToClipboard(String content) {
        ((ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(
                ClipData.newPlainText("data", content)
        );
        Toast2.show("已复制");
    }

    private int imageMaxSize;
    private HashSet<String> mirroredOrientations = new HashSet<>();

    private void bindMessage(BaseViewHolder helper, ChatMessage message) {
        // The status is bound before the tag check, so a notifyItemChanged for the same message
        // still updates its badge. When the tag already equals the message, the rest of the row is
        // left as it was.
        ChatCircleProgress chatStatus = helper.getView(R.id.chat_chat_msg_status);
        chatStatus.bindStatus(message, resendListener);
        if (message.equals(helper.getView(R.id.chat_root).getTag())) {
            return;
        }
        helper.getView(R.id.chat_root).setTag(message);

        ((HeadIconView) helper.getView(R.id.head_icon)).bindUser(new MessageUser(this, message));

        boolean timeMark;
        // A message shows the time when it is 300000 ms (five minutes) or more after the one
        // before it. For example, 10:00:00 then 10:04:59 is 299000 ms and stays hidden. A message
        // at position 0, or not found (-1), always shows it and has its mid recorded, so it keeps
        // the header after history is put above it.
        int pos = getData().indexOf(message);
        if (pos > 0) {
            ChatMessage preMessage = getData().get(pos - 1);
            timeMark = message.getTime() - preMessage.getTime() >= 300000 || timeShownMids.contains(message.getMid());
        } else {
            timeMark = true;
            timeShownMids.add(message.getMid());
        }
        // setGone with true makes the view visible, so timeMark true shows the header.
        helper.setText(R.id.time, formatTime(message.getTime()))
                .setGone(R.id.time, timeMark);

        ImageView imageView = helper.getView(R.id.image);

        // 2: image, 4: question, 5: topic reply, others: text
        switch (message.getMessageType()) {
            case 4:
                // Question rows always hide the time header and show only the question container.
                helper.setGone(R.id.time, false)
                        .setGone(R.id.replay_container, false)
                        .setGone(R.id.common_container, false)
                        .setGone(R.id.question_container, true);
                QuestionViewGroup questionGroup = helper.getView(R.id.question_container);
                questionGroup.bind(message, questionActionListener);
                break;
            case 2:
                // Image rows show the image inside the common container, and a click on the image
                // goes to ImageClickListener.
                helper.setGone(R.id.image, true).setGone(R.id.common_container, true).setGone(R.id.replay_container, false).setGone(R.id.question_container, false).setGone(R.id.text, false)
                        .setOnClickListener(R.id.image, new ImageClickListener(this, message));
                ImageInfo imageInfo = null;
                if (!TextUtils.isEmpty(message.getPayload())) {
                    try {
                        JSONObject jObj = new JSONObject(message.getPayload());
                        String jstring = jObj.get("image_info").toString();
                        imageInfo = JsonHelper.getInstance().getGson().fromJson(jstring, ImageInfo.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                ViewGroup.LayoutParams imageParams = helper.getView(R.id.image).getLayoutParams();
                if (imageInfo != null) {
                    int rawWidth, rawHeight;
                    // When either side reaches imageMaxSize, the longer side is set to
                    // imageMaxSize and the other is scaled to match; smaller images keep their own
                    // size. With imageMaxSize 300 and a 600×400 image, the height is not larger,
                    // so rawHeight = (int)(400×300f)/600 = 200 and rawWidth = 300.
                    if (imageInfo.getHeight() >= imageMaxSize || imageInfo.getWidth() >= imageMaxSize) {
                        if (imageInfo.getHeight() > imageInfo.getWidth()) {
                            rawHeight = imageMaxSize;
                            rawWidth = (int) ((float) imageInfo.getWidth() * imageMaxSize) / imageInfo.getHeight();
                        } else {
                            rawHeight = (int) ((float) imageInfo.getHeight() * imageMaxSize) / imageInfo.getWidth();
                            rawWidth = imageMaxSize;
                        }
                    } else {
                        rawWidth = imageInfo.getWidth();
                        rawHeight = imageInfo.getHeight();
                    }
                    int width, height;
                    // For "left" or "right", the example's 300×200 becomes a 200-wide, 300-high
                    // view.
                    if (mirroredOrientations.contains(imageInfo.getOrientation())) {
                        width = rawHeight;
                        height = rawWidth;
                    } else {
                        width = rawWidth;
                        height = rawHeight;
                    }
                    imageParams.height = height;
                    imageParams.width = width;
                } else {
                    // With no usable image_info, the view wraps whatever image loads.
                    imageParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    imageParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }

                // A local file that still exists comes first, then the content string; with
                // neither, the image view is hidden.
                if (!TextUtils.isEmpty(message.getImageLocalPath()) && FileUtils.exists(message.getImageLocalPath())) {
                    AvatarLoader.load(message.getImageLocalPath(), imageView);
                } else if (!TextUtils.isEmpty(message.getContent())) {
                    AvatarLoader.load(message.getContent(), imageView);
                } else {
                    helper.setGone(R.id.image, false);
                }
                break;
            case 5:
                // Topic-reply rows show the quoted topic from the payload's "chat_topic_replay"
                // key and the reply text from the content. With an empty payload, the containers
                // are switched but no text is set.
                helper.setGone(R.id.replay_container, true).setGone(R.id.common_container, true).setGone(R.id.msg_container, true).setGone(R.id.question_container, false).setGone(R.id.text, false).setGone(R.id.image, false);
                if (TextUtils.isEmpty(message.getPayload())) {
                    break;
                }
                try {
                    JSONObject jObj = new JSONObject(message.getPayload());
                    String description = jObj.get("chat_topic_replay").toString();
                    helper.setText(R.id.question_text, description)
                            .setText(R.id.replay_text, message.getContent());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                // Any other type is shown as trimmed text, and a long press copies it through
                // CopyLongClickListener.
                helper.setGone(R.id.image, false)
                        .setGone(R.id.replay_container, false)
                        .setGone(R.id.question_container, false)
                        .setGone(R.id.msg_container, true)
                        .setGone(R.id.common_container, true)
                        .setGone(R.id.text, true)
                        .setText(R.id.text, message.getContent().trim())
                        .setOnLongClickListener(R.id.text, new CopyLongClickListener(this, helper));
                break;

        }
    }
}
