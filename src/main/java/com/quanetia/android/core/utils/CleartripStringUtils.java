/*
 * Static string helpers cover case conversion, truncation, joining, null and blank checks, content
 * equality, query-string parsing into maps, MD5 hex digests, reading raw resources, and building
 * bold, clickable or two-line styled text through spans. The methods do not depend on each other,
 * except that convertToTitleCase pads brackets and slashes through
 * insertSpacesWithSpecialCharacters before splitting. The only shared state is two precompiled
 * case-insensitive patterns used by the boolean checks, so calls can come in any order.
 */
package com.quanetia.android.core.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.quanetia.android.core.log.Timber;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public class CleartripStringUtils {

    /**
     * The private constructor keeps the class static-only.
     */
    private CleartripStringUtils() {
    }

    /**
     * Lowercases with the default locale and replaces each single space with an underscore, so
     * "New Delhi" becomes "new_delhi" and two spaces become two underscores; null gives an empty
     * string.
     */
    public static String convertToSnakeCase(String input) {
        if (input == null) return "";
        else
            return input.toLowerCase().replaceAll(" ", "_");
    }

    /**
     * Must match the whole input, in any case, so surrounding whitespace makes the match fail.
     */
    private static final Pattern TRUE_PATTERN =
            Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);

    /**
     * The last alternative is empty, so an empty string counts as false.
     */
    private static final Pattern FALSE_PATTERN =
            Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);

    /**
     * Input must not be null, since the matcher is built from it directly.
     */
    public static boolean isTruePattern(String input) {
        return TRUE_PATTERN.matcher(input).matches();
    }

    /**
     * Input matching neither pattern, such as "maybe", gives false from both checks.
     */
    public static boolean isFalsePattern(String input) {
        return FALSE_PATTERN.matcher(input).matches();
    }

    /**
     * Splits on single spaces after padding brackets and slashes, upper-cases each word's first
     * character, lower-cases the rest and joins with one space. For example, "NEW delhi(ndls)"
     * becomes "NEW delhi ( ndls ) ", then the words NEW, delhi, (, ndls and ), and finally "New
     * Delhi ( Ndls )". Null gives "".
     */
    public static String convertToTitleCase(String source) {
        if (source == null) {
            return "";
        } else {
            source = insertSpacesWithSpecialCharacters(source);
            String[] words = source.split(" ");

            StringBuilder finalWord = new StringBuilder();

            for (int i = 0; i < words.length; i++) {
                // Repeated spaces produce empty tokens, and skipping them collapses runs of spaces
                // to one.
                if (words[i].length() > 0) {
                    if (finalWord.length() == 0) {
                        finalWord.append(Character.toUpperCase(words[i].charAt(0)) + words[i].subSequence(1, words[i].length()).toString().toLowerCase());

                        continue;
                    }
                    finalWord.append(" ");
                    finalWord.append(Character.toUpperCase(words[i].charAt(0)) + words[i].subSequence(1, words[i].length()).toString().toLowerCase());
                }
            }

            return finalWord.toString();
        }
    }

    /**
     * Surrounds each bracket and slash with spaces so each one becomes its own word, for example
     * "a/b" becomes "a / b".
     */
    private static String insertSpacesWithSpecialCharacters(String source) {
        source = source.replace("(", " ( ");
        source = source.replace(")", " ) ");
        source = source.replace("/", " / ");

        return source;
    }

    /**
     * Keeps the first truncateAt characters, so ("Bangalore", 4) gives "Bang". Null stays null,
     * text no longer than the limit is returned as is, and truncateAt must not be negative.
     */
    public static String truncateAtEndString(String text, int truncateAt) {

        String retVal = null;

        if (text == null) {
            retVal = null;
        } else {

            if (text.length() <= truncateAt) {
                retVal = text;
            } else {
                retVal = text.substring(0, truncateAt);
            }

        }

        return retVal;

    }

    /**
     * Keeps the last truncateAt characters: ("Bangalore", 4) takes substring(9 - 4) and gives
     * "lore".
     */
    public static String truncateAtStartString(String text, int truncateAt) {

        String retVal = null;

        if (text == null) {
            retVal = null;
        } else {

            if (text.length() <= truncateAt) {
                retVal = text;
            } else {
                retVal = text.substring(text.length() - truncateAt);
            }

        }

        return retVal;

    }

    /**
     * Joins strings[start..end], both ends inclusive, with the delimiter. end is clamped to the
     * last index and an empty or reversed range gives "", so (["a","b","c"], 1, 9, "-") clamps end
     * to 2 and gives "b-c". start is not clamped and must be a valid index.
     */
    public static String combineString(String[] strings, int start, int end, String delimiter) {

        if (strings == null) {
            return "";
        }

        int totalStrings = strings.length;
        end = Math.min(totalStrings - 1, end);
        if (start > end) {
            return "";
        }

        StringBuilder builder = new StringBuilder();

        for (int i = start; i <= end; i++) {
            if (i != start) {
                builder.append(delimiter);
            }
            builder.append(strings[i]);
        }

        return builder.toString();
    }

    /**
     * Upper-cases the first character and lower-cases the rest with the default locale, so
     * "mUMBAI" becomes "Mumbai". Null and empty input are returned unchanged.
     */
    public static String capitalizeFirstLetter(String original) {
        if (original == null || original.length() == 0) {
            return original;
        }
        return original.substring(0, 1).toUpperCase() + original.substring(1).toLowerCase();

    }

    /**
     * Bolds only the first case-insensitive occurrence of textToBold. The indexes come from
     * Locale.US lowercased copies and are applied to the original text. A null, empty, blank or
     * absent textToBold returns the text unstyled.
     */
    public static SpannableStringBuilder makeSectionOfTextBold(String text, final String textToBold) {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        if (textToBold != null && textToBold.length() > 0
                && !textToBold.trim().equals("")) {

            String searchText = text.toLowerCase(Locale.US);
            String query = textToBold.toLowerCase(Locale.US);

            int startIndex = searchText.indexOf(query);
            int endIndex = startIndex + query.length();


            // A miss makes indexOf return -1, so the text comes back without a span.
            if (startIndex < 0 || endIndex < 0) {
                return builder.append(text);
            }
            if (startIndex >= 0 && endIndex >= 0) {
                builder.append(text);
                builder.setSpan(new StyleSpan(Typeface.BOLD), startIndex,
                        endIndex, 0);
            }

        } else {
            return builder.append(text);
        }
        return builder;
    }

    /**
     * Bolds every case-insensitive occurrence of each term. After each match the search copy is
     * cut after it and diff gains the cut length, so span positions refer to the full text. For
     * "ab ab" and "ab", the first match gives 0..2, the copy becomes " ab" with diff 2, and the
     * next match 1..3 is set at 3..5. Any exception, such as from a null term, is logged, and the
     * spans set so far are kept.
     */
    public static SpannableStringBuilder makeSectionOfTextBold(String text, String... textToBold) {

        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        try {
            for (String textToBoldStr : textToBold) {
                if (textToBoldStr.length() > 0 && !textToBoldStr.trim().equals("")) {

                    String strings = new String(text);
                    boolean stringFound = true;
                    int diff = 0;
                    while (stringFound) {
                        String searchText = strings.toLowerCase(Locale.US);
                        String query = textToBoldStr.toLowerCase(Locale.US);

                        int startIndex = searchText.indexOf(query);
                        if (startIndex == -1) {
                            stringFound = false;
                            continue;
                        }
                        int endIndex = startIndex + query.length();

                        if (startIndex >= 0 && endIndex >= 0) {
                            builder.setSpan(
                                    new StyleSpan(Typeface.BOLD), startIndex + diff, endIndex + diff, 0);
                        }
                        // Because the search resumes after the match, overlapping occurrences are
                        // not bolded, and the loop ends once no occurrence remains.
                        strings = strings.substring(endIndex);
                        diff = diff + endIndex;
                    }

                }
            }
        } catch (Exception e) {
            Timber.e(e);
        }

        return builder;
    }


    /**
     * Makes everything from the first occurrence of term to the end of its last occurrence
     * clickable, so "Terms and Terms" with "Terms" spans 0..15. LinkMovementMethod is set so taps
     * reach the ClickableSpan. If term is absent, the TextView is left untouched.
     */
    public static void clickableLink(TextView textView, String text, String term, ClickableSpan clickableSpan) {

        SpannableString ss = new SpannableString(text);

        int start = text.indexOf(term);
        int end = text.lastIndexOf(term) + term.length();
        if (start >= 0) {
            ss.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(ss);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Uses the same span range as clickableLink but without the found check, so text must contain
     * term or setSpan receives a start of -1.
     */
    public static void clickableLinkWithoutUnderline(TextView textView, String text, String term, ClickableSpan clickableSpan) {

        SpannableString ss = new SpannableString(text);

        int start = text.indexOf(term);
        int end = text.lastIndexOf(term) + term.length();

        ss.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ss);
        textView.setMovementMethod(LinkMovementMethod.getInstance());

    }


    /**
     * Reads the raw resource as UTF-8 line by line and joins the lines with no separator, so the
     * result holds no newline characters. A read error is logged and the text read so far is
     * returned. The stream is closed in finally either way.
     */
    public static String getJsonFromRawFolder(final Context context, int id) {
        InputStream inputStream = context.getResources().openRawResource(id);

        Writer writer = new StringWriter();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    inputStream, "UTF-8"));
            String line = reader.readLine();
            while (line != null) {
                writer.write(line);
                line = reader.readLine();
            }

        } catch (Exception e) {
            Timber.e(e);
        } finally {
            try {
                inputStream.close();
            } catch (Exception e) {
                Timber.e(e);
            }
        }

        return writer.toString();
    }


    /**
     * Returns the MD5 of s as 32 lowercase hex digits, using the platform default charset for the
     * bytes. Null input, or MD5 being unavailable, gives null.
     */
    public static String generateMd5(final String s) {
        if (s == null) {
            return null;
        }
        final String MD5 = "MD5";
        try {
            MessageDigest digest = MessageDigest
                    .getInstance(MD5);
            byte[] bytes = s.getBytes();
            digest.update(bytes, 0, bytes.length);
            // Signum 1 makes the digest unsigned, but toString(16) drops leading zeros, so a
            // digest whose first byte is 0x0a gives 31 digits and the loop adds one "0".
            String hash = new BigInteger(1, digest.digest()).toString(16);

            while (hash.length() < 32) {
                hash = "0" + hash;
            }
            return hash;
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * Builds a title, a newline and a subtitle. Each pushed span is popped after the text it is
     * meant to style: titleColor applies to the title, and subTitleColor with the sizeRatio scale
     * applies to the subtitle.
     */
    public static CharSequence getTitleSubTitleSpan(String titleStr,
                                                    int titleColor, String subTitleStr, int subTitleColor, float sizeRatio) {
        Truss builder = new Truss();
        CharSequence spanned = builder
                .pushSpan(new ForegroundColorSpan(titleColor)).append(titleStr)
                .popSpan().append("\n")
                .pushSpan(new ForegroundColorSpan(subTitleColor))
                .pushSpan(new RelativeSizeSpan(sizeRatio)).append(subTitleStr)
                .popSpan().popSpan().build();

        return spanned;
    }


    public static boolean isNullOrEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * Whitespace-only text counts as blank, as judged by String.trim, which strips characters up
     * to U+0020.
     */
    public static boolean isNullOrWhiteSpace(CharSequence str) {
        return str == null || str.length() == 0 || str.toString().trim().length() == 0;
    }

    public static boolean isValidNonEmptyString(CharSequence str) {
        return !isNullOrEmpty(str);
    }

    public static boolean isValidNonWhiteSpaceString(CharSequence str) {
        return !isNullOrWhiteSpace(str);
    }

    /**
     * With isNullNotEqual set, any null makes the result false, including two nulls. Otherwise two
     * nulls are equal through the identity check below.
     */
    public static boolean equals(CharSequence a, CharSequence b, boolean isNullNotEqual) {
        if (isNullNotEqual && (a == null || b == null)) {
            return false;
        }
        return equals(a, b);
    }

    /**
     * Compares by content across CharSequence types. Two Strings use String.equals; other pairs,
     * such as a SpannableString against a String, are compared char by char after a length check,
     * so spans are ignored.
     */
    public static boolean equals(CharSequence a, CharSequence b) {
        if (a == b) {
            return true;
        }
        int length;
        if (a != null && b != null && (length = a.length()) == b.length()) {
            if (a instanceof String && b instanceof String) {
                return a.equals(b);
            } else {
                for (int i = 0; i < length; i++) {
                    if (a.charAt(i) != b.charAt(i)) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Decodes the whole query first, then splits on & and on the first = of each pair, so
     * "a=1&b=x%3Dy" becomes "a=1&b=x=y" and gives a->1 and b->x=y. Since decoding comes first, an
     * encoded & in a value also splits. Pairs without = are dropped, later duplicate keys
     * overwrite earlier ones, errors are logged with the pairs parsed so far kept, and null gives
     * an empty map.
     */
    public static HashMap<String, String> splitQueryAsReceivedByServer(String query) throws UnsupportedEncodingException {

        HashMap<String, String> queryPairs = new HashMap<>();
        if (query != null) {
            try {
                query = URLDecoder.decode(query, "UTF-8");
                String[] pairs = query.split("&");

                for (String pair : pairs) {
                    try {
                        if (pair.contains("=")) {
                            int idx = pair.indexOf("=");
                            queryPairs.put(pair.substring(0, idx), pair
                                    .substring(idx + 1));
                        }
                    } catch (Exception e) {
                        Timber.e(e);
                    }

                }
            } catch (Exception e) {
                Timber.e(e);
            }
        }
        return queryPairs;
    }



    /**
     * Splits on the literal, case-sensitive sequences %26 and %3D before decoding each key and
     * value, so "a%3D1%26b%3D2" gives a->1 and b->2. Input with no %26 yields an empty map even if
     * it holds one %3D pair. Later duplicates overwrite earlier ones, and errors are logged.
     */
    public static HashMap<String, String> splitQueryAsSentByApp(String sQuery) throws UnsupportedEncodingException {

        HashMap<String, String> queryPairs = new HashMap<>();
        if (sQuery != null) {
            try {
                if (sQuery.contains("%26")) {
                    String[] pQuery = sQuery.split("%26");
                    for (String pair : pQuery) {
                        try {
                            if (pair.contains("%3D")) {
                                int idx = pair.indexOf("%3D");
                                String key = URLDecoder.decode(pair.substring(0, idx), "UTF-8");
                                String value = URLDecoder.decode(pair.substring(idx
                                        + 3), "UTF-8");
                                queryPairs.put(key, value);
                            }
                        } catch (Exception e) {
                            Timber.e(e);
                        }
                    }
                }

            } catch (Exception e) {
                Timber.e(e);
            }
        }
        return queryPairs;
    }


    /**
     * True when the list is null or empty, or when it holds only null or empty entries; a
     * whitespace-only entry counts as data.
     */
    public static boolean isNoDataList(List<? extends CharSequence> sectionList) {

        if (sectionList != null && !sectionList.isEmpty()) {
            for (CharSequence section : sectionList) {
                if (isValidNonEmptyString(section)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Linear search for appClass, optionally ignoring case. A null list or null appClass gives
     * false, and null entries never match.
     */
    public static boolean checkIfStringExists(List<String> list,
                                              String appClass, boolean ignoreCase) {

        if (list != null && appClass != null) {
            for (String appClasses : list) {
                if (ignoreCase) {
                    if (appClass.equalsIgnoreCase(appClasses)) {
                        return true;
                    }
                } else {
                    if (appClass.equals(appClasses))
                        return true;

                }
            }
        }

        return false;
    }


    /**
     * Writes one "key : value" line per entry in the map's iteration order. Null keys and values
     * print as empty text, and a null map gives "".
     */
    public static String mapToString(Map<String, Object> map) {
        StringBuilder stringBuilder = new StringBuilder();
        if (map != null) {
            for (String key : map.keySet()) {
                if (stringBuilder.length() > 0) {
                    stringBuilder.append("\n");
                }
                final Object value = map.get(key);
                stringBuilder.append((null != key ? key : ""));
                stringBuilder.append(" : ");
                stringBuilder.append((null != value ? value.toString() : ""));
            }
        }

        return stringBuilder.toString();
    }

    /**
     * Splits on runs of non-word characters and joins the pieces in reverse with " ← ", so
     * "Delhi-Mumbai" becomes "Mumbai ← Delhi". A leading separator yields an empty first piece,
     * which ends up last after a trailing arrow. str must not be null.
     */
    public static String reverseStringByWords(String str) {

        StringBuilder reverseStr = new StringBuilder();
        String[] temp = str.split("\\W+");
        int len = temp.length - 1;
        for (int i = len; i >= 0; i--) {
            reverseStr.append(temp[i]);
            if (i != 0)
                reverseStr.append(" ← ");
        }
        return reverseStr.toString();
    }

}
