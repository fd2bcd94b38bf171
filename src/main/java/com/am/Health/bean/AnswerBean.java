/*
 * Holds one answer to a question, pairing the question's id with the answer text, and gets
 * Serializable through BaseBean.
 */
package com.am.Health.bean;

public class AnswerBean extends BaseBean {
	/**
	 * 问题的ID
	 */
	private int    investId;
	/**
	 * 答案
	 */
	private String answer;

	public int getInvestId() {
		return investId;
	}

	public void setInvestId(int investId) {
		this.investId = investId;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}
}
