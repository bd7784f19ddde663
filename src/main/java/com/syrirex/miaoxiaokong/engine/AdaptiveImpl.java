/*
 * Declares one no-argument method, PhoneAdaptive, for implementing classes to supply.
 */
package com.syrirex.miaoxiaokong.engine;

public interface AdaptiveImpl {
		public void  PhoneAdaptive();
}
