package com.ixdatix.PDMalaviyaCollege.studytube.Bean;

/**
 * A StudyTube record as the service gives it: a subject of a course and semester (with its book),
 * or one of the subject's papers (an old paper, exam material or its paper style).
 */
public class StudyTubeBean {

    private String sub_id, sub_name, course_id, optional, book, book_url, title, paper, create_by;

    public String getSub_id() {
        return sub_id;
    }

    public String getSub_name() {
        return sub_name;
    }

    public String getCourse_id() {
        return course_id;
    }

    public String getOptional() {
        return optional;
    }

    public String getBook() {
        return book;
    }

    public String getBook_url() {
        return book_url;
    }

    public String getTitle() {
        return title;
    }

    public String getPaper() {
        return paper;
    }

    public String getCreate_by() {
        return create_by;
    }
}
