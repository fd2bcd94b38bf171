/*
 * Holds the home-screen response: a status code and message, one team, and lists of activities,
 * stations and sense entries. Three nested classes are both response records and ORMLite tables.
 * DatabaseTable marks each one as a table, DatabaseField maps each of its fields to a column, and
 * id = true makes id the primary key. Rows are therefore keyed by id, so two entities with the
 * same id map to one row. The outer class has no DatabaseField annotations, so message, status and
 * the lists have nothing for ORMLite to map.
 */
package com.am.Health.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

public class HomeBean extends BaseBean {

	/**
	 * message : 首页信息拉取成功
	 * status : 1
	 * team : {"addTime":"2017-09-08 17:08:58.0","area":"哈","doctorId":0,"id":3,"introduct":"如果一屁股答觉得肯定会发","name":"二七","stationId":1,"updateTime":"2017-09-08 17:08:58.0","weight":5}
	 * activeList : [{"activetypeId":2,"addTime":"2017-10-23 11:37:28.0","content":"为了方便日后更好的进行疾病测量,请大家填写基本资料。","id":17,"name":"基本信息调查","stationId":1,"typeName":"测试调研","updateTime":"2017-10-23 11:37:28.0","weight":0}]
	 */

	private String                           message;
	private int                              status;
	private TeamEntity                       team;
	private List<ActiveListEntity>           activeList;
	private List<StationListEntity>          stationList;
	/**
	 * The element type senseBean keeps its lower-case name. The list is stored and returned by
	 * reference with no copy.
	 */
	private List<senseBean> senseList;

	public List<senseBean> getSenseList() {
		return senseList;
	}

