/*
 * A string key/value pair whose identity is the key alone. equals and hashCode use only key, so
 * two entries with the same key and different values count as equal in sets and maps. toString
 * returns the value.
 */
package com.altevia.starcredit.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class KeyValueEntity implements Serializable {
  @Expose private String key;
  @Expose private String value;

  public String getValue() {
    return value;
  }

  public KeyValueEntity setValue(String value) {
    this.value = value;
    return this;
  }

  public String getKey() {
    return key;
  }

  public KeyValueEntity setKey(String key) {
    this.key = key;
    return this;
  }

  @Override
  public String toString() {
    // Returns the raw value, which may be null, so string concatenation shows "null".
    return value;
  }

  @Override
  public boolean equals(Object o) {
    // Equal only for the same runtime class and equal keys, whatever the values. A null key throws
    // NullPointerException here and in hashCode.
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    KeyValueEntity other = (KeyValueEntity) o;

    return key.equals(other.key);

  }

  @Override
  public int hashCode() {
    return key.hashCode();
  }

}
