/* Stand-in for the vivo union SDK's pay info and its builder; not the SDK. */
package com.vivo.unionsdk.open;

public class VivoPayInfo
{
    String appId;
    String cpOrderNo;
    String extInfo;
    String notifyUrl;
    String orderAmount;
    String productDesc;
    String productName;
    String vivoSignature;
    String extUid;

    @Override
    public String toString()
    {
        return "VivoPayInfo{appId=" + appId + ", cpOrderNo=" + cpOrderNo + ", extInfo=" + extInfo
                + ", notifyUrl=" + notifyUrl + ", orderAmount=" + orderAmount + ", productDesc=" + productDesc
                + ", productName=" + productName + ", vivoSignature=" + vivoSignature + ", extUid=" + extUid + "}";
    }

    public static class Builder
    {
        private final VivoPayInfo info = new VivoPayInfo();

        public Builder setAppId(String value) { info.appId = value; return this; }

        public Builder setCpOrderNo(String value) { info.cpOrderNo = value; return this; }

        public Builder setExtInfo(String value) { info.extInfo = value; return this; }

        public Builder setNotifyUrl(String value) { info.notifyUrl = value; return this; }

        public Builder setOrderAmount(String value) { info.orderAmount = value; return this; }

        public Builder setProductDesc(String value) { info.productDesc = value; return this; }

        public Builder setProductName(String value) { info.productName = value; return this; }

        public Builder setVivoSignature(String value) { info.vivoSignature = value; return this; }

        public Builder setExtUid(String value) { info.extUid = value; return this; }

        public VivoPayInfo build()
        {
            return info;
        }
    }
}
