// Stand-in for the Tencent IM chat UI kit's InputLayout (kit not served): a text box and a send button; the
// voice, file and video actions are not stood in, so disabling them changes nothing shown.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;

public class InputLayout extends LinearLayout {
    public InputLayout(Context context, MessageLayout messages) {
        super(context);
        EditText text = new EditText(context);
        addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText(android.R.string.ok);
        send.setOnClickListener(v -> {
            if (text.getText().toString().trim().isEmpty()) return;
            // The text is only shown in the list here; the kit sends it through IM.
            messages.addTextMessage(text.getText().toString());
            text.setText("");
        });
        addView(send);
    }

    public void disableVideoRecordAction(boolean disable) {}

    public void disableSendFileAction(boolean disable) {}

    public void disableAudioInput(boolean disable) {}
}
