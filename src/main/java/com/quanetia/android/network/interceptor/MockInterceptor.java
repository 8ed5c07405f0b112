/*
 * When mocking is enabled in DebugPrefs, serves canned JSON responses instead of network calls for
 * requests that carry an API_CONFIG_KEY header. intercept first looks the key up in the in-memory
 * DevMocker map. If the key is absent and the mock directory existed at construction, it picks a
 * random file whose name matches the key followed by ".json". Flags in the file name can set the
 * status or a delay, or force an IOException. Every mocked result is announced in a toast posted
 * to the main thread, and requests with no key, no match or an unreadable file proceed to the
 * network unchanged.
 */
package com.quanetia.android.network.interceptor;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.quanetia.android.core.log.Timber;
import com.quanetia.android.core.utils.CleartripStringUtils;
import com.quanetia.android.core.utils.DebugPrefs;
import com.quanetia.android.network.CleartripNetworkApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class MockInterceptor implements Interceptor {

    /**
     * Appended to the key to form the regex; group 1 captures the text between the key and
     * ".json", which carries the flags.
     */
    private static final String FILE_REGEX_PATTERN_SUFFIX = "(.*)\\.json";

    private final File mockDirectory;
    /**
     * Fixed at construction, so a directory created later is ignored by this instance.
     */
    private final boolean shouldCheckMockDir;
    /**
     * Consulted before the directory, so an entry here wins over mock files for the same key.
     */
    private final HashMap<String, DevMocker> devMockerMap = new HashMap<>();
    private final Random randomGenerator = new Random();
    /**
     * Main-looper handler so toasts can be shown from the OkHttp worker thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Create a mock interceptor for testing server interactions. The given {@code mockDirectory}
     * specifies the root folder containing the mock files which will mimic the server responses.
     * <p>The {@code mockDirectory} must be a {@link File#isDirectory directory}, and must be
     * relative to the external storage directory.
     *
     * @param mockDirectory Root folder for mock files relative to the external storage directory.
     * @see Environment#getExternalStorageDirectory()
     */
    private MockInterceptor(String mockDirectory) {
        File rootDir = Environment.getExternalStorageDirectory();
        // Resolved against the external storage root, so "ct_mock/" becomes the ct_mock folder
        // directly under it.
        this.mockDirectory = new File(rootDir, mockDirectory);
        if (this.mockDirectory.exists()) {
            if (this.mockDirectory.isDirectory()) {
                this.shouldCheckMockDir = true;
            } else {
                this.shouldCheckMockDir = false;
                Timber.tag("MockInterceptor").d(mockDirectory + " must be directory, not file");
            }
        } else {
            this.shouldCheckMockDir = false;
        }
        addDevMocks();
    }

    /**
     * Create a mock interceptor for testing server interactions. It checks 'ct_mock/' directory
     * for mock files that will mimic the server responses.
     * <p>The {@code mockDirectory} must be a {@link File#isDirectory directory}, and must be
     * relative to the external storage directory.
     *
     * @see Environment#getExternalStorageDirectory()
     */
    public MockInterceptor() {
        this("ct_mock/");
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (DebugPrefs.instance().isCTMockEnabled()) {
            String key = request.header("API_CONFIG_KEY");
            // Requests without the header, or with a blank one, skip mocking entirely.
            if (CleartripStringUtils.isNullOrWhiteSpace(key)) {
                return chain.proceed(request);
            }

            int statusCode = 200;
            String responseMsg = null;
            String responseString = null;
            boolean success = false;
            long delayTimeMs = 0;

            if (devMockerMap.containsKey(key)) {
                DevMocker devMocker = devMockerMap.get(key);
                delayTimeMs = devMocker.getDelay();
                statusCode = devMocker.getStatusCode();
                responseMsg = "Mocked " + key + " from dev mocker map, status: " + statusCode;
                success = true;
                responseString = devMocker.getResponse();
            } else if (shouldCheckMockDir) {
                List<File> matchingFilesList = new ArrayList<>();
                RegexFileFilter regexFileFilter = new RegexFileFilter(key + FILE_REGEX_PATTERN_SUFFIX);

                File[] matchingFiles = mockDirectory.listFiles(regexFileFilter);

                if (matchingFiles != null) {
                    Collections.addAll(matchingFilesList, matchingFiles);
                }

                // With several matches one is chosen uniformly at random per call, so repeated
                // calls can alternate between mock variants.
                File mockFile = getRandomFile(matchingFilesList);

                if (mockFile != null && mockFile.exists()) {
                    responseString = readJsonFromFile(mockFile);

                    if (responseString != null) {
                        // Uses matches() on the whole name, unlike accept's find(); for key
                        // "flight" and file "flight_s404;d2000.json" the group is "_s404;d2000".
                        String fileNameSuffix = regexFileFilter.getFirstGroupFromRegex(mockFile);

                        if (!CleartripStringUtils.isNullOrWhiteSpace(fileNameSuffix)) {

                            // The first character of the suffix is dropped as a separator, leaving
                            // "s404;d2000" in the example above.
                            String fileNameSuffixFlags = fileNameSuffix.substring(1, fileNameSuffix.length());
                            // A name whose flags contain "fail" in any letter case simulates a
                            // network failure: a red toast is posted and an IOException is thrown,
                            // with no response.
                            if (fileNameSuffixFlags.toLowerCase().contains("fail")) { // testing for network failures
                                responseMsg = "Mocked " + key + " from ct_mock folder, status: network failure";
                                showAlert(responseMsg, 502);
                                throw new IOException(responseMsg);
                            }

                            try {
                                // Flags are split on ";": "s404" sets status 404 and "d2000" sets
                                // a 2000 ms delay. Other flags are ignored, and a malformed number
                                // stops parsing of the remaining flags but keeps values already
                                // set.
                                for (String parameter : fileNameSuffixFlags.split(";")) {
                                    if (parameter.startsWith("s")) {
                                        statusCode = Integer.parseInt(parameter.substring(1, parameter.length()));
                                    } else if (parameter.startsWith("d")) {
                                        delayTimeMs = Integer.parseInt(parameter.substring(1, parameter.length()));
                                    }
                                }
                            } catch (Exception e) {
                                Timber.e(e);
                            }
                        }

                        // Any file that was read counts as a success; with no flags the status
                        // stays 200 and there is no delay.
                        success = true;
                        responseMsg = "Mocked " + key + " from ct_mock folder, status: " + statusCode;
                    }
                }
            }

            // A DevMocker whose response is null fails this check, so the request goes to the
            // network.
            if (success && responseString != null) {

                if (delayTimeMs > 0) {
                    try {
                        // Blocks the calling OkHttp thread for the delay to imitate server
                        // latency.
                        Thread.sleep(delayTimeMs);
                    } catch (InterruptedException e) {
                        //do nothing
                    }
                }

                showAlert(responseMsg, statusCode);
                // Built locally with no network call; the message is the mock description and the
                // body is the mock text served as application/json.
                return new Response.Builder()
                        .request(request)
                        .protocol(Protocol.HTTP_1_1)
                        .code(statusCode)
                        .message(responseMsg)
                        .addHeader("content-type", "application/json")
                        .body(ResponseBody.create(MediaType.parse("application/json"), responseString))
                        .build();
            }
        }
        return chain.proceed(request);
    }

    private File getRandomFile(List<File> matchesList) {
        // Null for an empty list, which makes intercept fall back to the network.
        if (matchesList == null || matchesList.size() == 0) {
            return null;
        } else if (matchesList.size() == 1) {
            return matchesList.get(0);
        } else {
            return matchesList.get(randomGenerator.nextInt(matchesList.size()));
        }
    }

    private String readJsonFromFile(File file) {
        BufferedReader br = null;
        StringBuilder response = new StringBuilder();
        try {
            br = new BufferedReader(new FileReader(file));
            String line;
            while ((line = br.readLine()) != null) {
                // Each line is followed by '\n', so the result ends with a newline even if the
                // file does not.
                response.append(line);
                response.append('\n');
            }
            br.close();
        } catch (IOException e) {
            Timber.e(e);
            // A read failure returns null, so intercept treats the mock as absent and proceeds to
            // the network.
            return null;
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    Timber.e(e);
                }
            }
        }
        return response.toString();
    }

    private void showAlert(final String alert, final int statusCode) {
        handler.post(new Runnable() {
            public void run() {
                Toast toast = Toast.makeText(CleartripNetworkApplication.getContext(), alert, Toast.LENGTH_LONG);
                View view = toast.getView();
                // When the toast has a view, status 200 gives a green background and any other
                // status red.
                if (view == null) {
                    // No custom view on recent Android versions, so no colour is applied.
                } else if (statusCode == 200)
                    view.setBackgroundColor(ContextCompat.getColor(CleartripNetworkApplication.getContext(), android.R.color.holo_green_light));
                else
                    view.setBackgroundColor(ContextCompat.getColor(CleartripNetworkApplication.getContext(), android.R.color.holo_red_light));
                toast.show();
            }
        });
    }

    private void addDevMocks() {
    }

    static class RegexFileFilter implements FileFilter {
        final Pattern pattern;

        RegexFileFilter(String regex) {
            pattern = Pattern.compile(regex);
        }

        @Override
        public boolean accept(File file) {
            Matcher matcher = pattern.matcher(file.getName());
            // find() accepts names where the pattern occurs anywhere, so "old_flight.json" matches
            // key "flight", although getFirstGroupFromRegex then returns null for it.
            return matcher.find();
        }

        String getFirstGroupFromRegex(File file) {
            Matcher matcher = pattern.matcher(file.getName());
            return matcher.matches() ? matcher.group(1) : null;
        }
    }
}
