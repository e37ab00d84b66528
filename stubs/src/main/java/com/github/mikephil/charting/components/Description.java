/*
 * Stand-in for MPAndroidChart v3: the chart's description text (the stand-in draws none).
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
