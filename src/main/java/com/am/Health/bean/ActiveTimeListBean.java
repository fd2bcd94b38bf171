/*
 * Carries one response about an activity's bookable time slots on a selected day. It holds a
 * status code and message, the activity id, the selected day as text, and a list of slot entries.
 * Each slot entry pairs a time-range string with an attendance figure, a validity flag and its own
 * id. Instances are filled through the setters and read back through the getters, and no method
 * validates or derives anything.
 */
package com.am.Health.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 活动时间列表
 */

public class ActiveTimeListBean extends BaseBean {

	/**
	 * activeId : 32
	 * message : 拉取成功
	 * selectDate : 2017-12-15
	 * setTimeValidList : [{"attendNum":30,"isValid":0,"setActiveId":118,"timeScale":"09:00-13:00"},{"attendNum":40,"isValid":0,"setActiveId":960,"timeScale":"15:00-18:00"}]
	 * status : 1
	 */

    private int                    activeId;
    private String                 message;
    private String                 selectDate;
    private int                    status;
    /**
     * Null until set. The setter stores the caller's list reference as it is, and the getter hands
     * back that same list, so a change made through either shows up in this bean.
     */
    private ArrayList<SetTimeValidListBean> setTimeValidList;


	public int getActiveId() {
		return activeId;
	}

	public void setActiveId(int activeId) {
		this.activeId = activeId;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getSelectDate() {
		return selectDate;
	}

	public void setSelectDate(String selectDate) {
		this.selectDate = selectDate;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public ArrayList<SetTimeValidListBean> getSetTimeValidList() {
		return setTimeValidList;
	}

	public void setSetTimeValidList(ArrayList<SetTimeValidListBean> setTimeValidList) {
		this.setTimeValidList = setTimeValidList;
	}

	/**
	 * Static nested and Serializable on its own, so one slot can be created or stored without its
	 * parent response.
	 */
	public static class SetTimeValidListBean implements Serializable {
		/**
		 * attendNum : 30
		 * isValid : 0有效， 1：无效
		 * setActiveId : 118
		 * timeScale : 09:00-13:00
		 */

		private int attendNum;
		/**
		 * Stored as a raw int, and nothing here rejects values other than the two the field
		 * comment lists.
		 */
		private int isValid;
		private int setActiveId;
		private String timeScale;

		public int getAttendNum() {
			return attendNum;
		}

		public void setAttendNum(int attendNum) {
			this.attendNum = attendNum;
		}

		public int getIsValid() {
			return isValid;
		}

		public void setIsValid(int isValid) {
			this.isValid = isValid;
		}

		public int getSetActiveId() {
			return setActiveId;
		}

		public void setSetActiveId(int setActiveId) {
			this.setActiveId = setActiveId;
		}

		public String getTimeScale() {
			return timeScale;
		}

		public void setTimeScale(String timeScale) {
			this.timeScale = timeScale;
		}
	}
}
