/*
 * Immutable value holder for one rule: a numeric index plus key, operator, value type and a text
 * value. Equality and hashing cover all five fields and compare through the Rule getters, so any
 * Rule implementation with matching values is equal.
 */
package com.salesforce.marketingcloud.events;

import androidx.annotation.NonNull;

abstract class BaseRule extends Rule {

  private final int index;
  private final String key;
  private final Operator operator;
  private final ValueType valueType;
  private final String value;

  /**
   * Every reference argument is required: a null key, operator, valueType or value throws a
   * NullPointerException naming the field. index accepts any int, including 0.
   */
  BaseRule(int index, String key, Operator operator, ValueType valueType, String value) {
    this.index = index;
    if (key == null) {
      throw new NullPointerException("Null key");
    }
    this.key = key;
    if (operator == null) {
      throw new NullPointerException("Null operator");
    }
    this.operator = operator;
    if (valueType == null) {
      throw new NullPointerException("Null valueType");
    }
    this.valueType = valueType;
    if (value == null) {
      throw new NullPointerException("Null value");
    }
    this.value = value;
  }

  @Override
  public int getIndex() {
    return index;
  }

  @NonNull
  @Override
  public String getKey() {
    return key;
  }

  @NonNull
  @Override
  public Operator getOperator() {
    return operator;
  }

  @NonNull
  @Override
  public ValueType getValueType() {
    return valueType;
  }

  @NonNull
  @Override
  public String getValue() {
    return value;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Rule) {
      Rule that = (Rule) o;
      return (this.index == that.getIndex())
          && this.key.equals(that.getKey())
          && this.operator.equals(that.getOperator())
          && this.valueType.equals(that.getValueType())
          && this.value.equals(that.getValue());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // For each of the five fields in declaration order, multiplies by 1000003 and XORs in the
    // field's hash; index is XORed in directly. Int overflow simply wraps.
    int h = 1;
    h *= 1000003;
    h ^= index;
    h *= 1000003;
    h ^= key.hashCode();
    h *= 1000003;
    h ^= operator.hashCode();
    h *= 1000003;
    h ^= valueType.hashCode();
    h *= 1000003;
    h ^= value.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "Rule{"
        + "index=" + index + ", "
        + "key=" + key + ", "
        + "operator=" + operator + ", "
        + "valueType=" + valueType + ", "
        + "value=" + value
        + "}";
  }
}
