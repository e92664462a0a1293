/*
 * Shows icon-and-text items as a grid in a drop-down popup anchored to a view. Items are added
 * with the chainable addItem and kept in mItems, which the inner adapter reads; show builds the
 * popup on first use, sizes the grid to the current item count on every call and refreshes the
 * adapter. A tap on an item runs its ItemOnClick and closes the popup only when that returns true.
 */
package com.elletec.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elletec.easedrop.R;

import java.util.ArrayList;
import java.util.List;

public class ContextGridMenu {
    private final List<Item> mItems = new ArrayList<>();
    private PopupWindow mPopup;
    private View mView;
    private final Context mContext;
    private final ItemAdapter mAdapter = new ItemAdapter();
    private final int mMaxColumnItems;
    public ContextGridMenu(Context context, int maxColumnItems){
        mContext = context;
        mMaxColumnItems = maxColumnItems;
    }

    /**
     * Does not refresh a grid already on screen; the change appears at the next show.
     */
    public void clear()
    {
        mItems.clear();
    }

    public ContextGridMenu addItem(String text, int icon, ItemOnClick onClick){
        Item item = new Item();
        item.text = text;
        item.icon = icon;
        item.onClick = onClick;
        mItems.add(item);
        return this;
    }

    public void show(View anchor, int xoffset, int yoffset, PopupWindow.OnDismissListener onDismissListener){
        // The popup and its inflated view are built once and reused by later shows; the fourth
        // argument makes the popup focusable.
        if( mPopup == null ) {
            mView = View.inflate(mContext, R.layout.context_grid_menu, null);
            GridView gv = mView.findViewById(R.id.gridMenu);
            gv.setAdapter(mAdapter);
            mPopup = new PopupWindow(mView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        GridView gv = mView.findViewById(R.id.gridMenu);
        // Columns are capped at mMaxColumnItems and the width set to fit them: 5 items with a cap
        // of 3 give 3 columns and a width of 3 times spacing plus column width. With no items
        // AUTO_FIT is used and the width is left as it was.
        int col = Math.min(mItems.size(), mMaxColumnItems);
        gv.setNumColumns(col <= 0 ? GridView.AUTO_FIT : col);
        if( col > 0 ) {
            int itemWidth = gv.getRequestedHorizontalSpacing() + gv.getRequestedColumnWidth();
            ViewGroup.LayoutParams layout = gv.getLayoutParams();
            layout.width = col * itemWidth;
            gv.setLayoutParams(layout);
        }
        mPopup.setOnDismissListener(onDismissListener);
        mPopup.showAsDropDown(anchor, xoffset, yoffset);
        mAdapter.update();
    }

    public void dismiss(){
        if( mPopup != null ){
            mPopup.dismiss();
        }
    }

    private class ItemAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if( convertView == null ){
                convertView = View.inflate(mContext, R.layout.context_grid_menu_item, null);
            }
            Item item = (Item) getItem(position);
            ((ImageView)convertView.findViewById(R.id.imgItem)).setImageResource(item.icon);
            ((TextView)convertView.findViewById(R.id.txtItem)).setText(item.text);
            // The listener is replaced on every call, so a recycled view runs the item now at its
            // position; a null ItemOnClick or a false return leaves the popup open.
            convertView.setOnClickListener((view)-> {
                if( item.onClick != null && item.onClick.onClick() ){
                    if( mPopup != null )
                        mPopup.dismiss();
                }
            });
            return convertView;
        }

        public void update() {
            notifyDataSetChanged();
        }
    }
    public interface ItemOnClick{
        boolean onClick();
    }
    private static class Item
    {
        public String text;
        public int icon;
        ItemOnClick onClick;
    }
}
