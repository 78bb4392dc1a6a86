/*
 * Groups three consultation enums; OnlineChatConsStatus and OnlineChatConsBizStatus expose an
 * upper-case status string, while ConsEndType carries only its name.
 */
package com.wellebex.bridge.enums;

public class OnlineChatEnums {

    public enum OnlineChatConsStatus {
        NEW("NEW"),
        CONSULTING("CONSULTING"),
        FINISH("FINISH"),
        EXPIRED("EXPIRED"),
        EXC_CLOSE("EXC_CLOSE"),
        PAY_OVERTIME("PAY_OVERTIME"),
        INVALID("INVALID");

        public String status;

        OnlineChatConsStatus(String c) {
            this.status = c;
        }
    }

    public enum OnlineChatConsBizStatus {
        /**
         * These identifiers are mixed case, so status differs from name(); for example, Invalid
         * holds "INVALID".
         */
        Invalid("INVALID"),
        Freeze("FREEZE"),
        Stopped("STOPPED"),
        Normal("NORMAL");

        public String status;

        OnlineChatConsBizStatus(String c) {
            this.status = c;
        }
    }

    public enum ConsEndType {
        FINISH,
        NOT_SYMPTOMATIC,
        MISSING_DATA,
        COMPLEX,
        EXPIRE,
        POOL_IN,
        REFUNDED,
        INVALID
    }
}
