// Stand-in for the Branch attribution SDK: the content a link points at. There is no link service
// behind it: a short link is the app's own link for the content's metadata.
package io.branch.indexing;

import android.content.Context;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.util.LinkProperties;

import java.util.HashMap;
import java.util.Map;

public class BranchUniversalObject {

    private final Map<String, String> metadata = new HashMap<>();

    public BranchUniversalObject addContentMetadata(Map<String, String> data) {
        if (data != null) {
            metadata.putAll(data);
        }
        return this;
    }

    public Map<String, String> getContentMetadata() {
        return metadata;
    }

    public void generateShortUrl(Context context, LinkProperties properties, Branch.BranchLinkCreateListener callback) {
        if (callback == null) {
            return;
        }
        if (metadata.isEmpty()) {
            callback.onLinkCreate(null, new BranchError("No link data", -1));
            return;
        }
        StringBuilder link = new StringBuilder("quanetia://referral?campaign=").append(properties.getCampaign());
        for (Map.Entry<String, String> entry : metadata.entrySet()) {
            link.append('&').append(entry.getKey()).append('=').append(entry.getValue());
        }
        callback.onLinkCreate(link.toString(), null);
    }
}
