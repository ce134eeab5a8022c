/*
 * Loads the blacklist from the server, keeps blocked clients and drivers in one store, and drives
 * a list view plus a view for the selected entry. Requests go through RequestBuilder, which calls
 * back here. Send-start shows loading, success parses the list or reloads it after a removal, and
 * failure shows an error or opens the reconnect dialog. attachView must come before loadBlacklist,
 * and selectEntity must come before bindItemView or removeSelectedFromBlacklist, since those read
 * the selected entry. detach stops the current request and drops the list view.
 */
package com.welroto.controller.mvp;

import android.view.View;

import com.welroto.BaseNabiApplication;
import com.welroto.controller.parser.ApiResponseParser;
import com.welroto.core.ConnectionDialogHelper;
import com.welroto.model.enums.RequestType;
import com.welroto.entitylists.EntityList;
import com.welroto.model.entity.ClientEntity;
import com.welroto.model.entity.DriverEntity;
import com.welroto.model.entity.UserEntity;
import com.welroto.netcore.http.RequestBuilder;

import java.util.ArrayList;
import java.util.Collection;

public class BlacklistPresenter implements RequestBuilder.RequestCallback
{
    /**
     * Null until the first successful list response. It is rebuilt on each response, which drops
     * any selection.
     */
    private EntityStore blacklistEntities;
    private BlacklistView blacklistView;
    /**
     * Set by bindItemView and cleared by clearSelection. Add and remove callbacks report to it.
     */
    private BlacklistItemView itemView;
    /**
     * Holds only the latest builder; each request method replaces it.
     */
    private RequestBuilder requestBuilder;

    public BlacklistPresenter()
    {
        //ничего не делаем
    }

    private void parseBlacklist(String jsonResponse)
    {
        ApiResponseParser parser = new ApiResponseParser();
        blacklistEntities = new EntityStore();

        //заполняем список из клиентов из черного списка
        ArrayList<ClientEntity> clients = parser.parseBlacklistCustomers(jsonResponse);
        blacklistEntities.addEntities(clients);

        ArrayList<DriverEntity> drivers = parser.parseBlacklistDrivers(jsonResponse);
        // Clients are added first, then drivers, so driver rows follow all client rows.
        blacklistEntities.addEntities(drivers);

        // blacklistView must be attached by the time the response arrives.
        if(!blacklistEntities.isEmpty()) {
            blacklistView.showList();
        }
        else blacklistView.showEmpty();
    }

    private void stopRequests()
    {
        if(requestBuilder!=null)
        {
            requestBuilder.stopObserverWork();
            requestBuilder.unregisterRequestBuilder();
        }
    }

    private void clearView()
    {
        blacklistView = null;
    }

    /** отправляет запрос на получение черного списка и устанавливает слушатель**/
    public void loadBlacklist()
    {
        requestBuilder = new RequestBuilder(this);
        requestBuilder.buildGetBlacklist();
    }


    /** текущий размер списка черного списка**/
    public int getBlacklistSize()
    {
        // Needs a parsed list; before the first response the store is null.
        return blacklistEntities.getSize();
    }

    public void bindItemView(BlacklistItemView itemView)
    {
        this.itemView = itemView;

        // Reads the selected entry, so selectEntity must run first.
        itemView.showImage(blacklistEntities.getSelected().getImageName());

        // Falls back to the numeric id when the entry has no name.
        if(blacklistEntities.getSelected().hasName())
            itemView.showName(blacklistEntities.getSelected().getName());
        else itemView.showId(blacklistEntities.getSelected().getId());

        if(blacklistEntities.getSelected().isDriver())
        {
            DriverEntity driver = (DriverEntity) blacklistEntities.getSelected();

            // Car details appear only for drivers that have a car. The text joins brand, model and
            // number with single spaces.
            if (driver.getDriverCar() != null)
            {
                String carInfo = driver.getDriverCar().getCarBrand()
                        + " " + driver.getDriverCar().getCarModel()
                        + " " + driver.getDriverCar().getCarNumber();
                itemView.showCarInfo(carInfo);
            }
        }
    }

