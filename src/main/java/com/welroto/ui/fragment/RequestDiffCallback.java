package com.welroto.ui.fragment;

import androidx.recyclerview.widget.DiffUtil;

import com.welroto.model.entity.RequestEntity;

import java.util.ArrayList;

/**
 * The constructor takes the new list first, then the old one. The old list is read during
 * calculateDiff, so it must not change until the diff is dispatched.
 */
class RequestDiffCallback extends DiffUtil.Callback {

    ArrayList<RequestEntity> oldList;
    ArrayList<RequestEntity> newList;

    public RequestDiffCallback(ArrayList<RequestEntity> newRequests, ArrayList<RequestEntity> oldRequests){
        this.newList = newRequests;
        this.oldList = oldRequests;
    }

    // Entries match when compareTo reports them equal
    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return (this.newList.get(newItemPosition).compareTo(this.oldList.get(oldItemPosition))) == 0;
    }

    // Entries match when their request ids are equal
    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return (this.newList.get(newItemPosition).getRequestId()) == ((this.oldList.get(oldItemPosition)).getRequestId());
    }

    // Size of the new list
    @Override
    public int getNewListSize() {
        return this.newList != null ? this.newList.size() : 0;
    }

    // Size of the old list
    @Override
    public int getOldListSize() {
        return this.oldList != null ? this.oldList.size() : 0;
    }
}
