// Stand-in for the Google Places SDK's AutocompleteFilter (com.google.android.gms.location.places),
// which no registry here serves: a restriction on the kinds of suggestions. The callers pass none.
package com.google.android.gms.location.places;

public class AutocompleteFilter {
}
