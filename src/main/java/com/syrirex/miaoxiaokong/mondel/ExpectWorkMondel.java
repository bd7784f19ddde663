/*
 * Empty Serializable class declaring no fields or methods of its own.
 */
package com.syrirex.miaoxiaokong.mondel;

import java.io.Serializable;

public class ExpectWorkMondel implements Serializable {

}
