/*
 * Turns a list of T into rows for a RecyclerView. getItemCount and getItemViewType reserve
 * position 0 for the header view when one is set. onCreateViewHolder either wraps that single view
 * or inflates getLayoutId(). The framework's onBindViewHolder then shifts the position by the
 * header count and hands the item to the subclass's abstract bind. NViewHolder keeps each row's
 * view lookups so repeated binds skip the tree search.
 */
package com.brisara.basic.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over mList with one item layout and an optional header row. Positions
 * handed to onBindViewHolder and to the listener count items only, never the header.
 */
public abstract class NAdapter<T> extends RecyclerView.Adapter<NAdapter.NViewHolder> {

    /**
     * Type 1 is returned only for position 0 while a header is set; every other position is an
     * item.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEADER = 1;

    protected Context mContext;
    /**
     * addData copies the given list's elements in, so later changes to the caller's list are not
     * seen until passed again.
     */
    protected List<T> mList = new ArrayList<>();
    private int mLayoutId;
    private OnItemClickListener<T> mListener;
    private View mHeaderView;

    /**
     * For subclasses that override getLayoutId().
     */
    public NAdapter(Context context, OnItemClickListener<T> listener) {
        this(context, 0, listener);
    }

    public NAdapter(Context context, int layoutId, OnItemClickListener<T> listener) {
        mContext = context;
        mLayoutId = layoutId;
        mListener = listener;
    }

    /**
     * Read when rows are created, not in the constructor, so a subclass may back it with its own
     * field.
     */
    protected int getLayoutId() {
        return mLayoutId;
    }

    public abstract void onBindViewHolder(NViewHolder holder, T t, int position);

    /**
     * A null list adds nothing but still redraws, which lets replaceData(null) show an emptied
     * list.
     */
    public void addData(List<T> list) {
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Clears first and then goes through addData, so one notifyDataSetChanged covers both steps.
     */
    public void replaceData(List<T> list) {
        mList.clear();
        addData(list);
    }

    public boolean hasHeader() {
        return mHeaderView != null;
    }

    /**
     * Passing null removes the header; either way every row is redrawn, because all item positions
     * shift by one.
     */
    public void addHeaderView(View header) {
        mHeaderView = header;
        notifyDataSetChanged();
    }

    private int headerCount() {
        return mHeaderView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // Example: 5 items with a header gives 6 rows, positions 0 to 5.
        return mList.size() + headerCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position < headerCount() ? TYPE_HEADER : TYPE_ITEM;
    }

    @NonNull
    @Override
    public NViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // A view built in code may have no layout params, and RecyclerView needs its own kind,
            // so a full-width, wrap-height set is given; params already present are kept.
            if (mHeaderView.getLayoutParams() == null) {
                mHeaderView.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new NViewHolder(mHeaderView);
        }
        // parent supplies layout params, but attachToRoot is false because RecyclerView attaches
        // rows itself.
        return new NViewHolder(LayoutInflater.from(mContext).inflate(getLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull NViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        // Example: with a header, adapter position 3 is mList index 2; without one it is index 3.
        final int itemPosition = position - headerCount();
        final T t = mList.get(itemPosition);
        // Set again on every bind, so the captured item and index match the data now in this
        // holder, not an earlier row that used it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClick(v, t, itemPosition);
            }
        });
        // Runs after the click listener is set, so a subclass that sets its own listener on
        // itemView replaces this one.
        onBindViewHolder(holder, t, itemPosition);
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, T t, int position);
    }

    public static class NViewHolder extends RecyclerView.ViewHolder {

        private final SparseArray<View> mViews = new SparseArray<>();

        public NViewHolder(View itemView) {
            super(itemView);
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int id) {
            View view = mViews.get(id);
            if (view == null) {
                // Looked up once in this row and kept, so later binds of the same holder skip the
                // search.
                view = itemView.findViewById(id);
                mViews.put(id, view);
            }
            // The caller's chosen type must match the real view, or a ClassCastException shows up
            // where the result is assigned.
            return (V) view;
        }

        public void setText(int id, CharSequence text) {
            TextView textView = getView(id);
            textView.setText(text);
        }
    }
}
