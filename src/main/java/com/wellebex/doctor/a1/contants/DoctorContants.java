/*
 * Holds the doctor module's shared constants: a sort-order enum that pairs each numeric code with
 * a display label, and the key strings under which the consultation price, consultation type name
 * and open-service id are passed on.
 */
package com.wellebex.doctor.a1.contants;

public class DoctorContants {
    /**
     * 医生排序规则
     */
    public enum DocSortType {
        Complex(1, "综合排序"),// 综合排序
        Descending(2, "职称从高到低"),// 职称从高到低
        RegMost(3, "挂号量最多");// 挂号量最多
        private int code;
        private String sortName;

        public int getCode() {
            return code;
        }

        public String getSortName() {
            return sortName;
        }

        private DocSortType(int code, String sortName) {
            this.code = code;
            this.sortName = sortName;
        }
    }
    /**
     * 向业务传递的Key值
     */
    public final static String BUNDLE_DATA_CONSPRICE = "consPrice";// 开放服务的价格
    public final static String BUNDLE_DATA_CONSTYPENAME = "consTypeName";// 咨询方式
    public final static String BUNDLE_DATA_DCBID = "dcbId";// 开放服务id
}
