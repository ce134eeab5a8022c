package com.welroto.core;

/**
 * Has no members and is visible only within com.welroto.core.
 */
class ReservedHolder {
}
