/*
 * Loads JSON resource files as strings. A copy stored in the app's private "resources" directory
 * is preferred, and the bundled asset of the same name is the fallback. Each getter names a
 * resource and says whether its top level must be a JSON object or an array.
 * getAppResourceFileAsString checks this by parsing and returns the asset text on any failure.
 * writeToInternalMemory replaces a stored copy, and later reads then use that copy.
 */
package com.quanetia.android.utils;

import android.content.Context;
import android.text.TextUtils;

import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.core.log.Timber;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResourceUtils {
    /**
     * Private app directory, opened through getDir, that holds stored copies which take precedence
     * over the bundled assets.
     */
    private static final String DIRECTORY = "resources";
    /**
     * Captured once when the class loads and used by both read methods; writeToInternalMemory
     * fetches the application context again instead.
     */
    private static Context context = CleartripApplication.getContext();

    /**
     * Each getter passes its file name and true for a JSON object or false for a JSON array; that
     * flag decides when a stored copy is rejected.
     */
    public static String getAppResourceCountries() {
        return getAppResourceFileAsString(CleartripUtils.AppResource.Countries.getFileName(), true);
    }

    public static String getAppResourceApiConfig(boolean bForceije) {
        // When bForceije is true, the stored copy and the JSON check are skipped and the bundled
        // asset is returned as it is.
        if (bForceije) {
            return readFromAssets(CleartripUtils.AppResource.Api_Config.getFileName());
        } else {
            return getAppResourceFileAsString(CleartripUtils.AppResource.Api_Config.getFileName(), true);
        }
    }

    public static String getAppResourceDynamicTabs() {
        return getAppResourceFileAsString(CleartripUtils.AppResource.Dynamic_Tabs.getFileName(), false);
    }

    public static String getAppResourceErrorCodes() {
        return getAppResourceFileAsString(CleartripUtils.AppResource.Error_Codes.getFileName(), false);
    }

    public static String getAppResourceTrainStations() {
        return getAppResourceFileAsString(CleartripUtils.AppResource.Train_Stations.getFileName(), true);
    }

    public static String getAppResourceSupportedCountries() {
        return getAppResourceFileAsString(CleartripUtils.AppResource.Supported_Countries.getFileName(), true);
    }

    public static String getAppResourceAirportInfo() {
        return getAppResourceFileAsString(CleartripUtils.AppResource.Airport_Resource.getFileName(), true);
    }

    static String getAppResourceAirportInfoInArabic() {
        return getAppResourceFileAsString(CleartripUtils.AppResource.Airport_Arabic_Resource.getFileName(), true);
    }

    public static String getAppResourceHolidays() {
        return getAppResourceFileAsString(CleartripUtils.AppResource.Holidays_Cities.getFileName(), false);
    }

    public static String getAppResourceLocal() {
        return getAppResourceFileAsString(CleartripUtils.AppResource.Local_cities_v2.getFileName(),
                true);
    }

    public static String getAppResourceLocalTabPref() {
        return getAppResourceFileAsString(CleartripUtils.AppResource.Local_tab_pref.getFileName(), true);
    }

    public static String getAppResourceTimeZoneCountryMapping() {
        return getAppResourceFileAsString(CleartripUtils.AppResource.Time_Zone_Country_Mapping.getFileName(), true);
    }

    public static String getAppResourceFlightPriceDiscoveryConfig() {
        return getAppResourceFileAsString(CleartripUtils.AppResource.Flight_Price_Discovery.getFileName(), true);
    }

    public static String getAppResourceGstInfo() {
        return getAppResourceFileAsString(CleartripUtils.AppResource.GST_Info.getFileName(), true);
    }

    public static String getAppResourceHotelSortOrder() {
        return getAppResourceFileAsString(CleartripUtils.AppResource.Hotel_Sort_Order.getFileName(), true);
    }

    public static String getAppResourceCountryCodes() {
        return getAppResourceFileAsString(CleartripUtils.AppResource.Country_codes.getFileName(), false);
    }

    /**
     * This function help to fetch the AppResource like json from internal storage or from app assets.
     *
     * @param file         --> App Resource Name
     * @param isJsonObject --> true if the content must parse as a Json Object, false for a Json Array
     * @return --> The content from internal memory, or from the app assets if it is missing there or does not parse
     */
    private static String getAppResourceFileAsString(String file, boolean isJsonObject) {
        String sBuilder = "";
        try {
            // readFromInternalMemory returns an empty string when no stored copy exists, which
            // sends the read to the assets.
            sBuilder = readFromInternalMemory(file, DIRECTORY);
            if (TextUtils.isEmpty(sBuilder)) {
                sBuilder = readFromAssets(file);
            }
            // The parsed result is discarded; parsing only throws when the text is not JSON of the
            // expected shape. Example: a stored array read with isJsonObject true throws
            // JSONException, and the catch returns the asset text instead.
            if (isJsonObject) {
                new JSONObject(sBuilder);
            } else {
                new JSONArray(sBuilder);
            }

        } catch (Exception e) {
            CleartripUtils.handleException(e);

            // The asset text is returned without being parsed again. readFromAssets returns an
            // empty string if the asset cannot be opened.
            sBuilder = readFromAssets(file);
        }
        return sBuilder;
    }

    /**
     * Lines are joined without separators, so line breaks from the file are dropped. On a read
     * error, the text gathered so far is returned.
     */
    public static String readFromAssets(String file) {
        StringBuilder builder = new StringBuilder();
        BufferedReader in = null;
        InputStream stream = null;
        try {
            stream = context.getAssets().open(file);
            in = new BufferedReader(new InputStreamReader(stream));
            if (stream != null) {
                String line;
                while ((line = in.readLine()) != null) {
                    builder.append(line);
                }
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    CleartripUtils.handleException(e);
                }
            }
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    CleartripUtils.handleException(e);
                }
            }
        }
        return builder.toString();
    }

    /**
     * A null directory treats file as a path on its own; otherwise the file is resolved inside the
     * private directory. A missing file gives an empty string, while a failure to open the file
     * throws to the caller.
     */
    public static String readFromInternalMemory(String file, String directory) throws Exception {

        StringBuilder builder = new StringBuilder();

        File fileInMemory;
        if (directory != null) {
            File dir = context.getDir(directory, Context.MODE_PRIVATE);
            fileInMemory = new File(dir, file);
        } else {
            fileInMemory = new File(file);
        }
        if (fileInMemory.exists()) {
            FileInputStream stream = new FileInputStream(fileInMemory);
            // Decodes as UTF-8 and, like readFromAssets, drops line breaks.
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
            String line;
            try {
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
            } finally {
                try {
                    reader.close();
                } catch (IOException e) {
                    CleartripUtils.handleException(e);
                }
                try {
                    stream.close();
                } catch (IOException e) {
                    CleartripUtils.handleException(e);
                }
            }
        }
        return builder.toString();
    }

    public static boolean writeToInternalMemory(String content, String file) throws IOException {
        return writeToInternalMemory(content, file, DIRECTORY);
    }

    /**
     * Replaces any existing file outright by deleting it, creating it again and writing the whole
     * content. Returns true once the data is flushed. Any exception is logged with the file name,
     * reported, and false is returned, so failure shows in the result rather than as the declared
     * IOException.
     */
    public static boolean writeToInternalMemory(String content, String file, String directory)
            throws IOException {
        FileOutputStream writer = null;

        try {
            // A null directory falls back to the same "resources" directory that the getters read
            // from.
            if (directory == null) {
                directory = DIRECTORY;
            }
            File fileInMemory = new File(CleartripApplication.getContext().getDir(directory,
                    Context.MODE_PRIVATE) + "/" + file);
            if (fileInMemory.exists()) {
                fileInMemory.delete();
            }
            fileInMemory.createNewFile();
            writer = new FileOutputStream(fileInMemory);
            writer.write(content.getBytes());
            writer.flush();
            return true;
        } catch (Exception e) {
            Timber.e("file", file);
            CleartripUtils.handleException(e);
        } finally {
            // Runs on success and on failure alike, after the return value has been decided;
            // errors from close are reported and not thrown.
            close(writer);
        }
        return false;
    }

    private static void close(OutputStream writer) {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException e) {
                CleartripUtils.handleException(e);
            }
        }
    }
}
