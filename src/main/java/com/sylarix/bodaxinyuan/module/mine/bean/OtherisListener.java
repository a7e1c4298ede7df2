package com.sylarix.bodaxinyuan.module.mine.bean;

import com.sylarix.bodaxinyuan.common.network.BaseRsp;

import java.util.ArrayList;
import java.util.List;

/**
 * The members who may answer door calls; isListener "1" marks the current one.
 */
public class OtherisListener extends BaseRsp {
    // Empty until a reply fills it, so a new instance can feed an adapter.
    private List<ResultDTO> result = new ArrayList<>();

    public List<ResultDTO> getResult() {
        return result;
    }

    public static class ResultDTO {
        private String id;
        private String realname;
        private String villageAlias;
        private String isListener;
        private String avatar;

        public String getId() {
            return id;
        }

        public String getRealname() {
            return realname;
        }

        public String getVillageAlias() {
            return villageAlias;
        }

        public String getIsListener() {
            return isListener;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
