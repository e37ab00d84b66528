/*
 * Stand-in for MPAndroidChart v3: the chart's legend (the stand-in draws none).
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
