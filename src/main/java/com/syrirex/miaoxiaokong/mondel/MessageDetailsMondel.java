/*
 * Empty class declaring no fields or methods; unlike its neighbours, it is not Serializable.
 */
package com.syrirex.miaoxiaokong.mondel;

public class MessageDetailsMondel {

}
