/*
 * Carries a status code and one identity survey question, InvestEntity, with its id, title,
 * content, weight and a type code for single or multiple choice.
 */
package com.am.Health.bean;

/**
 * 身份调查
 */
public class IdentityBean extends BaseBean {

    private int status;
    private InvestEntity invest;

    public int getStatus() {
        return status;
    }

    public InvestEntity getInvest() {
        return invest;
    }

    public static class InvestEntity {

        private int id;
        private String title;
        /**
         * 各项以 "," 分隔，每项为 "标题;选项、选项"
         */
        private String content;
        private int weight;
        /**
         * 0 单选  1 多选
         */
        private int type;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Two levels of separators apply: "," splits the items, ";" splits each item's title from
         * its options, and "、" splits the options. For example, "A;x、y,B;z" gives item A with
         * options x and y, and item B with option z.
         */
        public String getContent() {
            return content;
        }

        public int getWeight() {
            return weight;
        }

        public int getType() {
            return type;
        }
    }
}
