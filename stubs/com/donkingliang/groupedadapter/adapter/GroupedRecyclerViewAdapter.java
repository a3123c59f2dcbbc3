// Stand-in for GroupedRecyclerViewAdapter (com.github.donkingliang:GroupedRecyclerViewAdapter), which is on
// JitPack only and not served here.
// A RecyclerView adapter over groups: each group is an optional header row, its children and an
// optional footer row, laid out one after the other.
package com.donkingliang.groupedadapter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;

public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /** View types of header and footer rows; children take theirs from getChildType. */
    public static final int TYPE_HEADER = -1001, TYPE_FOOTER = -1002;
    private static final int HEADER = -1, FOOTER = -2;

    public interface OnChildClickListener {
        void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition);
    }

    protected Context mContext;
    private OnChildClickListener onChildClickListener;

    public GroupedRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    public abstract int getGroupCount();

    public abstract int getChildCount(int groupPosition);

    /** Whether the group starts with a header row. */
    public abstract boolean isGroupSelectable(int groupPosition);

    /** Whether the group ends with a footer row. */
    public abstract boolean isChildSelectable(int groupPosition);

    /** The layout of header rows. */
    public abstract int getGroupLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    /** The layout of child rows of the given type. */
    public abstract int getChildLayout(int viewType);

    public abstract void onBindGroupViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    public int getChildType(int groupPosition, int childPosition) {
        return 0;
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        onChildClickListener = listener;
    }

    private int groupSize(int group) {
        return (isGroupSelectable(group) ? 1 : 0) + getChildCount(group) + (isChildSelectable(group) ? 1 : 0);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int group = 0; group < getGroupCount(); group++) count += groupSize(group);
        return count;
    }

    /** {group, child} at an adapter position; child is HEADER or FOOTER for those rows. */
    private int[] locate(int position) {
        for (int group = 0; group < getGroupCount(); group++) {
            int size = groupSize(group);
            if (position < size) {
                int child = position - (isGroupSelectable(group) ? 1 : 0);
                return new int[]{group, child < 0 ? HEADER : child == getChildCount(group) ? FOOTER : child};
            }
            position -= size;
        }
        throw new IndexOutOfBoundsException("no row at " + position);
    }

    /** Whether the row at an adapter position is a group's header or footer. */
    public boolean isHeaderOrFooter(int position) {
        return locate(position)[1] < 0;
    }

    private int getPositionForChild(int groupPosition, int childPosition) {
        int position = 0;
        for (int group = 0; group < groupPosition; group++) position += groupSize(group);
        return position + (isGroupSelectable(groupPosition) ? 1 : 0) + childPosition;
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        return at[1] == HEADER ? TYPE_HEADER : at[1] == FOOTER ? TYPE_FOOTER : getChildType(at[0], at[1]);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_HEADER ? getGroupLayout(viewType)
                : viewType == TYPE_FOOTER ? getFooterLayout(viewType) : getChildLayout(viewType);
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int[] at = locate(position);
        if (at[1] == HEADER) {
            onBindGroupViewHolder(holder, at[0]);
        } else if (at[1] == FOOTER) {
            onBindFooterViewHolder(holder, at[0]);
        } else {
            if (onChildClickListener != null) holder.itemView.setOnClickListener(v -> {
                int[] now = locate(holder.getAdapterPosition());
                onChildClickListener.onChildClick(this, holder, now[0], now[1]);
            });
            onBindChildViewHolder(holder, at[0], at[1]);
        }
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public void notifyChildChanged(int groupPosition, int childPosition) {
        notifyItemChanged(getPositionForChild(groupPosition, childPosition));
    }

    /** The group may have changed size, so all rows are rebound. */
    public void notifyGroupChanged(int groupPosition) {
        notifyDataSetChanged();
    }

    /** The group is already gone from the data, so all rows are rebound. */
    public void notifyGroupRemoved(int groupPosition) {
        notifyDataSetChanged();
    }
}
