/*
 * Carries a response holding a Result with a title, several URL strings, a banner list, three
 * lists of IndexMenu entries and a list of NewsItem entries. IndexMenu nests by holding its own
 * children list, so a menu forms a tree whose depth depends on the data. The lists declared in
 * Result start as empty ArrayLists, while result itself and IndexMenu.children start null. Result
 * and IndexMenu are inner classes tied to a HomeRspNew instance; NewsItem is static.
 */
package com.sylarix.bodaxinyuan.module.mine.bean;

import com.sylarix.bodaxinyuan.common.network.BaseRsp;

import java.util.ArrayList;
import java.util.List;

public class HomeRspNew extends BaseRsp {

    /**
     * Null until setResult is called; unlike GetH5Address there is no empty default here, so
     * callers must check it.
     */
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * Inner (non-static) class: creating one with new needs an enclosing HomeRspNew instance, as
     * in response.new Result().
     */
    public class Result {

        private String appTitle;
        private String businessUrl;
        private String newsUrl;
        private String newsListDetailUrl;
        /**
         * Capitalized like the next field; under JavaBeans naming, getWorkOrdStateUrl maps to the
         * property workOrdStateUrl, which differs in case from the field name.
         */
        private String WorkOrdStateUrl;
        private String WorkOrdStateDetailUrl;
        /**
         * These five lists start empty, so their getters return a non-null list on a fresh object;
         * a setter called with null replaces that list, after which the matching getter returns
         * null.
         */
        private List<String> bannerList = new ArrayList<>();
        private List<IndexMenu> indexMenu = new ArrayList<>();
        private List<IndexMenu> moreIndexMenu = new ArrayList<>();
        /**
         * Holds IndexMenu entries of the same type as indexMenu and moreIndexMenu; the three lists
         * are kept separately, and nothing here links them.
         */
        private List<IndexMenu> myMennu = new ArrayList<>();
        private List<NewsItem> newsList = new ArrayList<>();

        public String getNewsListDetailUrl() {
            return newsListDetailUrl;
        }

        public void setNewsListDetailUrl(String newsListDetailUrl) {
            this.newsListDetailUrl = newsListDetailUrl;
        }

        public String getWorkOrdStateDetailUrl() {
            return WorkOrdStateDetailUrl;
        }

        public void setWorkOrdStateDetailUrl(String workOrdStateDetailUrl) {
            WorkOrdStateDetailUrl = workOrdStateDetailUrl;
        }

        public String getWorkOrdStateUrl() {
            return WorkOrdStateUrl;
        }

        public void setWorkOrdStateUrl(String workOrdStateUrl) {
            WorkOrdStateUrl = workOrdStateUrl;
        }

        public String getAppTitle() {
            return appTitle;
        }

        public void setAppTitle(String appTitle) {
            this.appTitle = appTitle;
        }

        public String getBusinessUrl() {
            return businessUrl;
        }

        public void setBusinessUrl(String businessUrl) {
            this.businessUrl = businessUrl;
        }

        public String getNewsUrl() {
            return newsUrl;
        }

        public void setNewsUrl(String newsUrl) {
            this.newsUrl = newsUrl;
        }

        /**
         * Returns the stored list itself, so additions made by a caller change this object.
         */
        public List<String> getBannerList() {
            return bannerList;
        }

        public void setBannerList(List<String> bannerList) {
            this.bannerList = bannerList;
        }

        public List<IndexMenu> getIndexMenu() {
            return indexMenu;
        }

        public void setIndexMenu(List<IndexMenu> indexMenu) {
            this.indexMenu = indexMenu;
        }

        public List<IndexMenu> getMoreIndexMenu() {
            return moreIndexMenu;
        }

        public void setMoreIndexMenu(List<IndexMenu> moreIndexMenu) {
            this.moreIndexMenu = moreIndexMenu;
        }

        public List<IndexMenu> getMyMennu() {
            return myMennu;
        }

        public void setMyMennu(List<IndexMenu> myMennu) {
            this.myMennu = myMennu;
        }

        public List<NewsItem> getNewsList() {
            return newsList;
        }

        public void setNewsList(List<NewsItem> newsList) {
            this.newsList = newsList;
        }
    }

    /**
     * Inner (non-static) class like Result, so each instance needs an enclosing HomeRspNew.
     */
    public class IndexMenu {

        private String areaCode;
        /**
         * Holds nested IndexMenu entries of the same type, which makes the menu a tree; it starts
         * null, so a leaf may have null rather than an empty list, and a walk over children must
         * check for null before iterating.
         */
        private List<IndexMenu> children;
        private String delState;
        private String icon;
        private String id;
        /**
         * isHidden, delState and orders are strings, so a caller that filters or sorts by them
         * compares or parses text; sorting orders as text puts "10" before "9".
         */
        private String isHidden;
        private String names;
        private String orders;
        /**
         * parentId refers to another entry by id as a string; the tree built through children is
         * separate from it, and this class does not keep the two in step.
         */
        private String parentId;
        private String systemCode;
        private String urls;

        public List<IndexMenu> getChildren() {
            return children;
        }

        public void setChildren(List<IndexMenu> children) {
            this.children = children;
        }

        public String getAreaCode() {
            return areaCode;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }

        public String getDelState() {
            return delState;
        }

        public void setDelState(String delState) {
            this.delState = delState;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIsHidden() {
            return isHidden;
        }

        public void setIsHidden(String isHidden) {
            this.isHidden = isHidden;
        }

        public String getNames() {
            return names;
        }

        public void setNames(String names) {
            this.names = names;
        }

        public String getOrders() {
            return orders;
        }

        public void setOrders(String orders) {
            this.orders = orders;
        }

        public String getParentId() {
            return parentId;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        public String getSystemCode() {
            return systemCode;
        }

        public void setSystemCode(String systemCode) {
            this.systemCode = systemCode;
        }

        public String getUrls() {
            return urls;
        }

        public void setUrls(String urls) {
            this.urls = urls;
        }
    }

    /**
     * Static nested class, so unlike Result and IndexMenu it can be created without a HomeRspNew
     * instance; all of its fields are strings with plain accessors and no defaults.
     */
    public static class NewsItem {

        private String createDate;
        private String hasNeedRegister;
        private String messagesId;
        private String messagesName;
        private String messagesUrl;

        public String getMessagesUrl() {
            return messagesUrl;
        }

        public void setMessagesUrl(String messagesUrl) {
            this.messagesUrl = messagesUrl;
        }

        private String messagesPicture;
        private String themeContent;
        private String themeName;
        private String theStickyFields;
        private String messagesType;

        public String getMessagesType() {
            return messagesType;
        }

        public void setMessagesType(String messagesType) {
            this.messagesType = messagesType;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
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

        public String getThemeName() {
            return themeName;
        }

        public void setThemeName(String themeName) {
            this.themeName = themeName;
        }

        public String getTheStickyFields() {
            return theStickyFields;
        }

        public void setTheStickyFields(String theStickyFields) {
            this.theStickyFields = theStickyFields;
        }
    }
}
