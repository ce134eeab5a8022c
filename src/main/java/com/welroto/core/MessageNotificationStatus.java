/*
 * Delivery and read states for message notifications, each giving its wire string through
 * getTypeString(); each _NOTE variant uses its base string with "note" appended, such as
 * "readnote".
 */
package com.welroto.core;

public enum MessageNotificationStatus {

    DELIVERED {
        @Override
        public String getTypeString() {
            return "delivered";
        }
    },
    DELIVERED_NOTE {
        @Override
        public String getTypeString() {
            return "deliverednote";
        }
    },
    READ {
        @Override
        public String getTypeString() {
            return "read";
        }
    },
    READ_NOTE {
        @Override
        public String getTypeString() {
            return "readnote";
        }
    };

    public abstract String getTypeString();
}
