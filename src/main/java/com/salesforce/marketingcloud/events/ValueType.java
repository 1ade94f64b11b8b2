package com.salesforce.marketingcloud.events;

/**
 * How a rule's value is read. The constant names are the JSON form.
 */
public enum ValueType {
  STRING,
  INT,
  DOUBLE,
  BOOL
}
