/*
 * Holds one response as three nested, mutable containers: the outer object keeps an integer code,
 * a message and one DataBean, and DataBean keeps many scalar app and build fields plus a list of
 * OtherAppsBean entries. Nothing is computed anywhere. Each getter returns its field and each
 * setter only assigns it, so values come out exactly as they went in, with no checks or
 * conversions. Every accessor follows the JavaBeans get/set/is naming, which lets reflection-based
 * tools map properties to fields by name. Until set, the strings, the list and the Object field
 * are null, the ints are zero and the boolean is false.
 */
package com.dramevia.wk.model.bean;

import java.util.List;

/**
 * code, message and data are independent fields, and nothing here links them. A caller gets no
 * sign from this class about whether data is filled for a given code, and data simply stays null
 * if setData is never called.
 */
public class PgyBean {

    /**
     * Being a primitive int, code reads as 0 both when it was never set and when it was set to 0,
     * so the two cases cannot be told apart here.
     */
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the stored DataBean reference itself, so changes made through the result also appear
     * when this object is read later.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * As a static nested class, DataBean can be created and filled without any PgyBean around it.
     * Most of its fields are String even where the name reads like a flag or a count, such as
     * appIsTestFlight or buildIsFirst. Only appExpiredStatus, canPayDownload, isJoin, isMerged,
     * isOwner and todayDownloadCount are int, and only isImmediatelyExpired is boolean. Code that
     * needs numbers or truth values from the String fields has to parse them itself.
     */
    public static class DataBean {

        private String appAutoSync;
        private String appDownloadDescription;
        private String appDownloadPay;
        private String appExpiredDate;
        /**
         * appExpiredStatus is an int while appExpiredDate above is a String, and no code converts
         * between them or keeps them consistent.
         */
        private int appExpiredStatus;
        private String appFeedbackStatus;
        private String appGameLicenseStatus;
        private String appInstallAnswer;
        private String appInstallEndDate;
        private String appInstallQuestion;
        private String appInstallStartDate;
        private String appIsInstallDate;
        private String appIsTestFlight;
        private String appKey;
        private String appLang;
        private String appShowPgyerCopyright;
        private String buildAdhocUuids;
        /**
         * buildBuildVersion, buildVersion and buildVersionNo are three separate fields; setting
         * one leaves the others untouched.
         */
        private String buildBuildVersion;
        private String buildCreated;
        private String buildDescription;
        /**
         * buildFileSize is text, so arithmetic on it needs parsing first. Long.parseLong throws
         * NumberFormatException for null or for text such as "12 MB".
         */
        private String buildFileSize;
        private String buildFollowed;
        private String buildIcon;
        private String buildIdentifier;
        private String buildInstallType;
        private String buildIsAcceptFeedback;
        private String buildIsFirst;
        private String buildIsLastest;
        private String buildIsOriginalBuildInHouse;
        private String buildIsPlaceholder;
        private String buildIsUploadCrashlog;
        private String buildKey;
        private String buildManuallyBlocked;
        private String buildName;
        private String buildPassword;
        private String buildQRCodeURL;
        private String buildQrcodeShowAppIcon;
        private String buildScreenshots;
        private String buildShortcutUrl;
        private String buildSignatureType;
        private String buildTemplate;
        private String buildType;
        private String buildUpdateDescription;
        private String buildUpdated;
        private String buildVersion;
        private String buildVersionNo;
        private String buildVersionType;
        /**
         * canPayDownload, isJoin, isMerged and isOwner are primitive ints, so an unset value reads
         * as 0 rather than null.
         */
        private int canPayDownload;
        /**
         * Primitive boolean, so an unset value reads as false.
         */
        private boolean isImmediatelyExpired;
        private int isJoin;
        private int isMerged;
        private int isOwner;
        /**
         * Declared as Object, so no structure is enforced. A reader must test the runtime type,
         * for example with instanceof, before casting, or a wrong cast throws ClassCastException;
         * the value may also be null.
         */
        private Object mergeAppInfo;
        /**
         * Null until setOtherApps is called; no empty list is created by default.
         */
        private List<OtherAppsBean> otherApps;
        /**
         * Kept as a String and stored apart from otherApps, so it can disagree with
         * otherApps.size(). Nothing here recounts it.
         */
        private String otherAppsCount;
        private int todayDownloadCount;

        /**
         * From here to the end, every getter returns its field unchanged and every setter assigns
         * its argument, null included, with no trimming, parsing or range check. The pairs differ
         * only in field name and type.
         */
        public String getAppAutoSync() {
            return appAutoSync;
        }

        public void setAppAutoSync(String appAutoSync) {
            this.appAutoSync = appAutoSync;
        }

