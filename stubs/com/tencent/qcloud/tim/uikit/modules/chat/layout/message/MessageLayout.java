// Stand-in for the Tencent IM chat UI kit's MessageLayout (kit not served): the list of a chat's messages, one
// text line each.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;

public class MessageLayout extends ScrollView {
    private final LinearLayout list;
    private IOnCustomMessageDrawListener onCustomMessageDrawListener;

    public MessageLayout(Context context) {
        super(context);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        addView(list);
    }

    /**
     * Only stored in this stub; nothing calls it, so custom messages are never drawn.
     */
    public void setOnCustomMessageDrawListener(IOnCustomMessageDrawListener listener) { onCustomMessageDrawListener = listener; }

    public void addTextMessage(CharSequence text) {
        TextView line = new TextView(getContext());
        line.setText(text);
        list.addView(line);
    }
}
