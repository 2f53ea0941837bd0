/*
 * Base for RecyclerView adapters: it holds a raw item list, offers typed reads by unchecked cast,
 * and connects row taps to one listener. Subclasses create BaseViewHolder rows and call
 * super.onBindViewHolder, so each holder records the position it was last bound at; onClick
 * reports that stored position.
 */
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

    /**
     * A raw list, so items of any type fit; their type is checked only when a cast result from
     * getItem is used.
     */
    protected List beans = new ArrayList();
    private OnRecyclerViewListener mOnRecyclerViewListener;

    public BaseRecyclerAdapter setOnRecyclerViewListener(OnRecyclerViewListener listener) {
        mOnRecyclerViewListener = listener;
        return this;
    }

    /**
     * Replaces the items held with these, so a reload shows each item once.
     */
    @SuppressWarnings("unchecked")
    public BaseRecyclerAdapter addItems(List items) {
        // Null leaves the items unchanged, while an empty list clears them.
        if (items != null) {
            beans.clear();
            beans.addAll(items);
            notifyDataSetChanged();
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    public <E> E getItem(int position) {
        // The cast is unchecked, so a wrong E fails with ClassCastException where the caller
        // assigns the result.
        return (E) beans.get(position);
    }

    @SuppressWarnings("unchecked")
    public <E> List<E> getItems() {
        // Returns the adapter's own list, not a copy; changes made through it need
        // notifyDataSetChanged.
        return (List<E>) beans;
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    /**
     * Subclasses call this first, so that each row's holder knows its position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder) holder).position = position;
        }
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Updated only on bind, so it holds the position as of the last bind.
         */
        protected int position;

        public BaseViewHolder(View itemView) {
            this(itemView, true, false);
        }

        public BaseViewHolder(View itemView, boolean clickable, boolean longClickable) {
            super(itemView);
            if (clickable) {
                itemView.setOnClickListener(this);
            }
            // The flag only enables long clicks; no long-click listener is set here.
            itemView.setLongClickable(longClickable);
        }

        @Override
        public void onClick(View v) {
            // Without a listener, a tap does nothing.
            if (mOnRecyclerViewListener != null) {
                mOnRecyclerViewListener.onItemClick(position);
            }
        }
    }
}
