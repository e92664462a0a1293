/*
 * Reports user-visible text edits on TextViews tagged with an id, while ignoring the first change
 * after a view is tagged or re-tagged. Each view gets one Watcher, kept in a map so re-registering
 * only swaps the id and resets its baseline text. A change is reported only when a baseline exists
 * and the new text differs from it. This lets the same view be reused for different items, for
 * example in a recycled list, without the text loaded for a new item being reported as an edit.
 */
package com.elletec.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class TextChangedListener {
    public interface Callback{
        void onTextChanged(TextView txtView, Object id, Editable strEdit);
    }
    private final Callback mCallback;
    /**
     * One watcher per view, so a view is never given a second TextWatcher by this class.
     */
    private final Map<TextView,Watcher> mWatcherMap = new HashMap<>();


    private class Watcher implements TextWatcher {
        TextView mView;
        Object mId;
        Object mPreId;
        String mPre = null;

        Watcher(TextView view, Object id){
            mView = view;
            mId = id;
            mPreId = mId;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable strEdit) {
            // A null id switches reporting off for the view without removing its watcher.
            if (mId == null){
                return;
            }
            // An id change, or the first change with no baseline, only records the text. For
            // example, after tagging, setText("a") stores "a" silently, and then typing "ab"
            // reports.
            if (!mId.equals(mPreId)){
                mPreId = mId;
                mPre = null;
            } else {
                // Identical text, for example setText with the same string, updates nothing and
                // does not call back.
                if (mPre != null && !strEdit.toString().equals(mPre)){
                    if (mCallback != null) {
                        mCallback.onTextChanged(mView, mId, strEdit);
                    }
                }
                mPre = strEdit.toString();
            }
        }

    };
    public TextChangedListener(Callback callback){
        mCallback = callback;
    }
    /**
     * Re-tagging an existing view resets its baseline, so the next change, usually the new item's
     * text being set, is not reported.
     */
    public void setTextChangedListener(TextView view, Object id)  {
        if (mWatcherMap.containsKey(view)){
            Watcher watcher = mWatcherMap.get(view);
            watcher.mId = id;
            watcher.mPre = null;
            return;
        }
        Watcher watcher = new Watcher(view,id);
        mWatcherMap.put(view, watcher);
        view.addTextChangedListener(watcher);
    }

}
