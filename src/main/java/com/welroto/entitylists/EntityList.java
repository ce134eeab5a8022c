/*
 * Thin wrapper around a List that the list classes here extend; subclasses reach the protected
 * list field directly.
 */
package com.welroto.entitylists;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class EntityList<T> {
    /**
     * Starts as an empty ArrayList, but setList and subclasses can replace it. getList returns
     * this same list, so changes made through it show up here.
     */
    protected List<T> list;

    public EntityList() {
        list = new ArrayList<>();
    }

    public int getSize() {
        return list.size();
    }

    public boolean isEmpty() {
        return list.isEmpty();
    }

    public void addEntity(T entity) {
        list.add(entity);
    }

    public void addEntityToStart(T entity) {
        list.add(0, entity);
    }

    public void addAllEntities(Collection<T> entities) {
        list.addAll(entities);
    }

    /**
     * Inserts at index 0 in the collection's iteration order, so the inserted items keep that
     * order at the front.
     */
    public void addAllEntitiesToStart(Collection<T> entities) {
        list.addAll(0, entities);
    }

    public void setEntity(int index, T entity) {
        list.set(index, entity);
    }

    public void removeEntity(int index) {
        list.remove(index);
    }

    public void removeEntity(T entity) {
        list.remove(entity);
    }

    public void clear() {
        list.clear();
    }

    public T getEntity(int index) {
        return list.get(index);
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
