/*
 * Carries a response whose result is a ResultDTO of address strings, two flag strings, a title, a
 * list of NewsListDTO entries and a list of banner strings; the outer class adds only this result
 * to what BaseRsp provides. Three getters substitute defaults for null: getResult yields a new
 * empty ResultDTO, getIsHK and getIsSY yield an empty string, and getNewsList yields a new empty
 * ArrayList. These substitutes are created on each call and are not stored, so the field itself
 * stays null until a setter runs.
 */
package com.sylarix.bodaxinyuan.module.mine.bean;

import com.sylarix.bodaxinyuan.common.network.BaseRsp;

import java.util.ArrayList;
import java.util.List;

public class GetH5Address extends BaseRsp {

    /**
     * Stays null until setResult is called; getResult hides that from callers.
     */
    private ResultDTO result;

    /**
     * Returns a fresh ResultDTO when result is null, so a caller can chain getters without a null
     * check; for example, getResult().getIsHK() gives an empty string on an empty response. Two
     * calls on such a response return two different objects, and setters applied to either one
     * leave this response unchanged.
     */
    public ResultDTO getResult() {
        if (result == null) {
            return new ResultDTO();
        }
        return result;
    }

    public void setResult(ResultDTO result) {
        this.result = result;
    }

    /**
     * Static nested class, so it can be created without a GetH5Address instance.
     */
    public static class ResultDTO {

        private String indoorUrl;
        private String yellowUrl;
        private String isSY;
        private String isHK;
        private String businessUrl;
        private String appTitle;
        private String newsUrl;
        private String commonalityUrl;
        private String newsListDetailUrl;
        /**
         * This field and WorkOrdStateUrl start with a capital letter, unlike their siblings, while
         * their accessors use the usual getWorkOrdState... names; lookups by accessor and lookups
         * by field therefore see spellings that differ in case.
         */
        private String WorkOrdStateDetailUrl;
        private String WorkOrdStateUrl;
        private String elseUrl;
        private String complainUrl;
        private List<NewsListDTO> newsList;
        private List<String> bannerList;

        public String getWorkOrdStateDetailUrl() {
            return WorkOrdStateDetailUrl;
        }

        public void setWorkOrdStateDetailUrl(String workOrdStateDetailUrl) {
            WorkOrdStateDetailUrl = workOrdStateDetailUrl;
        }

        /**
         * Maps a null flag to an empty string, so callers can call equals on the result without a
         * null check; any other value, including one already empty, is returned unchanged.
         */
        public String getIsHK() {
            if (isHK == null) {
                return "";
            }
            return isHK;
        }

        public void setIsHK(String isHK) {
            this.isHK = isHK;
        }

        /**
         * Same null-to-empty rule as getIsHK.
         */
        public String getIsSY() {
            if (isSY == null) {
                return "";
            }
            return isSY;
        }

        public void setIsSY(String isSY) {
            this.isSY = isSY;
        }

        public String getIndoorUrl() {
            return indoorUrl;
        }

        public void setIndoorUrl(String indoorUrl) {
            this.indoorUrl = indoorUrl;
        }

        public String getElseUrl() {
            return elseUrl;
        }

        public void setElseUrl(String elseUrl) {
            this.elseUrl = elseUrl;
        }

        public String getYellowUrl() {
            return yellowUrl;
        }

        public void setYellowUrl(String yellowUrl) {
            this.yellowUrl = yellowUrl;
        }

        public String getComplainUrl() {
            return complainUrl;
        }

        public void setComplainUrl(String complainUrl) {
            this.complainUrl = complainUrl;
        }

        public String getNewsUrl() {
            return newsUrl;
        }

        public void setNewsUrl(String newsUrl) {
            this.newsUrl = newsUrl;
        }

        public String getCommonalityUrl() {
            return commonalityUrl;
        }

        public void setCommonalityUrl(String commonalityUrl) {
            this.commonalityUrl = commonalityUrl;
        }

        /**
         * The accessors are named with app_title while the field is appTitle; code that finds
         * properties through accessors sees app_title, and code that reads fields sees appTitle.
         */
        public String getApp_title() {
            return appTitle;
        }

        public void setApp_title(String appTitle) {
            this.appTitle = appTitle;
        }

        public String getBusinessUrl() {
            return businessUrl;
        }

        public void setBusinessUrl(String businessUrl) {
            this.businessUrl = businessUrl;
        }

        public String getNewsListDetailUrl() {
            return newsListDetailUrl;
        }

        public void setNewsListDetailUrl(String newsListDetailUrl) {
            this.newsListDetailUrl = newsListDetailUrl;
        }

        public String getWorkOrdStateUrl() {
            return WorkOrdStateUrl;
        }

        public void setWorkOrdStateUrl(String workOrdStateUrl) {
            WorkOrdStateUrl = workOrdStateUrl;
        }

        /**
         * A null list comes back as a new empty ArrayList that is not stored, so adding to it
         * leaves this object unchanged; a non-null list is returned as the stored reference, so
         * changes made to it do show here.
         */
        public List<NewsListDTO> getNewsList() {
            if (newsList == null) {
                return new ArrayList<>();
            }
            return newsList;
        }

        public void setNewsList(List<NewsListDTO> newsList) {
            this.newsList = newsList;
        }

        /**
         * Unlike getNewsList, this returns null when no banner list was set.
         */
        public List<String> getBannerList() {
            return bannerList;
        }

        public void setBannerList(List<String> bannerList) {
            this.bannerList = bannerList;
        }

        /**
         * One news entry: all of its fields are strings with plain accessors and no null defaults.
         */
        public static class NewsListDTO {

            private String hasNeedRegister;
            private String createDate;
            private String messagesId;

            public String getMessagesUrl() {
                return messagesUrl;
            }

            public void setMessagesUrl(String messagesUrl) {
                this.messagesUrl = messagesUrl;
            }

            private String messagesUrl;
            private String theStickyFields;
            private String themeName;
            private String messagesType;
            private String messagesName;
            private String messagesPicture;
            private String themeContent;

            public String getTheStickyFields() {
                return theStickyFields;
            }

            public void setTheStickyFields(String theStickyFields) {
                this.theStickyFields = theStickyFields;
            }

            public String getThemeName() {
                return themeName;
            }

            public void setThemeName(String themeName) {
                this.themeName = themeName;
            }

            public String getMessagesType() {
                return messagesType;
            }

            public void setMessagesType(String messagesType) {
                this.messagesType = messagesType;
            }

            public String getMessagesName() {
                return messagesName;
            }

            public void setMessagesName(String messagesName) {
                this.messagesName = messagesName;
            }

            public String getMessagesPicture() {
                return messagesPicture;
            }

            public void setMessagesPicture(String messagesPicture) {
                this.messagesPicture = messagesPicture;
            }

            public String getThemeContent() {
                return themeContent;
            }

            public void setThemeContent(String themeContent) {
                this.themeContent = themeContent;
            }

            public String getHasNeedRegister() {
                return hasNeedRegister;
            }

            public void setHasNeedRegister(String hasNeedRegister) {
                this.hasNeedRegister = hasNeedRegister;
            }

            public String getMessagesId() {
                return messagesId;
            }

            public void setMessagesId(String messagesId) {
                this.messagesId = messagesId;
            }

            public String getCreateDate() {
                return createDate;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }
        }
    }
}
