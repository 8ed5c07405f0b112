// Part of the stand-in for Fabric Answers (com.crashlytics.android.answers), which no registry here
// serves: the custom attributes an event carries.
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AnswersEvent<T extends AnswersEvent> {

    final Map<String, Object> attributes = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public T putCustomAttribute(String key, String value) {
        if (key != null && value != null) {
            attributes.put(key, value);
        }
        return (T) this;
    }

    abstract String getName();

    @Override
    public String toString() {
        return getName() + attributes;
    }
}
