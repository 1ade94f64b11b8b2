package com.salesforce.marketingcloud.automations.object;

import java.io.Serializable;

/**
 * Object that is used for empty responses to return.
 */
public class EmptyResponseObject implements Serializable
{
}