        public String getAppDownloadDescription() {
            return appDownloadDescription;
        }

        public void setAppDownloadDescription(String appDownloadDescription) {
            this.appDownloadDescription = appDownloadDescription;
        }

        public String getAppDownloadPay() {
            return appDownloadPay;
        }

        public void setAppDownloadPay(String appDownloadPay) {
            this.appDownloadPay = appDownloadPay;
        }

        public String getAppExpiredDate() {
            return appExpiredDate;
        }

        public void setAppExpiredDate(String appExpiredDate) {
            this.appExpiredDate = appExpiredDate;
        }

        public int getAppExpiredStatus() {
            return appExpiredStatus;
        }

        public void setAppExpiredStatus(int appExpiredStatus) {
            this.appExpiredStatus = appExpiredStatus;
        }

        public String getAppFeedbackStatus() {
            return appFeedbackStatus;
        }

        public void setAppFeedbackStatus(String appFeedbackStatus) {
            this.appFeedbackStatus = appFeedbackStatus;
        }

        public String getAppGameLicenseStatus() {
            return appGameLicenseStatus;
        }

        public void setAppGameLicenseStatus(String appGameLicenseStatus) {
            this.appGameLicenseStatus = appGameLicenseStatus;
        }

        public String getAppInstallAnswer() {
            return appInstallAnswer;
        }

        public void setAppInstallAnswer(String appInstallAnswer) {
            this.appInstallAnswer = appInstallAnswer;
        }

        public String getAppInstallEndDate() {
            return appInstallEndDate;
        }

        public void setAppInstallEndDate(String appInstallEndDate) {
            this.appInstallEndDate = appInstallEndDate;
        }

        public String getAppInstallQuestion() {
            return appInstallQuestion;
        }

        public void setAppInstallQuestion(String appInstallQuestion) {
            this.appInstallQuestion = appInstallQuestion;
        }

        public String getAppInstallStartDate() {
            return appInstallStartDate;
        }

        public void setAppInstallStartDate(String appInstallStartDate) {
            this.appInstallStartDate = appInstallStartDate;
        }

        public String getAppIsInstallDate() {
            return appIsInstallDate;
        }

        public void setAppIsInstallDate(String appIsInstallDate) {
            this.appIsInstallDate = appIsInstallDate;
        }

        public String getAppIsTestFlight() {
            return appIsTestFlight;
        }

        public void setAppIsTestFlight(String appIsTestFlight) {
            this.appIsTestFlight = appIsTestFlight;
        }

