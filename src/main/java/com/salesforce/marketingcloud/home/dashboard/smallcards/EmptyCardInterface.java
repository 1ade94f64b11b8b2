/*
 * Text source for a placeholder card: a title and an instruction line.
 */
package com.salesforce.marketingcloud.home.dashboard.smallcards;

public interface EmptyCardInterface {

    public String getTitle();
    public String getInstruction();
}
