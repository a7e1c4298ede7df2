/*
 * Carries a response whose result is a list of ResultDTO records, each holding six strings about
 * an account: accountId, realname, villageAlias, isListener, avaTar and houseId. getResult returns
 * the stored list as is, so it is null until setResult is called, and the accessors of ResultDTO
 * do no checking or conversion.
 */
package com.sylarix.bodaxinyuan.module.mine.bean;

import com.sylarix.bodaxinyuan.common.network.BaseRsp;

import java.util.List;

public class GetMjhjHomeBean extends BaseRsp {

    private List<ResultDTO> result;

    public List<ResultDTO> getResult() {
        return result;
    }

    public void setResult(List<ResultDTO> result) {
        this.result = result;
    }

    public static class ResultDTO {
        private String accountId;
        private String realname;
        private String villageAlias;
        /**
         * Held as a string rather than a boolean, so callers compare its text, and it may be null
         * when unset.
         */
        private String isListener;
        private String avaTar;
        private String houseId;

        public String getAccountId() {
            return accountId;
        }

        public void setAccountId(String accountId) {
            this.accountId = accountId;
        }

        public String getAvaTar() {
            return avaTar;
        }

        public void setAvaTar(String avaTar) {
            this.avaTar = avaTar;
        }

        public String getHouseId() {
            return houseId;
        }

        public void setHouseId(String houseId) {
            this.houseId = houseId;
        }

        public String getIsListener() {
            return isListener;
        }

        public void setIsListener(String isListener) {
            this.isListener = isListener;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getVillageAlias() {
            return villageAlias;
        }

        public void setVillageAlias(String villageAlias) {
            this.villageAlias = villageAlias;
        }
    }
}
