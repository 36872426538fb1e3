/*
 * Carries one suggestion of formatted text, a numeric id and a question, exposed only through
 * getters. Instances come either from Gson, where @Expose matters if the Gson instance excludes
 * unmarked fields, or from the nested Builder.
 */
package com.elsalix.sdk.model;

import com.google.gson.annotations.Expose;

public class Suggestion {

    @Expose
    private String formatted;

    @Expose
    private Long id;

    @Expose
    private String question;

    public String getFormatted() {
        return formatted;
    }

    public Long getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    /**
     * Each build call copies the current values into a new Suggestion, so one Builder can produce
     * several. Any value never set stays null.
     */
    public static class Builder {
        private String formatted;
        private Long id;
        private String question;

        public Suggestion build() {
            Suggestion suggestion = new Suggestion();
            suggestion.formatted = formatted;
            suggestion.id = id;
            suggestion.question = question;
            return suggestion;
        }

        public Builder withFormatted(String formatted) {
            this.formatted = formatted;
            return this;
        }

        public Builder withId(Long id) {
            this.id = id;
            return this;
        }

        public Builder withQuestion(String question) {
            this.question = question;
            return this;
        }
    }
}
