/*
 * Checks getDistanceText's wording. A 0.01 degree step east at latitude 30.67 reads 957 metres and
 * one step north reads 1.11 kilometres. A null, empty or non-numeric coordinate reads 未知.
 */
package com.zenlaria.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DistanceUtilsTest {

	@Test
	public void metresUpToOneKilometreThenKilometres() {
		assertEquals("957米", DistanceUtils.getDistanceText("104.06", "30.67", "104.07", "30.67"));
		assertEquals("1.11公里", DistanceUtils.getDistanceText("104.06", "30.67", "104.06", "30.68"));
	}

	@Test
	public void missingOrBadCoordinatesAreUnknown() {
		assertEquals("未知", DistanceUtils.getDistanceText(null, "30.67", "104.06", "30.68"));
		assertEquals("未知", DistanceUtils.getDistanceText("", "30.67", "104.06", "30.68"));
		assertEquals("未知", DistanceUtils.getDistanceText("east", "30.67", "104.06", "30.68"));
	}
}
