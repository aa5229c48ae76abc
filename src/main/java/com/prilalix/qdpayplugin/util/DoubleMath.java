/*
 * Adds and multiplies doubles through BigDecimal values built from their decimal strings, so 0.1 +
 * 0.2 gives 0.3 rather than 0.30000000000000004.
 */
package com.prilalix.qdpayplugin.util;

import java.math.BigDecimal;

public class DoubleMath {
	// 进行加法运算
	public static double add2(double d1, double d2) {
		// Double.toString gives the short decimal form, which keeps the binary error of new
		// BigDecimal(0.1) out of the sum.
		BigDecimal b1 = new BigDecimal(Double.toString(d1));
		BigDecimal b2 = new BigDecimal(Double.toString(d2));
		return b1.add(b2).doubleValue();
	}

	/** * 提供（相对）精确的乘法运算。 */
	public static double multiply2(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.multiply(b2).doubleValue();
	}
}
