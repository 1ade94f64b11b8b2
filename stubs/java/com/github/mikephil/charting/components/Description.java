// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.Description, written from the app's calls.
package com.github.mikephil.charting.components;

/**
 * The chart's description label. Only its settings are kept; this stand-in draws no description.
 */
public class Description extends ComponentBase {
}
