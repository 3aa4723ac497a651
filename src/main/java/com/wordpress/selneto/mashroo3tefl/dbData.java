/*
 * Plain value types for the rows that the download screens parse from the feeds. Each class keeps
 * the values its constructor receives and exposes them only through getters, with no setters, so a
 * row does not change after it is built. The quizzes and afkar types share one base that holds the
 * id, name, URL and ind, and differ only in their type. Numbers are boxed Longs, the type the list
 * screens cast the parsed JSON numbers to.
 */
package com.wordpress.selneto.mashroo3tefl;

/**
 * The rows of dbHelper's four tables, as the download screens parse them from the feeds.
 */
public class dbData {

    public static class Topics {
        /**
         * Boxed, so each one can be null, which is what a cast of a missing JSON key gives.
         */
        private Long id, item, ind;
        private String name;

        /**
         * The argument order is id, name, item, ind, so the two Long values after name are easy to
         * swap.
         */
        public Topics(Long id, String name, Long item, Long ind) {
            this.id = id;
            this.name = name;
            this.item = item;
            this.ind = ind;
        }

        public Long getId() { return id; }
        public String getName() { return name; }
        public Long getItem() { return item; }
        public Long getInd() { return ind; }
    }

    public static class Topics_Questions {
        private Long id, item;
        private String question, answer1, answer2, response1, response2;

        /**
         * Unlike in Topics, item comes last here, after the four answer and response strings.
         */
        public Topics_Questions(Long id, String question, String answer1, String answer2,
                                String response1, String response2, Long item) {
            this.id = id;
            this.question = question;
            this.answer1 = answer1;
            this.answer2 = answer2;
            this.response1 = response1;
            this.response2 = response2;
            this.item = item;
        }

        public Long getId() { return id; }
        public String getQuestion() { return question; }
        public String getAnswer1() { return answer1; }
        public String getAnswer2() { return answer2; }
        public String getResponse1() { return response1; }
        public String getResponse2() { return response2; }
        public Long getItem() { return item; }
    }

    /** A row of the quizzes or afkar table: a name, the page it opens and its place in the list. */
    public abstract static class Page {
        /**
         * ind sets the display order: the list screens show their rows sorted by it, so ind 1 is
         * shown before 2, and 2 before 3.
         */
        private Long id, ind;
        private String name, url;

        public Page(Long id, String name, String url, Long ind) {
            this.id = id;
            this.name = name;
            this.url = url;
            this.ind = ind;
        }

        public Long getId() { return id; }
        public String getName() { return name; }
        public String getUrl() { return url; }
        public Long getInd() { return ind; }
    }

    /**
     * Adds nothing to Page; only the type tells a quiz row apart from an afkar row.
     */
    public static class Quizzes extends Page {
        public Quizzes(Long id, String name, String url, Long ind) {
            super(id, name, url, ind);
        }
    }

    public static class Afkar extends Page {
        public Afkar(Long id, String name, String url, Long ind) {
            super(id, name, url, ind);
        }
    }
}
