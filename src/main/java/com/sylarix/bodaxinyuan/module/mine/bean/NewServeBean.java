/*
 * Carries a response whose result wraps a list named Data of DataDTO records, each holding nine
 * strings, among them an ID, QuesDesc, RSDate, WONo, WorkOrdState and WorkPos. Both nested classes
 * are static, and neither getter supplies defaults, so getResult and getData return null until
 * their setters run.
 */
package com.sylarix.bodaxinyuan.module.mine.bean;

import com.sylarix.bodaxinyuan.common.network.BaseRsp;

import java.util.List;

public class NewServeBean extends BaseRsp {

    private ResultDTO result;

    public ResultDTO getResult() {
        return result;
    }

    public void setResult(ResultDTO result) {
        this.result = result;
    }

    public static class ResultDTO {
        /**
         * The field name starts with a capital letter while the accessors are getData and setData,
         * so lookups by accessor see data and lookups by field see Data.
         */
        private List<DataDTO> Data;

        public List<DataDTO> getData() {
            return Data;
        }

        public void setData(List<DataDTO> Data) {
            this.Data = Data;
        }

        public static class DataDTO {

            private String ID;
            private String QuesDesc;
            private String RSDate;
            private String WONo;
            private String WONoBasicID;
            private String WONoBasicName;
            private String WOID;
            private String WorkOrdState;
            private String WorkPos;

            /**
             * RSDate is a string, so no date parsing or format check happens here.
             */
            public String getRSDate() {
                return RSDate;
            }

            public void setRSDate(String RSDate) {
                this.RSDate = RSDate;
            }

            public String getWONo() {
                return WONo;
            }

            public void setWONo(String WONo) {
                this.WONo = WONo;
            }

            public String getWorkPos() {
                return WorkPos;
            }

            /**
             * The parameter differs from the field only in case, so the plain assignment targets
             * the field without this; the same holds for setQuesDesc and setWorkOrdState.
             */
            public void setWorkPos(String workPos) {
                WorkPos = workPos;
            }

            public String getQuesDesc() {
                return QuesDesc;
            }

            public void setQuesDesc(String quesDesc) {
                QuesDesc = quesDesc;
            }

            public String getWorkOrdState() {
                return WorkOrdState;
            }

            public void setWorkOrdState(String workOrdState) {
                WorkOrdState = workOrdState;
            }

            public String getWONoBasicID() {
                return WONoBasicID;
            }

            public void setWONoBasicID(String WONoBasicID) {
                this.WONoBasicID = WONoBasicID;
            }

            public String getWONoBasicName() {
                return WONoBasicName;
            }

            public void setWONoBasicName(String WONoBasicName) {
                this.WONoBasicName = WONoBasicName;
            }

            public String getWOID() {
                return WOID;
            }

            public void setWOID(String WOID) {
                this.WOID = WOID;
            }

            public String getID() {
                return ID;
            }

            public void setID(String ID) {
                this.ID = ID;
            }
        }
    }
}
