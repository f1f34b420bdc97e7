// Stand-in for QuickSideBar (com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener):
// told by QuickSideBarView which letter the finger is on (with its index and the y of its centre
// in the bar) and whether the bar is being touched.
package com.bigkoo.quicksidebar.listener;

public interface OnQuickSideBarTouchListener {
    void onLetterChanged(String letter, int position, float y);

    void onLetterTouching(boolean touching);
}
