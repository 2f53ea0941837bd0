package com.ralledex.mk_view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the list's items and reports a tap on a row to the listener with the row's position.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnRecyclerViewListener {
        void onItemClick(int position);
    }

    private final ArrayList<Object> mItems = new ArrayList<>();
    private OnRecyclerViewListener mOnRecyclerViewListener;

    public BaseRecyclerAdapter setOnRecyclerViewListener(OnRecyclerViewListener listener) {
        mOnRecyclerViewListener = listener;
        return this;
    }

    /**
     * Appends to the items already held.
     */
    public void addItems(List<?> items) {
        if (items != null) {
            mItems.addAll(items);
            notifyDataSetChanged();
        }
    }

    @SuppressWarnings("unchecked")
    public <E> E getItem(int position) {
        return (E) mItems.get(position);
    }

    @SuppressWarnings("unchecked")
    public <E> List<E> getItems() {
        return (List<E>) mItems;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public BaseViewHolder(View itemView) {
            this(itemView, true, false);
        }

        public BaseViewHolder(View itemView, boolean clickable, boolean longClickable) {
            super(itemView);
            if (clickable) {
                itemView.setOnClickListener(this);
            }
            itemView.setLongClickable(longClickable);
        }

        @Override
        public void onClick(View v) {
            if (mOnRecyclerViewListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                mOnRecyclerViewListener.onItemClick(getAdapterPosition());
            }
        }
    }
}
