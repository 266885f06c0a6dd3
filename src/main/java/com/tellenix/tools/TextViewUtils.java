/*
 * A single static helper for putting question text into a TextView; callers pass their context
 * along with the view.
 */
package com.tellenix.tools;

import android.content.Context;
import android.widget.TextView;

public class TextViewUtils {
    /**
     * 显示文字, line breaks kept
     */
    public static void setText(Context context, TextView view, String text) {
        view.setText(text);
    }
}
