/*
 * Lifecycle states of a message, each mapped by getTypeString() to a lowercase wire string, for
 * example READ to "read".
 */
package com.welroto.core;

public enum MessageStatus {

    NEW {
        @Override
        public String getTypeString() {
            return "new";
        }
    },
    DELIVERED {
        @Override
        public String getTypeString() {
            return "delivered";
        }
    },
    READ {
        @Override
        public String getTypeString() {
            return "read";
        }
    };

    public abstract String getTypeString();
}
