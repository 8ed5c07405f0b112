package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.moe.pushlibrary.models.InAppMessage;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Chooses the in-app message to show and places it on the current activity. One message is on
 * screen at a time.
 */
public class InAppController {

    /** The app decides whether, and shows, self-handled messages. */
    public interface SelfHandledCallback {
        boolean shouldShow(InAppMessage inAppMessage);
    }

    private static final InAppController INSTANCE = new InAppController();

    private WeakReference<Activity> currentActivity;
    private InAppMessage showing;
    private SelfHandledCallback selfHandledCallback;

    private InAppController() {
    }

    public static InAppController getInstance() {
        return INSTANCE;
    }

    public synchronized Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    /**
     * Called when an activity starts. A message that was on the previous instance of the screen
     * (for example before a rotation) is shown again on the new one.
     */
    public synchronized void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
        if (showing != null && showing.theComposedView != null
                && showing.theComposedView.getContext() != activity) {
            InAppMessage again = showing;
            showing = null;
            MoEUtils.sendToService(activity, 17, again, 0);
        }
    }

    public synchronized void clearCurrentActivity(Activity activity) {
        if (getCurrentActivity() == activity) {
            currentActivity = null;
        }
    }

    public SelfHandledCallback getSelfHandledCallback() {
        return selfHandledCallback;
    }

    public void setSelfHandledCallback(SelfHandledCallback callback) {
        this.selfHandledCallback = callback;
    }

    /**
     * Closes the batch of tracked interactions when one is due. Fetching new messages needs the
     * server exchange, which is not part of this library's code here.
     */
    public void syncInApps(Context context) {
        if (SessionManager.isSyncRequired(context)) {
            SessionManager.flushSession(context);
        }
    }

    /**
     * The first stored message of the type that may still be shown (on the given screen when one
     * is named), or null.
     */
    public InAppMessage fetchInApp(String screen, InAppMessage.TYPE type, Context context) {
        List<InAppMessage> list = DataManager.getInstance(context).getInApps(type, screen);
        return list.isEmpty() ? null : list.get(0);
    }

    public InAppMessage fetchLinkedInApp(Context context, String campaignId) {
        if (campaignId == null) {
            return null;
        }
        return DataManager.getInstance(context).getInApp(campaignId);
    }

    /**
     * Adds the composed view to the current activity. On a first show the service records it as
     * shown.
     */
    public synchronized void display(View view, InAppMessage inAppMessage, boolean orientationChange) {
        Activity activity = getCurrentActivity();
        if (view == null || activity == null || activity.isFinishing()) {
            return;
        }
        if (showing != null) {
            return;
        }
        if (view.getContext() != activity) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        int gravity;
        String align = inAppMessage.getAlignType();
        if ("top".equals(align)) {
            gravity = Gravity.TOP;
        } else if ("bottom".equals(align)) {
            gravity = Gravity.BOTTOM;
        } else {
            gravity = Gravity.CENTER;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
        content.addView(view, params);
        showing = inAppMessage;
        if (!orientationChange) {
            MoEUtils.sendToService(activity, 4, inAppMessage, 0);
        }
    }

    /** Removes the message on screen, if any. */
    public synchronized void dismiss() {
        if (showing != null && showing.theComposedView != null) {
            ViewGroup parent = (ViewGroup) showing.theComposedView.getParent();
            if (parent != null) {
                parent.removeView(showing.theComposedView);
            }
        }
        showing = null;
    }

    /**
     * A self-handled message the app accepted: the app shows it, and it is recorded as shown.
     */
    public void handleSelfHandled(Context context, InAppMessage inAppMessage) {
        MoEUtils.sendToService(context, 4, inAppMessage, 0);
    }

    /**
     * Asks for the next message when none is on screen.
     */
    public void showNext(Context context) {
        synchronized (this) {
            if (showing != null || getCurrentActivity() == null) {
                return;
            }
        }
        MoEUtils.sendToService(context, 11, null, 0);
    }
}
