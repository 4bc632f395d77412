package com.ixdatix.PDMalaviyaCollege.studytube.Bean;

import java.util.List;

/**
 * The whole answer of display_study_video, as Gson reads it: the subject's videos.
 */
public class StudyVideoBean {

    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    /** One video: its title and YouTube link. */
    public static class Result {

        private String title, url;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
