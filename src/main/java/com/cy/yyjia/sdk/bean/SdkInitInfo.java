package com.cy.yyjia.sdk.bean;

import java.util.List;

/**
 * The server's init reply.
 */
public class SdkInitInfo {
    /**
     * Once parsing succeeds, SdkCenter reads baseInfo and its floatBallInfo without a null check,
     * so a reply must carry both.
     */
    private BaseInfo baseInfo;
    private ServerConfig serverConfig;
    private ServiceConfig serviceConfig;
    private NoticeConfig noticeConfig;
    private PayConfig payConfig;
    /**
     * realNameTime and slideRule are copied unchanged into ConfigInfo as strings.
     */
    private String realNameTime;
    private String slideRule;
    private Data data;

    public BaseInfo getBaseInfo() {
        return baseInfo;
    }

    public ServerConfig getServerConfig() {
        return serverConfig;
    }

    public ServiceConfig getServiceConfig() {
        return serviceConfig;
    }

    public NoticeConfig getNoticeConfig() {
        return noticeConfig;
    }

    public PayConfig getPayConfig() {
        return payConfig;
    }

    public String getRealNameTime() {
        return realNameTime;
    }

    public String getSlideRule() {
        return slideRule;
    }

    public Data getData() {
        return data;
    }

    /** Login and registration settings. */
    public static class ServerConfig {
        private List<LoginType> loginTypes;
        /**
         * The areas offered for phone registration, listed by MobileAreaAdapter as a plus sign,
         * the code and the name.
         */
        private List<MobileArea> mobileAreas;
        private String agreementUrl;
        private String autoFillPassword;
        private String bindPhone;
        private String realNameMode;

        public List<LoginType> getLoginTypes() {
            return loginTypes;
        }

        public List<MobileArea> getMobileAreas() {
            return mobileAreas;
        }

        public String getAgreementUrl() {
            return agreementUrl;
        }

        public String getAutoFillPassword() {
            return autoFillPassword;
        }

        public String getBindPhone() {
            return bindPhone;
        }

        public String getRealNameMode() {
            return realNameMode;
        }
    }

    /** One login way the server offers: account, phone, try, weixin, facebook, google, qq. */
    public static class LoginType {
        /**
         * Kept as the plain string the server sends; nothing in this class maps it to a login way.
         */
        private String type;

        public String getType() {
            return type;
        }
    }

    /** The customer service page. */
    public static class ServiceConfig {
        private String url;

        public String getUrl() {
            return url;
        }
    }

    /** The notice shown after login: "yes" or "no", and its page. */
    public static class NoticeConfig {
        private String setting;
        private String url;

        public String getSetting() {
            return setting;
        }

        public String getUrl() {
            return url;
        }
    }

    /** How payment runs: "yes" for server orders with Google Play, else the pay page. */
    public static class PayConfig {
        private String onlineOrder;

        public String getOnlineOrder() {
            return onlineOrder;
        }
    }

    /** Values for this device: a free account name for one-key registration. */
    public static class Data {
        /**
         * Only the account name is kept from this part of the reply.
         */
        private String account;

        public String getAccount() {
            return account;
        }
    }
}
