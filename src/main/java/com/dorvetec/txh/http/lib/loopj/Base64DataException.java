/*
 * Checked IOException subtype holding nothing beyond its detail message.
 */
package com.dorvetec.txh.http.lib.loopj;

import java.io.IOException;

public class Base64DataException extends IOException {

    public Base64DataException(String detailMessage) {
        super(detailMessage);
    }
}
