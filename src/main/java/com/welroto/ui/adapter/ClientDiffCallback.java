/*
 * Lets DiffUtil compare two lists of client orders: rows are the same item when their request ids
 * match, and unchanged when compareTo returns 0. A null list counts as empty.
 */
package com.welroto.ui.adapter;

import androidx.recyclerview.widget.DiffUtil;

import com.welroto.model.entity.ClientEntity;

import java.util.ArrayList;

class ClientDiffCallback extends DiffUtil.Callback {
    ArrayList<ClientEntity> newList, oldList;

    /**
     * Note the argument order is new list first, then old list.
     */
    public ClientDiffCallback(ArrayList<ClientEntity> newList, ArrayList<ClientEntity> oldList) {
        this.newList = newList;
        this.oldList = oldList;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return newList.get(newItemPosition).compareTo(oldList.get(oldItemPosition)) == 0;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Identity rests only on getIdRequest, so two entries with the same request id are treated
        // as one moved or updated row.
        return newList.get(newItemPosition).getIdRequest() == oldList.get(oldItemPosition).getIdRequest();
    }

    @Override
    public int getNewListSize() {
        return newList != null ? newList.size() : 0;
    }

    @Override
    public int getOldListSize() {
        return oldList != null ? oldList.size() : 0;
    }
}
