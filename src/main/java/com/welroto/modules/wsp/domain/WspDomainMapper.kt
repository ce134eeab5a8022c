/*
 * Converts a domain message into its Gson entity form. mapWspMessageToEntity copies the url and
 * message id, wraps the command string in a new CommandEntity, and converts receivers one at a
 * time through mapReceivers and mapReceiver. The helpers are private and keep no state, and
 * @JvmStatic lets Java callers use the public method as a static.
 */
package com.welroto.modules.wsp.domain

import com.welroto.modules.wsp.data.WspMessageEntity
import com.welroto.modules.wsp.data.WspMessageReceiverEntity

class WspDomainMapper {
    companion object {
        private fun mapReceivers(receivers: List<WspMessageReceiverDomain>): List<WspMessageReceiverEntity> {
            val receiversEntity = ArrayList<WspMessageReceiverEntity>()

            for(r in receivers) {
                receiversEntity.add(mapReceiver(r))
            }

            return receiversEntity
        }

        private fun mapReceiver(receiver: WspMessageReceiverDomain): WspMessageReceiverEntity {
            return WspMessageReceiverEntity(receiver.id, receiver.type)
        }

        @JvmStatic
        fun mapWspMessageToEntity(messageDomain: WspMessageDomain): WspMessageEntity {
            val messageEntity = WspMessageEntity()
            messageEntity.url = messageDomain.url
            messageEntity.requestId = messageDomain.messageId

            // A CommandEntity is attached even when the domain command is null, so the entity's
            // command field is never null.
            val command = WspMessageEntity.CommandEntity()
            command.command = messageDomain.command

            messageEntity.command = command

            // Null receivers leave the entity field null; an empty list maps to an empty list.
            if(messageDomain.receivers != null) {
                var receivers = mapReceivers(messageDomain.receivers)
                messageEntity.receivers = receivers
            }

            return messageEntity
        }
    }
}
