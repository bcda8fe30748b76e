package app.channel.model;

/**
 * A stored order record: order id, pay code, product, price, pay type, custom parameter and creation time.
 */
public class ChannelExtras {
    public String orderId = "";
    public String payCode = "";
    public String productName = "";
    public String price = "";
    public String payType = "";
    public String extra = "";
    public String createTime = "";
    public String downloadUrl = "";
    public String impressionUrl = "";
    public String deepLink = "";

    public String getOrderId() {
        return orderId;
    }

    public String getReportId() {
        return orderId;
    }

    public String getPayCode() {
        return payCode;
    }

    public String getProductName() {
        return productName;
    }

    public String getPrice() {
        return price;
    }

    public String getPayType() {
        return payType;
    }

    public String getExtra() {
        return extra;
    }

    public String getClickUrl() {
        return extra;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getImpressionUrl() {
        return impressionUrl;
    }

    public String getDeepLink() {
        return deepLink;
    }
}
