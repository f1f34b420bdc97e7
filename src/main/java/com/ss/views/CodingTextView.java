package com.ss.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A text view that types its text one character at a time, then tells its listener.
 */
public class CodingTextView extends AppCompatTextView {

    public interface OnTypingFinishListener {
        void onTypingFinished();
    }

    /** The same listener under the name the tutorial dialogs use. */
    public interface OnTypedListener extends OnTypingFinishListener {
    }

    private static final long CHAR_DELAY_MS = 30;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable typing;

    public CodingTextView(Context context) {
        this(context, null);
    }

    public CodingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void typeText(final String text, final OnTypingFinishListener listener) {
        reset();
        typing = new Runnable() {
            private int typed = 0;

            @Override
            public void run() {
                typed++;
                setText(text.substring(0, typed));
                if (typed < text.length()) {
                    handler.postDelayed(this, CHAR_DELAY_MS);
                } else {
                    typing = null;
                    if (listener != null) listener.onTypingFinished();
                }
            }
        };
        if (text.isEmpty()) {
            typing = null;
            if (listener != null) listener.onTypingFinished();
        } else {
            handler.post(typing);
        }
    }

    public void showText(String text, final Function0<Unit> then) {
        typeText(text, then::invoke);
    }

    /** Stops any typing and clears the text. */
    public void reset() {
        if (typing != null) handler.removeCallbacks(typing);
        typing = null;
        setText("");
    }
}
