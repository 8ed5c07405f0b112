// Stand-in for the Branch attribution SDK: where a link is shared from and for which campaign.
package io.branch.referral.util;

/**
 * Only these four fields exist here, while the Branch SDK's class also takes tags, an alias and
 * control parameters.
 */
public class LinkProperties {

    private String channel;
    private String feature;
    private String stage;
    private String campaign;

    public LinkProperties setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public LinkProperties setFeature(String feature) {
        this.feature = feature;
        return this;
    }

    public LinkProperties setStage(String stage) {
        this.stage = stage;
        return this;
    }

    public LinkProperties setCampaign(String campaign) {
        this.campaign = campaign;
        return this;
    }

    public String getChannel() {
        return channel;
    }

    public String getFeature() {
        return feature;
    }

    public String getStage() {
        return stage;
    }

    public String getCampaign() {
        return campaign;
    }
}
