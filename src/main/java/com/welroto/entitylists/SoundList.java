/*
 * Holds one sound setting per OrderEvent. The constructor takes the list saved in preferences when
 * there is one, and otherwise builds defaults in OrderEvent order. Each getter searches by target
 * type and falls back to the entry at that event's ordinal.
 */
package com.welroto.entitylists;

import androidx.annotation.RawRes;

import com.welroto.model.enums.OrderEvent;
import com.welroto.model.entity.SoundEntity;
import com.welroto.persistence.preferences.PreferencesManager;
import com.netfi.delivery.courier.R;

import java.util.List;

public class SoundList extends EntityList<SoundEntity> {

    public SoundList() {
        super();

        loadDefaults();
    }

    @RawRes
    private int soundResId(OrderEvent sourceType) {
        switch (sourceType) {
            case NOTIFICATION:
                return 0;
            case ASAP_ORDER:
                return R.raw.simple_order_sound;
            case PRE_BOOKING_ORDER:
                return R.raw.preorder_sound;
            case CANCELLATION:
                return 0;
            default:
                return 0;
        }
    }

    private void loadDefaults() {
        List<SoundEntity> savedEvents = PreferencesManager.getInstance().getAlertSoundList();
        if (!savedEvents.isEmpty()) {
            // The saved list replaces the default one as is, with no check that every event is
            // present.
            list = savedEvents;
            return;
        }

        OrderEvent[] types = OrderEvent.values();
        for (int index = 0; index < types.length; index++) {
            SoundEntity defaultEvent = new SoundEntity();
            OrderEvent soundType = types[index];
            defaultEvent.setDefault();
            // The stored type value is the event's index in OrderEvent.values(), so in the default
            // list entry i belongs to event i.
            defaultEvent.setSoundTargetTypeValue(index);
            defaultEvent.setDefaultSoundRes(soundResId(soundType));
            list.add(defaultEvent);
        }
    }

    public SoundEntity getAsapSound() {
        for (SoundEntity sound : list) {
            if (sound.getSoundTargetType().equals(OrderEvent.ASAP_ORDER)) {
                return sound;
            }
        }
        // Reached only when no entry has the ASAP type. This index fits the default list but
        // throws if a saved list is shorter than the ordinal.
        return list.get(OrderEvent.ASAP_ORDER.ordinal());
    }

    public SoundEntity getCancellationSound() {
        for (SoundEntity sound : list) {
            if (sound.getSoundTargetType().equals(OrderEvent.CANCELLATION)) {
                return sound;
            }
        }
        return list.get(OrderEvent.CANCELLATION.ordinal());
    }

    public SoundEntity getNotificationSound() {
        for (SoundEntity sound : list) {
            if (sound.getSoundTargetType().equals(OrderEvent.NOTIFICATION)) {
                return sound;
            }
        }
        return list.get(OrderEvent.NOTIFICATION.ordinal());
    }

    public SoundEntity getPreBookingSound() {
        for (SoundEntity sound : list) {
            if (sound.getSoundTargetType().equals(OrderEvent.PRE_BOOKING_ORDER)) {
                return sound;
            }
        }
        return list.get(OrderEvent.PRE_BOOKING_ORDER.ordinal());
    }

    /**
     * Resets each entry in memory; nothing here writes the result back to preferences.
     */
    public void resetDefaults() {
        for (SoundEntity sound : list) {
            sound.setDefault();
        }
    }
}
