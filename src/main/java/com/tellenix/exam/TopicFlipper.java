/*
 * Holds a single child view, the page the adapter builds for TopicActivity.currentIndex, and
 * replaces it whenever the index changes. Flings seen by a GestureDetector, which
 * dispatchTouchEvent feeds, and the auto-flip call both move the shared static index within 0 to
 * totalTopics - 1, then rebuild the page.
 */
package com.tellenix.exam;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ViewFlipper;

/**
 * Shows the page of TopicActivity.currentIndex; a horizontal fling moves to the next or previous
 * question.
 */
public class TopicFlipper extends ViewFlipper {
    private TopicAdapter adapter;
    private final GestureDetector detector;

    public TopicFlipper(Context context) {
        super(context);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Only a mostly horizontal fling counts; a vertical one is left alone, and nothing
                // moves before an adapter has been set.
                if (e1 == null || adapter == null
                        || Math.abs(velocityX) <= Math.abs(velocityY))
                    return false;
                // 左滑下一题, 右滑上一题
                int next = TopicActivity.currentIndex + (velocityX < 0 ? 1 : -1);
                // Negative velocity means the finger moved left: from index 1, a left fling gives
                // 2 and a right fling gives 0. At either end the fling is ignored, so on page 0 a
                // right fling leaves the index at 0.
                if (next < 0 || next > ExamUtils.totalTopics - 1)
                    return false;
                TopicActivity.currentIndex = next;
                showPage(adapter);
                return true;
            }
        });
    }

    public void refreshAdapter(TopicAdapter adapter) {
        this.adapter = adapter;
        showPage(adapter);
    }

    // 自动翻页: moves on to the next question, within range
    public void setAdapterForAutoFlippage(TopicAdapter adapter) {
        this.adapter = adapter;
        if (TopicActivity.currentIndex < ExamUtils.totalTopics - 1)
            TopicActivity.currentIndex++;
        showPage(adapter);
    }

    // rebuilds the page at currentIndex in place of the old one
    private void showPage(TopicAdapter adapter) {
        removeAllViews();
        // A null convertView asks the adapter for a newly built page, so no widgets from the old
        // page carry over.
        addView(adapter.getView(TopicActivity.currentIndex, null, this));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Child views get the event first, and the detector sees every event as well, so a fling
        // that starts over a button still pages.
        boolean handled = super.dispatchTouchEvent(ev);
        return detector.onTouchEvent(ev) || handled;
    }
}
