/*
 * Single shared holder of one ClientList, created lazily on the first getInstance call.
 */
package com.welroto.entitylists;

import com.welroto.model.entity.ClientEntity;

import java.util.ArrayList;

public class ClientListHolder {

    private static ClientListHolder instance;

    private ClientList clients;

    public static ClientListHolder getInstance() {
        if (instance == null) {
            instance = new ClientListHolder();
            instance.initClients();
        }
        return instance;
    }

    /**
     * An empty list is also replaced with a new one, so a ClientList fetched from getClients
     * before addClients may no longer be the one held.
     */
    private void initClients() {
        if (clients == null || clients.isEmpty()) {
            clients = new ClientList();
        }
    }

    public void clear() {
        clients.clear();
    }

    public ClientList getClients() {
        return clients;
    }

    public void addClients(ArrayList<ClientEntity> newClients) {
        initClients();
        clients.addAllEntities(newClients);
    }
}
