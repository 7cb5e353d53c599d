// Stand-in for the Tencent IM chat UI kit's ChatLayout (kit not served): a title bar, the message list and the
// input, for the conversation set with setChatInfo; messages sent are shown in the list.
package com.tencent.qcloud.tim.uikit.modules.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;

public class ChatLayout extends LinearLayout {
    private TextView titleBar;
    private MessageLayout messageLayout;
    private InputLayout inputLayout;

    public ChatLayout(Context context) { this(context, null); }

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void initDefault() {
        removeAllViews();
        titleBar = new TextView(getContext());
        messageLayout = new MessageLayout(getContext());
        inputLayout = new InputLayout(getContext(), messageLayout);
        addView(titleBar);
        addView(messageLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(inputLayout);
    }

    public void setChatInfo(ChatInfo chatInfo) { titleBar.setText(chatInfo.getId()); }

    public TextView getTitleBar() { return titleBar; }

    public MessageLayout getMessageLayout() { return messageLayout; }

    public InputLayout getInputLayout() { return inputLayout; }
}
