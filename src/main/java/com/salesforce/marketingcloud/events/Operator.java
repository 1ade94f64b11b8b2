package com.salesforce.marketingcloud.events;

/**
 * How a rule compares an event value with its own value. The constant names are the JSON form.
 */
public enum Operator {
  EQUALS,
  NOT_EQUALS,
  LESS_THAN,
  LESS_THAN_OR_EQUAL,
  GREATER_THAN,
  GREATER_THAN_OR_EQUAL
}
