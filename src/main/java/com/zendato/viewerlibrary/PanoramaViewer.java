package com.zendato.viewerlibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zendato.viewerlibrary.interfaces.PanoramaViewerListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Panorama tour viewer. A subclass says where the tour lives (JSON and image base URLs, the tour
 * path), which view holds the viewer and how long autoplay stays on a scene; events go to the
 * PanoramaViewerListener.
 *
 * The tour is described by {@code <json base>/<tour path>/tourData.json}:
 * {@code {"scenes": [{"name": "...", "image": "...", "thumb": "...", "preview": "..."}]}}; image,
 * thumb and preview are paths under {@code <image base>/<tour path>/} (preview and thumb are
 * optional). This viewer shows each scene as a flat picture filling the container; the spherical
 * GL rendering of the original viewer is not part of it.
 */
public abstract class PanoramaViewer {

    private static final String LOG_TAG = "PanoramaViewer";
    private static final String TOUR_DATA_FILE = "tourData.json";

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PanoramaViewerListener listener;
    private JSONArray scenes;
    private ImageView panoramaView;
    private int currentScene = -1;
    private boolean userInteractionEnabled = true;
    private boolean gyroOn = true;
    private boolean autoPlaying = false;
    private int autoPlayedScenes = 0;

    private final Runnable autoPlayStep = new Runnable() {
        @Override
        public void run() {
            if (!autoPlaying || scenes == null || scenes.length() == 0) {
                return;
            }
            autoPlayedScenes++;
            if (autoPlayedScenes >= scenes.length()) {
                autoPlaying = false;
                if (listener != null) {
                    listener.autoPlayCompleted();
                }
                return;
            }
            showScene((currentScene + 1) % scenes.length());
            mainHandler.postDelayed(this, getAutoplayDuration());
        }
    };

    public PanoramaViewer(Context context) {
        this.context = context;
    }

    /** Milliseconds autoplay stays on one scene. */
    public abstract long getAutoplayDuration();

    /** Path of the tour under the JSON and image base URLs, e.g. "/1234/123456". */
    public abstract String getTourDataPath();

    /** The view the panorama is shown in. */
    public abstract ViewGroup getContainer();

    public abstract String getImageBaseUrl();

    public abstract String getJsonBaseUrl();

    public void setCallBackListener(PanoramaViewerListener listener) {
        this.listener = listener;
    }

    /**
     * Puts the viewer into the container and starts loading the tour; the first scene is shown
     * once the tour is read.
     */
    public void initialize() {
        ViewGroup container = getContainer();
        panoramaView = new ImageView(context);
        panoramaView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        panoramaView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return handleTouch(event);
            }
        });
        if (container != null) {
            container.addView(panoramaView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        final String tourUrl = join(getJsonBaseUrl(), getTourDataPath()) + "/" + TOUR_DATA_FILE;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final JSONArray loaded = new JSONObject(new String(download(tourUrl, false), "UTF-8"))
                            .getJSONArray("scenes");
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            scenes = loaded;
                            if (listener != null) {
                                listener.onTourDataLoaded();
                            }
                            if (scenes.length() > 0) {
                                showScene(0);
                            }
                        }
                    });
                } catch (Exception e) {
                    Logger.log(LOG_TAG, "tour data failed: " + e);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onFailedToLoadTourData();
                            }
                        }
                    });
                }
            }
        }).start();
    }

    public int getTotalNumOfScenes() throws JSONException {
        if (scenes == null) {
            throw new JSONException("tour data not loaded");
        }
        return scenes.length();
    }

    public String getSceneName(int index) throws JSONException {
        if (scenes == null) {
            throw new JSONException("tour data not loaded");
        }
        return scenes.getJSONObject(index).optString("name");
    }

    /** URL of the thumbnail of scene index (its "thumb", else its "image"). */
    public String getThumbnailUrl(int index) throws JSONException {
        if (scenes == null) {
            throw new JSONException("tour data not loaded");
        }
        JSONObject scene = scenes.getJSONObject(index);
        return sceneImageUrl(scene.optString("thumb", scene.optString("image")));
    }

    /** Shows scene num; does nothing before the tour is read or for an unknown scene. */
    public void changeScene(int num) {
        if (scenes != null && num >= 0 && num < scenes.length()) {
            showScene(num);
        }
    }

    /**
     * Moves to the next scene every getAutoplayDuration() ms until each scene was shown once. A
     * call while autoplay runs restarts the wait for the current scene.
     */
    public void startAutoPlay() {
        mainHandler.removeCallbacks(autoPlayStep);
        if (!autoPlaying) {
            autoPlaying = true;
            autoPlayedScenes = 0;
        }
        mainHandler.postDelayed(autoPlayStep, getAutoplayDuration());
    }

    public void stopAutoPlay() {
        autoPlaying = false;
        mainHandler.removeCallbacks(autoPlayStep);
    }

    /**
     * Stops following the device orientation; the view then moves only by touch. This flat viewer
     * does not follow the orientation, so only the state is kept.
     */
    public void turnGyroOff() {
        gyroOn = false;
    }

    /** Touches on the viewer are ignored from now on (e.g. for an embedded preview). */
    public void stopUserInteraction() {
        userInteractionEnabled = false;
    }

    private boolean handleTouch(MotionEvent event) {
        if (!userInteractionEnabled || listener == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                listener.onTouchDown();
                return true;
            case MotionEvent.ACTION_UP:
                listener.onTouchUp();
                if (event.getEventTime() - event.getDownTime() < 300) {
                    listener.onTap();
                }
                return true;
            default:
                return true;
        }
    }

    private void showScene(final int num) {
        currentScene = num;
        final JSONObject scene = scenes.optJSONObject(num);
        if (scene == null) {
            return;
        }
        final String preview = scene.optString("preview", null);
        final String image = scene.optString("image", null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (preview != null) {
                        try {
                            byte[] data = download(sceneImageUrl(preview), false);
                            postImage(num, BitmapFactory.decodeByteArray(data, 0, data.length), false);
                        } catch (IOException e) {
                            Logger.log(LOG_TAG, "scene preview failed: " + e);
                        }
                    }
                    byte[] data = download(sceneImageUrl(image), true);
                    postImage(num, BitmapFactory.decodeByteArray(data, 0, data.length), true);
                } catch (Exception e) {
                    Logger.log(LOG_TAG, "scene image failed: " + e);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onFailedToLoadImages();
                            }
                        }
                    });
                }
            }
        }).start();
    }

    private void postImage(final int num, final Bitmap bitmap, final boolean highQuality) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A late image of a scene the user already left is dropped.
                if (num != currentScene || panoramaView == null) {
                    return;
                }
                panoramaView.setImageBitmap(bitmap);
                if (listener != null) {
                    if (highQuality) {
                        listener.onHighQualityPanoLoaded(num);
                    } else {
                        listener.onLowQualityPanoLoaded(num);
                    }
                }
            }
        });
    }

    private String sceneImageUrl(String path) {
        return join(join(getImageBaseUrl(), getTourDataPath()), path);
    }

    private static String join(String base, String path) {
        if (base == null) {
            base = "";
        }
        if (path == null) {
            path = "";
        }
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return base + "/" + path;
    }

    private byte[] download(String url, boolean reportProgress) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            int length = connection.getContentLength();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                if (reportProgress && length > 0) {
                    final float progress = out.size() / (float) length;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onUpdateProgress(progress);
                            }
                        }
                    });
                }
            }
            in.close();
            return out.toByteArray();
        } finally {
            connection.disconnect();
        }
    }
}
