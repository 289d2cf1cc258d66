/*
 * Abstract base that gives each entity two string-keyed maps of loose values next to its typed
 * fields. Only this package can reach the first map, while the second is public for extension
 * data. Subclasses call super.equals and super.hashCode first, so two entities are equal only when
 * both maps also hold equal contents.
 */
package com.galnovex.sns.im.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 基础实体
 */
public abstract class BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Bag of values with package-private accessors, so only classes in this package can read or
     * write it.
     */
    private Map<String, Object> fieldValues;
    private Map<String, Object> extendValues;

    public BaseEntity() {
        fieldValues = new HashMap<String, Object>();
        extendValues = new HashMap<String, Object>();
    }

    /**
     * Throws IllegalArgumentException for a null or empty key. A null value is stored as a
     * mapping, and a repeated key replaces the old value.
     */
    void setFieldValue(String field, Object value) {
        if (TextUtils.isEmpty(field)) {
            throw new IllegalArgumentException();
        }
        fieldValues.put(field, value);
    }

    Object getFieldValue(String field) {
        return fieldValues.get(field);
    }

    void removeFieldValue(String field) {
        fieldValues.remove(field);
    }

    void clearFieldValues() {
        fieldValues.clear();
    }

    /**
     * Uses the same key rule as setFieldValue: null or empty keys throw, and repeated keys
     * overwrite.
     */
    public void setExtendValue(String field, Object value) {
        if (TextUtils.isEmpty(field)) {
            throw new IllegalArgumentException();
        }
        extendValues.put(field, value);
    }

    public Object getExtendValue(String field) {
        return extendValues.get(field);
    }

    public void removeExtendValue(String field) {
        extendValues.remove(field);
    }

    public void clearExtendValues() {
        extendValues.clear();
    }

    @Override
    public String toString() {
        return "BaseEntity{" +
                "fieldValues=" + fieldValues +
                ", extendValues=" + extendValues +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BaseEntity)) return false;

        BaseEntity that = (BaseEntity) o;

        if (fieldValues != null ? !fieldValues.equals(that.fieldValues) : that.fieldValues != null) return false;
        return !(extendValues != null ? !extendValues.equals(that.extendValues) : that.extendValues != null);

    }

    @Override
    public int hashCode() {
        // Combines the two map hashes as 31 * fieldHash + extendHash. Two empty maps give 0 here,
        // which agrees with equals.
        int result = fieldValues != null ? fieldValues.hashCode() : 0;
        result = 31 * result + (extendValues != null ? extendValues.hashCode() : 0);
        return result;
    }

}
