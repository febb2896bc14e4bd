/*
 * Stand-in for the iflytek speech SDK's RecognizerDialog (the SDK, its microphone capture and its cloud recognizer
 * are not served by any Maven registry). A plain dialog: the text typed into its field stands in for what was said,
 * and OK hands it to the listener as one final result in the SDK's JSON form
 * ({"sn":1,"ls":true,"ws":[{"cw":[{"w":text}]}]}).
 */
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecognizerDialog extends Dialog {

    private final EditText speech;
    private RecognizerDialogListener listener;

    public RecognizerDialog(Context context, InitListener initListener) {
        super(context);
        setTitle("请说话");
        speech = new EditText(context);
        speech.setHint("说出的话");
        Button ok = new Button(context);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                deliver(speech.getText().toString());
            }
        });
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(speech);
        layout.addView(ok);
        setContentView(layout);
        if (initListener != null) {
            initListener.onInit(0);
        }
    }

    /** Language and accent mean nothing to typed text: every parameter is taken. */
    public boolean setParameter(String key, String value) {
        return true;
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    private void deliver(String text) {
        if (listener == null) {
            return;
        }
        if (text.trim().isEmpty()) {
            listener.onError(new SpeechError("您好像没有说话哦"));
            return;
        }
        try {
            JSONObject word = new JSONObject().put("w", text);
            JSONObject segment = new JSONObject().put("cw", new JSONArray().put(word));
            JSONObject result = new JSONObject().put("sn", 1).put("ls", true).put("ws", new JSONArray().put(segment));
            listener.onResult(new RecognizerResult(result.toString()), true);
        } catch (JSONException e) {
            listener.onError(new SpeechError(e.getMessage()));
        }
    }
}