        public String getAppKey() {
            return appKey;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public String getAppLang() {
            return appLang;
        }

        public void setAppLang(String appLang) {
            this.appLang = appLang;
        }

        public String getAppShowPgyerCopyright() {
            return appShowPgyerCopyright;
        }

        public void setAppShowPgyerCopyright(String appShowPgyerCopyright) {
            this.appShowPgyerCopyright = appShowPgyerCopyright;
        }

        public String getBuildAdhocUuids() {
            return buildAdhocUuids;
        }

        public void setBuildAdhocUuids(String buildAdhocUuids) {
            this.buildAdhocUuids = buildAdhocUuids;
        }

        public String getBuildBuildVersion() {
            return buildBuildVersion;
        }

        public void setBuildBuildVersion(String buildBuildVersion) {
            this.buildBuildVersion = buildBuildVersion;
        }

        public String getBuildCreated() {
            return buildCreated;
        }

        public void setBuildCreated(String buildCreated) {
            this.buildCreated = buildCreated;
        }

        public String getBuildDescription() {
            return buildDescription;
        }

        public void setBuildDescription(String buildDescription) {
            this.buildDescription = buildDescription;
        }

        public String getBuildFileSize() {
            return buildFileSize;
        }

        public void setBuildFileSize(String buildFileSize) {
            this.buildFileSize = buildFileSize;
        }

        public String getBuildFollowed() {
            return buildFollowed;
        }

        public void setBuildFollowed(String buildFollowed) {
            this.buildFollowed = buildFollowed;
        }

        public String getBuildIcon() {
            return buildIcon;
        }

        public void setBuildIcon(String buildIcon) {
            this.buildIcon = buildIcon;
        }

        public String getBuildIdentifier() {
            return buildIdentifier;
        }

        public void setBuildIdentifier(String buildIdentifier) {
            this.buildIdentifier = buildIdentifier;
        }

        public String getBuildInstallType() {
            return buildInstallType;
        }

        public void setBuildInstallType(String buildInstallType) {
            this.buildInstallType = buildInstallType;
        }

        public String getBuildIsAcceptFeedback() {
            return buildIsAcceptFeedback;
        }

        public void setBuildIsAcceptFeedback(String buildIsAcceptFeedback) {
            this.buildIsAcceptFeedback = buildIsAcceptFeedback;
        }

        public String getBuildIsFirst() {
            return buildIsFirst;
        }

        public void setBuildIsFirst(String buildIsFirst) {
            this.buildIsFirst = buildIsFirst;
        }

        public String getBuildIsLastest() {
            return buildIsLastest;
        }

        public void setBuildIsLastest(String buildIsLastest) {
            this.buildIsLastest = buildIsLastest;
        }

        public String getBuildIsOriginalBuildInHouse() {
            return buildIsOriginalBuildInHouse;
        }

        public void setBuildIsOriginalBuildInHouse(String buildIsOriginalBuildInHouse) {
            this.buildIsOriginalBuildInHouse = buildIsOriginalBuildInHouse;
        }

        public String getBuildIsPlaceholder() {
            return buildIsPlaceholder;
        }

        public void setBuildIsPlaceholder(String buildIsPlaceholder) {
            this.buildIsPlaceholder = buildIsPlaceholder;
        }

        public String getBuildIsUploadCrashlog() {
            return buildIsUploadCrashlog;
        }

        public void setBuildIsUploadCrashlog(String buildIsUploadCrashlog) {
            this.buildIsUploadCrashlog = buildIsUploadCrashlog;
        }

        public String getBuildKey() {
            return buildKey;
        }

        public void setBuildKey(String buildKey) {
            this.buildKey = buildKey;
        }

        public String getBuildManuallyBlocked() {
            return buildManuallyBlocked;
        }

        public void setBuildManuallyBlocked(String buildManuallyBlocked) {
            this.buildManuallyBlocked = buildManuallyBlocked;
        }

        public String getBuildName() {
            return buildName;
        }

        public void setBuildName(String buildName) {
            this.buildName = buildName;
        }

        public String getBuildPassword() {
            return buildPassword;
        }

        public void setBuildPassword(String buildPassword) {
            this.buildPassword = buildPassword;
        }

        public String getBuildQRCodeURL() {
            return buildQRCodeURL;
        }

        public void setBuildQRCodeURL(String buildQRCodeURL) {
            this.buildQRCodeURL = buildQRCodeURL;
        }

        public String getBuildQrcodeShowAppIcon() {
            return buildQrcodeShowAppIcon;
        }

        public void setBuildQrcodeShowAppIcon(String buildQrcodeShowAppIcon) {
            this.buildQrcodeShowAppIcon = buildQrcodeShowAppIcon;
        }

        public String getBuildScreenshots() {
            return buildScreenshots;
        }

        public void setBuildScreenshots(String buildScreenshots) {
            this.buildScreenshots = buildScreenshots;
        }

        public String getBuildShortcutUrl() {
            return buildShortcutUrl;
        }

        public void setBuildShortcutUrl(String buildShortcutUrl) {
            this.buildShortcutUrl = buildShortcutUrl;
        }

        public String getBuildSignatureType() {
            return buildSignatureType;
        }

        public void setBuildSignatureType(String buildSignatureType) {
            this.buildSignatureType = buildSignatureType;
        }

        public String getBuildTemplate() {
            return buildTemplate;
        }

        public void setBuildTemplate(String buildTemplate) {
            this.buildTemplate = buildTemplate;
        }

        public String getBuildType() {
            return buildType;
        }

        public void setBuildType(String buildType) {
            this.buildType = buildType;
        }

        public String getBuildUpdateDescription() {
            return buildUpdateDescription;
        }

        public void setBuildUpdateDescription(String buildUpdateDescription) {
            this.buildUpdateDescription = buildUpdateDescription;
        }

        public String getBuildUpdated() {
            return buildUpdated;
        }

        public void setBuildUpdated(String buildUpdated) {
            this.buildUpdated = buildUpdated;
        }

        public String getBuildVersion() {
            return buildVersion;
        }

        public void setBuildVersion(String buildVersion) {
            this.buildVersion = buildVersion;
        }

        public String getBuildVersionNo() {
            return buildVersionNo;
        }

        public void setBuildVersionNo(String buildVersionNo) {
            this.buildVersionNo = buildVersionNo;
        }

        public String getBuildVersionType() {
            return buildVersionType;
        }

        public void setBuildVersionType(String buildVersionType) {
            this.buildVersionType = buildVersionType;
        }

        public int getCanPayDownload() {
            return canPayDownload;
        }

        public void setCanPayDownload(int canPayDownload) {
            this.canPayDownload = canPayDownload;
        }

        /**
         * JavaBeans introspection strips the "is" prefix from this getter and the "set" prefix
         * from setIsImmediatelyExpired. Both yield the property name "isImmediatelyExpired", which
         * matches the field, so they pair up. Renaming either accessor on its own would split or
         * rename that property for reflection-based tools.
         */
        public boolean isIsImmediatelyExpired() {
            return isImmediatelyExpired;
        }

        public void setIsImmediatelyExpired(boolean isImmediatelyExpired) {
            this.isImmediatelyExpired = isImmediatelyExpired;
        }

        /**
         * Because this field is an int, its getter uses the get prefix. The property name derived
         * from getIsJoin is "isJoin", the same as the field.
         */
        public int getIsJoin() {
            return isJoin;
        }

        public void setIsJoin(int isJoin) {
            this.isJoin = isJoin;
        }

        public int getIsMerged() {
            return isMerged;
        }

        public void setIsMerged(int isMerged) {
            this.isMerged = isMerged;
        }

        public int getIsOwner() {
            return isOwner;
        }

        public void setIsOwner(int isOwner) {
            this.isOwner = isOwner;
        }

        /**
         * Hands back whatever object was stored, with no copy or cast. The caller owns any type
         * check.
         */
        public Object getMergeAppInfo() {
            return mergeAppInfo;
        }

        public void setMergeAppInfo(Object mergeAppInfo) {
            this.mergeAppInfo = mergeAppInfo;
        }

        /**
         * Returns the live list, or null if none was set. A for-each loop over the result without
         * a null check throws NullPointerException, and additions made through the result change
         * this bean's contents.
         */
        public List<OtherAppsBean> getOtherApps() {
            return otherApps;
        }

        /**
         * Stores the caller's list reference as given. Later changes to that list by the caller
         * show up here, and passing null clears the field.
         */
        public void setOtherApps(List<OtherAppsBean> otherApps) {
            this.otherApps = otherApps;
        }

        /**
         * Returned exactly as stored. For example, if otherApps holds 2 entries and "3" was set
         * here, this still returns "3".
         */
        public String getOtherAppsCount() {
            return otherAppsCount;
        }

        public void setOtherAppsCount(String otherAppsCount) {
            this.otherAppsCount = otherAppsCount;
        }

        /**
         * Returns the int as set. An unset value gives 0, the same as a real zero count.
         */
        public int getTodayDownloadCount() {
            return todayDownloadCount;
        }

        public void setTodayDownloadCount(int todayDownloadCount) {
            this.todayDownloadCount = todayDownloadCount;
        }

        /**
         * Carries seven build fields with the same names and types as the matching DataBean
         * fields. It is a separate class, though: no code copies values between an OtherAppsBean
         * and its enclosing DataBean, and edits to one never affect the other.
         */
        public static class OtherAppsBean {

            /**
             * All seven fields are Strings and stay null until their setters run.
             */
            private String buildBuildVersion;
            private String buildCreated;
            private String buildIdentifier;
            private String buildKey;
            private String buildName;
            private String buildUpdateDescription;
            private String buildVersion;

            public String getBuildBuildVersion() {
                return buildBuildVersion;
            }

            public void setBuildBuildVersion(String buildBuildVersion) {
                this.buildBuildVersion = buildBuildVersion;
            }

            public String getBuildCreated() {
                return buildCreated;
            }

            public void setBuildCreated(String buildCreated) {
                this.buildCreated = buildCreated;
            }

            public String getBuildIdentifier() {
                return buildIdentifier;
            }

            public void setBuildIdentifier(String buildIdentifier) {
                this.buildIdentifier = buildIdentifier;
            }

            /**
             * buildKey here is stored separately from DataBean's buildKey. Matching entries by key
             * is left to the caller.
             */
            public String getBuildKey() {
                return buildKey;
            }

            public void setBuildKey(String buildKey) {
                this.buildKey = buildKey;
            }

            public String getBuildName() {
                return buildName;
            }

            public void setBuildName(String buildName) {
                this.buildName = buildName;
            }

            public String getBuildUpdateDescription() {
                return buildUpdateDescription;
            }

            public void setBuildUpdateDescription(String buildUpdateDescription) {
                this.buildUpdateDescription = buildUpdateDescription;
            }

            /**
             * Returns the stored text as is; like buildBuildVersion above, no format is imposed.
             */
            public String getBuildVersion() {
                return buildVersion;
            }

            /**
             * Only assigns. Any string, including null or an empty one, is accepted and later
             * returned unchanged by getBuildVersion.
             */
            public void setBuildVersion(String buildVersion) {
                this.buildVersion = buildVersion;
            }
        }
    }
}
