/*
 * Single-method contract returning a value as bytes of escaped JSON.
 */
package com.dorvetec.txh.http.lib.loopj;

public interface JsonValueInterface {
    public byte[] getEscapedJsonValue();
}
