package com.salesforce.marketingcloud.core.utilities;

public class HtmlHelper {

    private static final String NON_BREAKING_SPACE = "&nbsp;";

    private HtmlHelper() {}

    /**
     * @return count HTML non-breaking spaces, e.g. 2 gives "&amp;nbsp;&amp;nbsp;"; none for 0 or less.
     */
    public static String createSpaces(int count) {
        StringBuilder spaces = new StringBuilder();
        for (int i = 0; i < count; i++) {
            spaces.append(NON_BREAKING_SPACE);
        }
        return spaces.toString();
    }
}
