// Stand-in for com.microsoft.codepush.react.CodePush (outside SDK, not served): with no update
// downloaded (no network here) the bundle shipped in the assets is used.
package com.microsoft.codepush.react;

public class CodePush {
    public static String getJSBundleFile(String assetsBundleFileName) {
        return "assets://" + assetsBundleFileName;
    }
}
