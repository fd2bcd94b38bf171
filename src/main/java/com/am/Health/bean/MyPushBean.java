/*
 * Holds a status code, the comma-separated topics offered for push and, in a separate entity, the
 * comma-separated topics already chosen. Both strings use the same separator, so splitting each on
 * "," yields comparable item lists, e.g. offered "a,b,c" and chosen "b".
 */
package com.am.Health.bean;

/**
 * 推送设置：可选项和已选项
 */
public class MyPushBean extends BaseBean {

    private int status;
    private InvestEntity invest;
    private InvestAnswerEntity investAnswer;

    public int getStatus() {
        return status;
    }

    public InvestEntity getInvest() {
        return invest;
    }

    public InvestAnswerEntity getInvestAnswer() {
        return investAnswer;
    }

    public static class InvestEntity {

        /**
         * 可选项，以 "," 分隔
         */
        private String content;

        public String getContent() {
            return content;
        }
    }

    public static class InvestAnswerEntity {

        /**
         * 已选项，以 "," 分隔
         */
        private String answer;

        public String getAnswer() {
            return answer;
        }
    }
}
