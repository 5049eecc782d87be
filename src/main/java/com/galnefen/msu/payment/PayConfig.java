package com.galnefen.msu.payment;

/**
 * What a payment is for: the channel, the content and its type ("2" live, "5" video). The pay
 * type is "pay" once the H5 pay page has reported a payment.
 */
public class PayConfig {
    private static String sPayType = "";
    private final String channelId;
    private final String contentId;
    private final String contentType;

    public PayConfig(String channelId, String contentId, String contentType) {
        this.channelId = channelId;
        this.contentId = contentId;
        this.contentType = contentType;
    }

    public static String getPayType() {
        return sPayType;
    }

    public static void setPayType(String payType) {
        sPayType = payType == null ? "" : payType;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getContentId() {
        return contentId;
    }

    public String getContentType() {
        return contentType;
    }
}
