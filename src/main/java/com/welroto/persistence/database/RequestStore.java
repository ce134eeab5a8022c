/*
 * Static helpers that pass request checks, reads, saves and deletions straight to the shared
 * DBHandler instance, so callers never hold a database handle themselves.
 */
package com.welroto.persistence.database;

import com.welroto.model.entity.RequestEntity;

public class RequestStore {

    public static boolean hasRequest(long id) {

        // True exactly when DBHandler's hasNoRequest reports false for this id.
        return !DBHandler.getInstance().hasNoRequest(id);
    }

    /**
     * Removes all requests from DB
     */
    public static void clearRequests(){
        DBHandler.getInstance().clearRequests();
    }

    public static void deleteRequest(long requestId){
        DBHandler.getInstance().deleteRequest(requestId);
    }

    public static RequestEntity getRequest(long id){
        return DBHandler.getInstance().getRequestById(id);
    }

    public static boolean saveRequest(RequestEntity requestEntity){
        // Returns whatever insertRequestIfAbsent reports for this entity.
        return DBHandler.getInstance().insertRequestIfAbsent(requestEntity);
    }
}
