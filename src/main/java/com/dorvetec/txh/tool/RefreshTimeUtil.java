/*
 * Declares an empty class with no members.
 */
package com.dorvetec.txh.tool;

public class RefreshTimeUtil {
}
