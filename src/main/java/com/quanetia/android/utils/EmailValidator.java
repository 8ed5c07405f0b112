package com.quanetia.android.utils;

import java.util.regex.Pattern;

/**
 * Checks the form of an email address: local part, "@", and a domain of dot-separated labels
 * ending in a top-level domain of at least two letters, e.g. "a.b@mail.example.com".
 */
public class EmailValidator {

    private static final Pattern EMAIL_PATTERN = Pattern.compile(
            "^[_A-Za-z0-9+-]+(\\.[_A-Za-z0-9+-]+)*@[A-Za-z0-9]+(-+[A-Za-z0-9]+)*(\\.[A-Za-z0-9]+(-+[A-Za-z0-9]+)*)*(\\.[A-Za-z]{2,})$");

    /**
     * @return true when email (surrounding spaces ignored) is a well-formed address; false for
     * null
     */
    public boolean validate(final String email) {
        return email != null && EMAIL_PATTERN.matcher(email.trim()).matches();
    }
}
