/*
 * Language entries with a selected flag. Codes and localized names are read out as string lists,
 * and a comma-separated code string marks matching entries as selected.
 */
package com.welroto.entitylists;

import android.text.TextUtils;

import com.welroto.model.entity.LanguageEntity;

import java.util.Collections;
import java.util.List;

public class LanguageList extends EntityList<LanguageEntity> {

    /**
     * Maps each element through an RxJava Flowable and waits on the calling thread for the full
     * list; a null source gives an empty list.
     */
    private <T, E> List<E> mapToList(Iterable<T> iterable, io.reactivex.functions.Function<T, E> mapFunction) {
        if (iterable == null) {
            return Collections.emptyList();
        }

        return io.reactivex.Flowable.fromIterable(iterable)
                .map(mapFunction)
                .toList()
                .blockingGet();
    }

    private <T, E> List<E> mapSelectedToList(Iterable<T> iterable, io.reactivex.functions.Function<T, E> mapFunction) {
        if (iterable == null) {
            return Collections.emptyList();
        }

        return io.reactivex.Flowable.fromIterable(iterable)
                .filter(obj -> ((LanguageEntity) obj).isSelected())
                .map(mapFunction)
                .toList()
                .blockingGet();
    }

    public List<String> getCodes() {
        return mapToList(list, LanguageEntity::getCode);
    }

    public List<String> getLocalizedNames() {
        return mapToList(list, LanguageEntity::getLocalizedName);
    }

    public List<LanguageEntity> getSelectedLanguages() {
        return mapSelectedToList(list, language -> language);
    }

    public void selectByCodes(String codes) {
        if (TextUtils.isEmpty(codes)) {
            return;
        }
        if (list == null) {
            return;
        }

        // Codes match exactly, with no trimming: "en,de" selects both, while "en, de" leaves de
        // unselected because of the space. Entries are only ever set, never cleared, so earlier
        // selections stay.
        String[] array = codes.split(",");
        for (LanguageEntity language : list) {
            for (String code : array) {
                if (code.equals(language.getCode())) {
                    language.setSelected();
                }
            }
        }
    }
}