    public void bindClientItem(int position, ClientItemView clientItemView)
    {
        if(blacklistEntities.getEntityAt(position).hasName())
            clientItemView.showName(blacklistEntities.getEntityAt(position).getName());
        else clientItemView.showId(blacklistEntities.getEntityAt(position).getId());

        if(blacklistEntities.getEntityAt(position).hasImageName())
        {
            clientItemView.showImage(blacklistEntities.getEntityAt(position).getImageName());
        }
        else clientItemView.showDefaultImage();

        // The toggled part is shown only on driver rows and removed from the layout on client
        // rows.
        clientItemView.setVisibility(blacklistEntities.getEntityAt(position).isDriver()? View.VISIBLE: View.GONE);
    }

    /** обнуляет все связи**/
    public void detach()
    {
        stopRequests();
        clearView();
    }

    public void removeSelectedFromBlacklist()
    {
        requestBuilder = new RequestBuilder(this);
        // Drivers and clients are removed through different requests, both keyed by the selected
        // entry's id.
        if(blacklistEntities.getSelected().isDriver())
        {
            requestBuilder.buildRemoveFromBlacklistAlt(blacklistEntities.getSelected().getId());
        }
        else
        {
            requestBuilder.buildRemoveFromBlacklist(blacklistEntities.getSelected().getId());
        }
    }

    public void selectEntity(int position)
    {
        blacklistEntities.selectAt(position);
        blacklistView.showId(blacklistEntities.getSelected().getId());

    }

    public void showSelectedImage()
    {
        // Shows nothing when the selected entry has no image name. By contrast, showImage passes
        // the name without checking it.
        if(blacklistEntities.getSelected().hasImageName())
        {
            blacklistView.showImage(blacklistEntities.getSelected().getImageName());
        }
    }

    public void showImage(int position)
    {
        blacklistView.showImage(blacklistEntities.getEntityAt(position).getImageName());
    }

    public void attachView(BlacklistView blacklistView)
    {
        this.blacklistView = blacklistView;
    }

    public void clearSelection()
    {
        itemView = null;
        // Drops both the row view and the selected entry, so later remove or bind calls need a new
        // selection.
        blacklistEntities.clearSelected();
    }

    @Override
    public void onAnswerGetFailed(RequestType whatRequest, int answerCode)
    {
        // Code 4 opens the reconnect dialog for any request type, and no view is shown an error.
        if (answerCode == 4)
        {
            ConnectionDialogHelper.getInstance().reconnect(BaseNabiApplication.getContext());
        } else
        {
            switch (whatRequest)
            {
                case GET_BLACKLIST:
                    blacklistView.showError();
                    break;
                case ADD_TO_BLACKLIST:
                case REMOVE_FROM_BLACKLIST:
                    // Add and remove errors go to the row view, so bindItemView must have set it.
                    itemView.showError();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onAnswerGetSucceeded(String response, RequestType whatRequest)
    {
        switch (whatRequest)
        {
        case GET_BLACKLIST:
            parseBlacklist(response);
            break;
        case REMOVE_FROM_BLACKLIST:
            // After a removal the whole list is fetched again, which replaces the store and clears
            // the selection.
            itemView.onRemoved();
            loadBlacklist();
            break;
        default:
            break;
        }
    }

    @Override
    public void onRequestSendStarted(RequestType whatRequest)
    {
        switch (whatRequest)
        {
        case GET_BLACKLIST:
            blacklistView.showLoading();
            break;
        case ADD_TO_BLACKLIST:
        case REMOVE_FROM_BLACKLIST:
            // Falls through to default, which does nothing more.
            itemView.showLoading();
        default:
            break;
        }
    }

    /**Сохраняет список блек листа**/
    public static class EntityStore<K extends UserEntity>
    {
        /**
         * Points at an entry of the list. selectAt replaces it, and clearSelected sets it to null.
         */
        private K selected;
        EntityList<K> entities = new EntityList<>();

        public void addEntities(Collection<K> entityCollection){entities.addAllEntities(entityCollection);}

        public void clearSelected()
        {
            selected = null;
        }

        public K getEntityAt(int position){return entities.getEntity(position);}

        public K getSelected()
        {
            return selected;
        }

        public boolean isEmpty()
        {
            return entities.isEmpty();
        }

        public void selectAt(int position)
        {
            // position must be a valid index into the list.
            selected = entities.getEntity(position);
        }

        public int getSize() {return entities.getSize();}
    }
}
