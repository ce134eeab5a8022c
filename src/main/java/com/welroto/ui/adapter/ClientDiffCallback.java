package com.welroto.ui.adapter;

import androidx.recyclerview.widget.DiffUtil;

import com.welroto.model.entity.ClientEntity;

import java.util.ArrayList;

/**
 * Both lists may be null, and the size methods then report 0 items.
 */
class ClientDiffCallback extends DiffUtil.Callback {
    ArrayList<ClientEntity> oldList, newList;

    public ClientDiffCallback(ArrayList<ClientEntity> oldList, ArrayList<ClientEntity> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return oldList.get(newItemPosition).compareTo(newList.get(oldItemPosition)) == 0;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Compares the request ids of the two entries as primitive long values.
        return oldList.get(newItemPosition).getIdRequest() == newList.get(oldItemPosition).getIdRequest();
    }

    @Override
    public int getNewListSize() {
        return oldList != null ? oldList.size() : 0;
    }

    @Override
    public int getOldListSize() {
        return newList != null ? newList.size() : 0;
    }
}
