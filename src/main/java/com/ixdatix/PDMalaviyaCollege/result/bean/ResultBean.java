/*
 * Holds one result record as public String fields with getters and setters and no other logic:
 * exam and result details, a person's name, numbers and picture, who created the record, and one
 * subject-and-marks line. Nothing is set at construction, so every field stays null until it is
 * assigned.
 */
package com.ixdatix.PDMalaviyaCollege.result.bean;

public class ResultBean {

	/**
	 * All fifteen of these values, dates and years included, are plain strings, so any numeric or
	 * date comparison has to parse them first.
	 */
	public String exam_year_month,profile_pic,create_by,emp_name,gr_no,m_id,name,r_id,result,result_date,roll_no,sem,snd,title,year;
	/** A mark sheet line: the subject and its marks. */
	public String subject,marks;

	public String getExam_year_month() {
		return exam_year_month;
	}

	public void setExam_year_month(String exam_year_month) {
		this.exam_year_month = exam_year_month;
	}

	public String getProfile_pic() {
		return profile_pic;
	}

	public void setProfile_pic(String profile_pic) {
		this.profile_pic = profile_pic;
	}

	public String getM_id() {
		return m_id;
	}

	public void setM_id(String m_id) {
		this.m_id = m_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRoll_no() {
		return roll_no;
	}

	public void setRoll_no(String roll_no) {
		this.roll_no = roll_no;
	}

	public String getGr_no() {
		return gr_no;
	}

	public void setGr_no(String gr_no) {
		this.gr_no = gr_no;
	}

	public String getR_id() {
		return r_id;
	}

	public void setR_id(String r_id) {
		this.r_id = r_id;
	}

	public String getSnd() {
		return snd;
	}

	public void setSnd(String snd) {
		this.snd = snd;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getResult_date() {
		return result_date;
	}

	public void setResult_date(String result_date) {
		this.result_date = result_date;
	}

	public String getCreate_by() {
		return create_by;
	}

	public void setCreate_by(String create_by) {
		this.create_by = create_by;
	}

	public String getEmp_name() {
		return emp_name;
	}

	public void setEmp_name(String emp_name) {
		this.emp_name = emp_name;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	/**
	 * subject and marks have getters but no setters in this class; the fields are public, so code
	 * fills them by assigning the fields directly.
	 */
	public String getSubject() {
		return subject;
	}

	public String getMarks() {
		return marks;
	}

	public String getSem() {
		return sem;
	}

	public void setSem(String sem) {
		this.sem = sem;
	}
}
