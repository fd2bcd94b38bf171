/*
 * Routes Handler messages to the LoopView it was built with, mapping message codes to a redraw, a
 * smooth-scroll step or an item-selected call.
 */
package com.am.Health.birthday;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {
    final LoopView loopview;

    MessageHandler(LoopView lv) {
        loopview = lv;
    }

    @Override
    public final void handleMessage(Message msg) {
        // This test stands apart from the chain below, so every message is checked for a redraw
        // first.
        if (msg.what == LoopView.MSG_INVALIDATE) {
            loopview.invalidate();
        }
        // At most one of the scroll and selection branches runs for each message.
        if (msg.what == LoopView.MSG_SMOOTH_SCROLL) {
            LoopView.smoothScroll(loopview);
        } else if (msg.what == LoopView.MSG_ITEM_SELECTED) {
            loopview.itemSelected();
        }
        super.handleMessage(msg);
    }
}
