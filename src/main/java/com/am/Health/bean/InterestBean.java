/*
 * Carries a status code and the list of interest survey questions. Each InvestListEntity has an
 * id, a type code, a title, comma-separated options and an answer, e.g. options "x,y,z" split into
 * three choices. Only content and answer have setters, so the answer can be filled in on the
 * object and the options rewritten after loading.
 */
package com.am.Health.bean;

import java.util.List;

/**
 * 兴趣调查
 */
public class InterestBean extends BaseBean {

    private int status;
    private List<InvestListEntity> investList;

    public int getStatus() {
        return status;
    }

    public List<InvestListEntity> getInvestList() {
        return investList;
    }

    public static class InvestListEntity {

        private int id;
        /**
         * 0 单选  1 多选  2 文字内容
         */
        private int type;
        private String title;
        /**
         * 选项，以 "," 分隔
         */
        private String content;
        private String answer;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getAnswer() {
            return answer;
        }

        /**
         * Stores whatever string is passed; this class checks no format against type.
         */
        public void setAnswer(String answer) {
            this.answer = answer;
        }
    }
}
