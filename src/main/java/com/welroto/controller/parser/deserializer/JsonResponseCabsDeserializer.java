/*
 * Gson deserializer that maps the object with a plain Gson, trims ctime at its first dot and
 * builds a PriceEntity cost from the price and currency fields.
 */
package com.welroto.controller.parser.deserializer;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.welroto.model.entity.CurrencyEntity;
import com.welroto.model.entity.PriceEntity;
import com.welroto.model.entity.ResponseCabsEntity;

import java.lang.reflect.Type;

public class JsonResponseCabsDeserializer extends JsonFieldReader implements JsonDeserializer<ResponseCabsEntity> {
    @Override
    public ResponseCabsEntity deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        TypeToken<ResponseCabsEntity> token = new TypeToken<ResponseCabsEntity>() {};
        Gson gson = new Gson();
        ResponseCabsEntity entity = gson.fromJson(json, token.getType());
        entity.setTime(json.getAsJsonObject().get("ctime").getAsString().split("\\.")[0]);
        CurrencyEntity currency = new CurrencyEntity(entity.getCurrency(), entity.getCurrencySymbol());
        float myPrice = entity.getPrice();
        // A negative price leaves cost unset, while zero still gets one; for example -1 gives no
        // cost and 0 gives a cost of 0 in the response's currency.
        if (myPrice>=0){
            PriceEntity price = new PriceEntity();
            price.setPrice(myPrice);
            price.setCurrency(currency);
            entity.setCost(price);
        }

        return entity;
    }
}
