/*
 * Home page reply. Its result holds the app title, the service phone, the user's villages, six
 * menu lists, notices and colourful-life posts. All six menu lists share the entry type
 * indexMenuListBean, whose children list holds entries of that same type, so any menu can be a
 * tree of any depth. The class only holds what deserialization fills in, and any list the reply
 * leaves out stays null.
 */
package com.sylarix.bodaxinyuan.module.home.bean;

import com.sylarix.bodaxinyuan.common.network.BaseRsp;

import java.util.List;

/**
 * Home page reply: villages, service phone, the menus, notices and colourful-life posts. Cached
 * as JSON under "homeDataJson".
 */
public class HomeValueBean extends BaseRsp {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String appTitle;
        private String customerTel;
        private List<VillageListBean> villageList;
        /**
         * dropMenu, indexMenu, moreIndexMenu, allMenu, myMenu and myInfoMenu are separate lists
         * with separate getters. Nothing here links an entry in one list to an entry in another.
         */
        private List<indexMenuListBean> dropMenu;
        private List<indexMenuListBean> indexMenu;
        private List<indexMenuListBean> moreIndexMenu;
        private List<indexMenuListBean> allMenu;
        private List<indexMenuListBean> myMenu;
        private List<indexMenuListBean> myInfoMenu;
        private List<NoticeListBean> noticeList;
        private List<ColorfulListBean> colorfulList;

        public String getAppTitle() {
            return appTitle;
        }

        public String getCustomerTel() {
            return customerTel;
        }

        public List<VillageListBean> getVillageList() {
            return villageList;
        }

        public List<indexMenuListBean> getDropMenu() {
            return dropMenu;
        }

        public List<indexMenuListBean> getIndexMenu() {
            return indexMenu;
        }

        public List<indexMenuListBean> getMoreIndexMenu() {
            return moreIndexMenu;
        }

        public List<indexMenuListBean> getAllMenu() {
            return allMenu;
        }

        public List<indexMenuListBean> getMyMenu() {
            return myMenu;
        }

        public List<indexMenuListBean> getMyInfoMenu() {
            return myInfoMenu;
        }

        public List<NoticeListBean> getNoticeList() {
            return noticeList;
        }

        public List<ColorfulListBean> getColorfulList() {
            return colorfulList;
        }
    }

    /**
     * A menu entry; children make a tree. accessRights: 0 = open to all, 2 = needs a village.
     */
    public static class indexMenuListBean {
        private String names;
        private String icon;
        /**
         * An int, so an entry sent without accessRights reads as 0 and counts as open to all under
         * the rule above.
         */
        private int accessRights;
        /**
         * Holds two separate targets, androidUrls and urls, both returned exactly as stored.
         */
        private String androidUrls;
        private String urls;
        /**
         * A walk over the tree must treat both null and empty children as a leaf.
         */
        private List<indexMenuListBean> children;

        public String getNames() {
            return names;
        }

        public String getIcon() {
            return icon;
        }

        public int getAccessRights() {
            return accessRights;
        }

        public String getAndroidUrls() {
            return androidUrls;
        }

        public String getUrls() {
            return urls;
        }

        public List<indexMenuListBean> getChildren() {
            return children;
        }
    }

    /**
     * Unlike the records in DuoCaiListBean, these home-page notices carry no id or time, only a
     * title and content.
     */
    public static class NoticeListBean {
        private String titles;
        private String content;

        public String getTitles() {
            return titles;
        }

        public String getContent() {
            return content;
        }
    }

    /**
     * Has the same two fields as a village in GetIdHomeBean, but without the list of houses.
     */
    public static class VillageListBean {
        private String villageId;
        private String villageAlias;

        public String getVillageId() {
            return villageId;
        }

        public String getVillageAlias() {
            return villageAlias;
        }
    }

    /**
     * Has the same title, time and picture fields as a DuoCaiListBean record, but no id or
     * summary.
     */
    public static class ColorfulListBean {
        private String titles;
        private String createTime;
        private String photo;

        public String getTitles() {
            return titles;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getPhoto() {
            return photo;
        }
    }
}
