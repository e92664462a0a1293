/*
 * Turns Android view focus changes into per-id onFocus and onFocusLost callbacks, posted to each
 * view's message queue. setOnFocusChanged keeps one Item per id and puts one inner listener on
 * each view, rebinding it when the view is reused for another id. Focus loss is posted after
 * mDelayMsecs, so if the same id regains focus within that window, the pending loss is cancelled
 * and no new onFocus is sent.
 */
package com.elletec.util;

import android.view.View;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class ViewFocusListener {
    /**
     * Only the first callback given for an id is kept; later calls with that id reuse its Item.
     */
    private final Map<Object, Item> mItemMap = new HashMap<>();
    private final long mDelayMsecs;

    private Object mLastAcqId;
    private Object mLastLostId;
    private View mLastView;


    public ViewFocusListener(long mDelayMsecs) {
        this.mDelayMsecs = mDelayMsecs;
    }


    /**
     * A view that already has this class's listener for another id is rebound to the new id. If
     * the old id still held focus, its loss is posted at once with the given data and the new id
     * is reported as focused, because the view itself never changed focus.
     */
    public void setOnFocusChanged(final Object id, View itemView, Object data, Callback callback) {
        if (!mItemMap.containsKey(id)) {
            mItemMap.put(id, new Item(id, callback));
        }
        View.OnFocusChangeListener focusListener = itemView.getOnFocusChangeListener();
        if (focusListener instanceof OnFocusChangeListener) {
            OnFocusChangeListener listener = (OnFocusChangeListener) focusListener;
            Object lastId = listener.mId;
            if (!Objects.equals(lastId, id)) {
                Item lastItem = mItemMap.get(lastId);
                if (!lastItem.hasFocus) {
                    listener.mId = id;
                } else {
                    mLastLostId = id;
                    lastItem.hasFocus = false;
                    lastItem.lostFocusTime = System.currentTimeMillis();
                    lastItem.postFocusLost(itemView, data, 0);

                    Item currentItem = mItemMap.get(id);
                    mLastAcqId = id;
                    currentItem.hasFocus = true;
                    currentItem.hasFocusTime = System.currentTimeMillis();
                    currentItem.postFocus(itemView);

                    listener.mId = id;
                }
            }
        } else {
            // A view with no listener, or with a listener of another type, gets a new one,
            // replacing the old.
            itemView.setOnFocusChangeListener(new OnFocusChangeListener(id));
        }
    }


    /**
     * Builds the runnable but does not post it; the data is read from the last view now, not when
     * it runs. Returns null before any focus change has been seen.
     */
    public Runnable clearCurrentFocusRunnable() {
        if (mLastView != null && mItemMap.containsKey(mLastAcqId)) {
            Item item = mItemMap.get(mLastAcqId);
            if (item == null) return null;
            else return item.focusLostRunnable(item.mCallback.getData(mLastView));
        }
        return null;
    }


    public interface Callback {
        void onFocus(Object id);
        void onFocusLost(Object id, Object data);
        Object getData(View view);
    }


    private static class Item {
        Runnable mLastFocusLostRunnable;
        Callback mCallback;

        Object id;
        boolean hasFocus = false;
        long hasFocusTime = 0;
        long lostFocusTime = 0;

        Item(Object id, Callback callback) {
            this.id = id;
            mCallback = callback;
        }

        Runnable focusRunnable() {
            return () -> mCallback.onFocus(id);
        }

        void postFocus(View view) {
            view.post(focusRunnable());
        }

        Runnable focusLostRunnable(Object data) {
            return new Runnable() {
                final Object mData = data;
                @Override
                public void run() {
                    mCallback.onFocusLost(id, mData);
                }
            };
        }

        void postFocusLost(View view, Object data, long msec) {
            Runnable runnable = focusLostRunnable(data);
            // Only the newest runnable is kept, so cancelFocusLost can remove only that one.
            mLastFocusLostRunnable = runnable;
            if (msec > 0) view.postDelayed(runnable, msec);
            else view.post(runnable);
        }

        void postFocusLost(View view, long msec) {
            // Data is read at the moment of loss, so the callback gets the view's state from then.
            postFocusLost(view, mCallback.getData(view), msec);
        }

        void cancelFocusLost(View view) {
            if (mLastFocusLostRunnable != null) view.removeCallbacks(mLastFocusLostRunnable);
        }
    }


    private class OnFocusChangeListener implements View.OnFocusChangeListener {
        Object mId;

        OnFocusChangeListener(Object id) {
            mId = id;
        }

        @Override
        public void onFocusChange(View view, boolean isFocus) {
            mLastView = view;
            Item item = mItemMap.get(mId);
            if (isFocus) {
                mLastAcqId = mId;
                item.hasFocus = true;
                item.hasFocusTime = System.currentTimeMillis();
                // With mDelayMsecs 300, losing focus at 1000 and regaining it at 1100 gives 100 <
                // 300. onFocus is then skipped, and the loss pending until 1300 is cancelled
                // below.
                if (!Objects.equals(mId, mLastLostId) ||
                        System.currentTimeMillis()-item.lostFocusTime >= mDelayMsecs) {
                    item.postFocus(view);
                }
                if (Objects.equals(mLastLostId, item.id) &&
                        System.currentTimeMillis()-item.lostFocusTime < mDelayMsecs) {
                    item.cancelFocusLost(view);
                }
            }
            else {
                mLastLostId = mId;
                item.hasFocus = false;
                item.lostFocusTime = System.currentTimeMillis();
                // Delayed so a quick regain can cancel it.
                item.postFocusLost(view, mDelayMsecs);
            }
        }
    }
}
