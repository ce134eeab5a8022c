package com.welroto.modules.wsp.domain;

/**
 * Thrown when a WSP answer cannot be parsed or lacks a required field; the message is the raw
 * answer.
 */
public class WspException extends RuntimeException {

    public WspException(WspErrorDomain error) {
        super(error.getErrorRaw());
    }
}
