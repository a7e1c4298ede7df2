/*
 * Two-level reply: result lists villages, and each village's villageCh lists its houses. Every
 * house entry repeats its building and unit ids and names, so one entry identifies a house fully
 * without looking at its siblings.
 */
package com.sylarix.bodaxinyuan.module.mine.bean;

import com.sylarix.bodaxinyuan.common.network.BaseRsp;

import java.util.List;

/**
 * The user's villages, each with its houses (building, unit, house).
 */
public class GetIdHomeBean extends BaseRsp {
    private List<ResultDTO> result;

    public List<ResultDTO> getResult() {
        return result;
    }

    public static class ResultDTO {
        private String villageId;
        private String villageAlias;
        /**
         * Null when the reply sends no houses for that village, so guard against null before
         * iterating.
         */
        private List<VillageChDTO> villageCh;

        public String getVillageId() {
            return villageId;
        }

        public String getVillageAlias() {
            return villageAlias;
        }

        public List<VillageChDTO> getVillageCh() {
            return villageCh;
        }

        /**
         * Each level comes as an id plus its display text, for example buildingId with
         * buildingName.
         */
        public static class VillageChDTO {
            private String buildingId;
            private String buildingName;
            private String unitId;
            private String unitName;
            private String houseId;
            private String houseNo;

            public String getBuildingId() {
                return buildingId;
            }

            public String getBuildingName() {
                return buildingName;
            }

            public String getUnitId() {
                return unitId;
            }

            public String getUnitName() {
                return unitName;
            }

            public String getHouseId() {
                return houseId;
            }

            public String getHouseNo() {
                return houseNo;
            }
        }
    }
}
