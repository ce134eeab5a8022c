/*
 * Holds a long id that can be set only through the constructor and otherwise stays 0.
 */
package com.welroto.model.entity;

public class PreOrderEntity {
    private long id;

    public PreOrderEntity() {
    }

    public long getId() {
        return id;
    }

    public PreOrderEntity(long id) {
        this.id = id;
    }
}
