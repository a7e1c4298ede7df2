package com.sylarix.bodaxinyuan.module.mine.bean;

import com.sylarix.bodaxinyuan.common.network.BaseRsp;

import java.util.List;

/**
 * Choice lists of the visitor and family forms: visitor types, certificate types, genders and
 * kinships, each entry a label (name) and a code (value).
 */
public class GetFkyyMessBean extends BaseRsp {
    private ResultDTO result;

    public ResultDTO getResult() {
        return result;
    }

    public static class ResultDTO {
        private List<VisitorDTO> visitor;
        private List<CertificateDTO> certificate;
        private List<GenderDTO> gender;
        private List<KinshipDTO> kinship;

        public List<VisitorDTO> getVisitor() {
            return visitor;
        }

        public List<CertificateDTO> getCertificate() {
            return certificate;
        }

        public List<GenderDTO> getGender() {
            return gender;
        }

        public List<KinshipDTO> getKinship() {
            return kinship;
        }

        public static class VisitorDTO {
            private String name;
            private String value;

            public String getName() {
                return name;
            }

            public String getValue() {
                return value;
            }
        }

        /** The other three lists have the visitor list's shape: a label and a code. */
        public static class CertificateDTO extends VisitorDTO {
        }

        public static class GenderDTO extends VisitorDTO {
        }

        public static class KinshipDTO extends VisitorDTO {
        }
    }
}