	public void setSenseList(List<senseBean> senseList) {
		this.senseList = senseList;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTeam(TeamEntity team) {
		this.team = team;
	}

	public void setActiveList(List<ActiveListEntity> activeList) {
		this.activeList = activeList;
	}

	public void setStationList(List<StationListEntity> stationList) {
		this.stationList = stationList;
	}

	public String getMessage() {
		return message;
	}

	public int getStatus() {
		return status;
	}

	public TeamEntity getTeam() {
		return team;
	}

	public List<ActiveListEntity> getActiveList() {
		return activeList;
	}

	public List<StationListEntity> getStationList() {
		return stationList;
	}


	/**
	 * No tableName is given, so ORMLite derives the table name from the class, and renaming the
	 * class changes the table it reads and writes.
	 */
	@DatabaseTable
	public static class StationListEntity {
		/**
		 * addTime : 2017-09-08 17:05:30.0
		 * businessTime : 8:00-21:00
		 * id : 1
		 * introduct : 4小时门诊
		 * latitude : 131147
		 * longitude : 31876
		 * updateTime : 2017-09-08 17:05:30.0
		 * weight : 5
		 */

		@DatabaseField
		private String addTime;
		@DatabaseField
		private String address;
		@DatabaseField
		private String businessTime;
		/**
		 * Primary key, which ORMLite uses for id-based lookups, updates and deletes, so each
		 * station needs a distinct id.
		 */
		@DatabaseField(id = true)
		private int    id;
		@DatabaseField
		private String introduct;
		/**
		 * Coordinates are stored as text, so any numeric use needs parsing by the caller.
		 */
		@DatabaseField
		private String latitude;
		@DatabaseField
		private String longitude;
		@DatabaseField
		private String name;
		@DatabaseField
		private String phone;
		@DatabaseField
		private String updateTime;
		/**
		 * A double here even though the sample shows a whole number. ORMLite picks the column type
		 * from the Java type, so changing this type alters the stored schema.
		 */
		@DatabaseField
		private double weight;
		/**
		 * 发布部门
		 */
		@DatabaseField
		String announceName;
		/**
		 * 发布检测时间
		 */
		@DatabaseField
		String publishTime;

		/**
		 * announceName and publishTime are package-private, unlike the other fields, so classes in
		 * this package can reach them without the getters. ORMLite still maps them because they
		 * carry DatabaseField.
		 */
		public String getAnnounceName() {
			return announceName;
		}

		public void setAnnounceName(String announceName) {
			this.announceName = announceName;
		}

		public String getPublishTime() {
			return publishTime;
		}

		public void setPublishTime(String publishTime) {
			this.publishTime = publishTime;
		}

		public void setAddTime(String addTime) { this.addTime = addTime; }

		public void setAddress(String address) { this.address = address; }

		public void setBusinessTime(String businessTime) { this.businessTime = businessTime; }

		public void setId(int id) { this.id = id; }

		public void setIntroduct(String introduct) { this.introduct = introduct; }

		public void setLatitude(String latitude) { this.latitude = latitude; }

		public void setLongitude(String longitude) { this.longitude = longitude; }

		public void setName(String name) { this.name = name; }

		public void setPhone(String phone) { this.phone = phone; }

		public void setUpdateTime(String updateTime) { this.updateTime = updateTime; }

		public void setWeight(double weight) { this.weight = weight; }

		public String getAddTime() { return addTime; }

		public String getAddress() { return address; }

		public String getBusinessTime() { return businessTime; }

		public int getId() { return id; }

		public String getIntroduct() { return introduct; }

		public String getLatitude() { return latitude; }

		public String getLongitude() { return longitude; }

		public String getName() { return name; }

		public String getPhone() { return phone; }

		public String getUpdateTime() { return updateTime; }

		public double getWeight() {
			return weight;
		}

	}

	/**
	 * The table name is given explicitly, so this table keeps its name even if the class is
	 * renamed.
	 */
	@DatabaseTable(tableName = "active")
	public static class ActiveListEntity {
		/**
		 * activetypeId : 2
		 * addTime : 2017-10-23 11:37:28.0
		 * content : 为了方便日后更好的进行疾病测量,请大家填写基本资料。
		 * id : 17
		 * name : 基本信息调查
		 * stationId : 1
		 * typeName : 测试调研
		 * updateTime : 2017-10-23 11:37:28.0
		 * weight : 0
		 */
		
		@DatabaseField(columnName = "activetypeId")
		private int    activetypeId;
		@DatabaseField
		private String addTime;
		@DatabaseField
		private String content;
		/**
		 * Primary key, so activities sharing an id overwrite one another under id-based writes
		 * such as createOrUpdate.
		 */
		@DatabaseField(id = true)
		private int    id;
		@DatabaseField
		private String name;
		@DatabaseField
		private int    stationId;
		/**
		 * stationName is also a column, though the class comment's sample has no such key, and it
		 * stays null unless set.
		 */
		@DatabaseField
		private String stationName;
		@DatabaseField
		private String typeName;
		@DatabaseField
		private String updateTime;
		@DatabaseField
		private double weight;
		/**
		 * pic holds text only, and the class does no loading or checking of it.
		 */
		@DatabaseField
		private String pic;

		public String getPic() {
			return pic;
		}

		public void setPic(String pic) {
			this.pic = pic;
		}

		/**
		 * The column name for activetypeId is set explicitly to match the field, so renaming the
		 * field keeps the column as it is.
		 */
		public void setActivetypeId(int activetypeId) { this.activetypeId = activetypeId; }
		
		public void setAddTime(String addTime) { this.addTime = addTime; }
		
		public void setContent(String content) { this.content = content; }
		
		public void setId(int id) { this.id = id; }
		
		public void setName(String name) { this.name = name; }
		
		public void setStationId(int stationId) { this.stationId = stationId; }

		public void setStationName(String stationName) {
			this.stationName = stationName;
		}

		public void setTypeName(String typeName) { this.typeName = typeName; }

		public void setUpdateTime(String updateTime) { this.updateTime = updateTime; }

		public void setWeight(double weight) { this.weight = weight; }

		public int getActivetypeId() { return activetypeId; }

		public String getAddTime() { return addTime; }

		public String getContent() { return content; }

		public int getId() { return id; }

		public String getName() { return name; }

		public int getStationId() { return stationId; }

		public String getStationName() {
			return stationName;
		}

		public String getTypeName() { return typeName; }
		
		public String getUpdateTime() { return updateTime; }

		public double getWeight() {
			return weight;
		}

	}

	/**
	 * Team record stored in a table named after the class, with the same id-keyed rule as the
	 * other two entities.
	 */
	@DatabaseTable
	public static class TeamEntity {
		/**
		 * addTime : 2017-09-08 17:08:58.0
		 * area : 哈
		 * doctorId : 0
		 * id : 3
		 * introduct : 如果一屁股答觉得肯定会发
		 * name : 二七
		 * stationId : 1
		 * updateTime : 2017-09-08 17:08:58.0
		 * weight : 5
		 */
		@DatabaseField
		private String addTime;
		@DatabaseField
		private String area;
		@DatabaseField
		private int    doctorId;
		/**
		 * Primary key, so a second team with the same id maps to the same row.
		 */
		@DatabaseField(id = true)
		private int    id;
		@DatabaseField
		private String introduct;
		@DatabaseField
		private String name;
		/**
		 * phone stays null unless set, and nothing here checks its format.
		 */
		@DatabaseField
		private String phone;
		@DatabaseField
		private int    stationId;
		@DatabaseField
		private String updateTime;
		@DatabaseField
		private double weight;
		@DatabaseField
		private String pic;
		/**
		 * teamDoctorName and doctorName are separate columns with separate accessors, and the code
		 * links neither of them to doctorId.
		 */
		@DatabaseField
		private String teamDoctorName;
		@DatabaseField
		private String doctorName;
		@DatabaseField
		private String doctorPic;

		/**
		 * These time accessors come before their fields, which are declared further down. Java
		 * lets a method use a field declared later in the class.
		 */
		public String getStartTime() {
			return startTime;
		}

		public void setStartTime(String startTime) {
			this.startTime = startTime;
		}

		public String getEndTime() {
			return endTime;
		}

		public void setEndTime(String endTime) {
			this.endTime = endTime;
		}

		public String getMiddleEndTime() {
			return middleEndTime;
		}

		public void setMiddleEndTime(String middleEndTime) {
			this.middleEndTime = middleEndTime;
		}

		public String getMiddleStartTime() {
			return middleStartTime;
		}

		public void setMiddleStartTime(String middleStartTime) {
			this.middleStartTime = middleStartTime;
		}

		/**
		 * The four time strings are columns like the rest. Nothing here orders or parses them, so
		 * start, middle and end values can stand in any relation.
		 */
		@DatabaseField
		private String startTime;
		@DatabaseField
		private String endTime;
		@DatabaseField
		private String middleEndTime;
		@DatabaseField
		private String middleStartTime;

		public String getDoctorPic() {
			return doctorPic;
		}

		public void setDoctorPic(String doctorPic) {
			this.doctorPic = doctorPic;
		}

		public String getDoctorName() {
			return doctorName;
		}

		public void setDoctorName(String doctorName) {
			this.doctorName = doctorName;
		}

		public String getPic() {
			return pic;
		}

		public void setPic(String pic) {
			this.pic = pic;
		}

		public String getTeamDoctorName() {
			return teamDoctorName;
		}

		public void setTeamDoctorName(String teamDoctorName) {
			this.teamDoctorName = teamDoctorName;
		}

		public void setAddTime(String addTime) { this.addTime = addTime; }

        public void setArea(String area) { this.area = area; }

        public void setDoctorId(int doctorId) { this.doctorId = doctorId; }

        public void setId(int id) { this.id = id; }

        public void setIntroduct(String introduct) { this.introduct = introduct; }

        public void setName(String name) { this.name = name; }

        public void setPhone(String phone) { this.phone = phone; }

        public void setStationId(int stationId) { this.stationId = stationId; }

		public void setUpdateTime(String updateTime) { this.updateTime = updateTime; }

		public void setWeight(double weight) { this.weight = weight; }

		public String getAddTime() { return addTime; }

        public String getArea() { return area; }

        public int getDoctorId() { return doctorId; }

        public int getId() { return id; }

        public String getIntroduct() { return introduct; }

        public String getName() { return name; }

        public String getPhone() { return phone; }

        public int getStationId() { return stationId; }

		public String getUpdateTime() { return updateTime; }

		/**
		 * weight is a double column, matching the other two nested entities rather than the int
		 * weights in DrugBean and the department record.
		 */
		public double getWeight() {
			return weight;
		}

	}
}
