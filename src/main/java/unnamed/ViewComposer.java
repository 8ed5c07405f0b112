/*
 * Builds, in code, a horizontal white bar that shows an in-app message's text with a close mark on
 * the right; either tap dismisses the message through InAppController. Tapping the text also
 * reports the click to the service and, when the message has an action tag, runs that action
 * through ActionMapper with the message's payload parsed as JSON.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.moe.pushlibrary.models.InAppMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the view of an in-app message: its text, which runs the message's action when tapped,
 * and a close button.
 */
public class ViewComposer {

    private static ViewComposer instance;

    private ViewComposer() {
    }

    /**
     * The context is unused. The single instance holds no state, so sharing it across callers
     * changes nothing.
     */
    public static synchronized ViewComposer getInstance(Context context) {
        if (instance == null) {
            instance = new ViewComposer();
        }
        return instance;
    }

    /**
     * Returns null when there is no activity or nothing to show.
     */
    public View compose(final Activity activity, final InAppMessage inAppMessage) {
        if (activity == null || inAppMessage == null || TextUtils.isEmpty(inAppMessage.content)) {
            return null;
        }
        // Converts 16 dp to pixels; at a density of 2.0 this gives 32 px, and the cast drops any
        // fraction.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding);
        root.setGravity(Gravity.CENTER_VERTICAL);

        TextView text = new TextView(activity);
        text.setText(inAppMessage.content);
        text.setTextColor(Color.BLACK);
        // A width of 0 with weight 1 gives the text all the room the close mark leaves, so long
        // text wraps instead of pushing the close mark off the bar.
        root.addView(text, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

        TextView close = new TextView(activity);
        close.setText("\u2715");
        close.setTextColor(Color.DKGRAY);
        close.setPadding(padding, 0, 0, 0);
        root.addView(close, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InAppController.getInstance().dismiss();
            }
        });
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is reported first, then the message is dismissed, and only then is the
                // action run, so the action starts after the message is gone.
                MoEUtils.sendToService(activity, 14, inAppMessage, 0);
                InAppController.getInstance().dismiss();
                if (!TextUtils.isEmpty(inAppMessage.actionTag)) {
                    try {
                        // An empty payload becomes an empty JSON object. Malformed JSON skips the
                        // action and is logged, though by then the click has already been reported
                        // and the message dismissed.
                        JSONObject payload = TextUtils.isEmpty(inAppMessage.actionPayload)
                                ? new JSONObject() : new JSONObject(inAppMessage.actionPayload);
                        ActionMapper.getInstance().performAction(activity, inAppMessage.actionTag, payload,
                                null, inAppMessage);
                    } catch (JSONException e) {
                        Log.e(MoEUtils.TAG, "ViewComposer: bad action payload", e);
                    }
                }
            }
        });
        return root;
    }
}
