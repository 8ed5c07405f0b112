package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Campaign attribution of notification clicks.
 */
public class PushUtils {

    public static final String EXTRA_CAMPAIGN_ID = "gcm_campaign_id";

    public static String getCampaignData(Bundle extras) {
        return extras == null ? null : extras.getString(EXTRA_CAMPAIGN_ID);
    }

    /** Remembers the campaign whose notification opened the app last. */
    public static void updateCampaign(Context context, String campaignId) {
        if (!TextUtils.isEmpty(campaignId)) {
            PrefsManager.getInstance().setLastCampaign(context, campaignId);
        }
    }
}
