/*
 * Three independent holders nested in an outer class that has no state of its own: Letter carries
 * one letter label, KeShi an id and name pair, and UserList one member row. All fields are private
 * Strings behind accessors and stay null until set, so callers must handle null for any key that
 * was never filled.
 */
package com.telvoto.ccmtv.yun.activity.home.bean;

/** The channel directory's pieces: letter labels, department labels and member rows (getmemberlistdetaile). */
public class HisChannel {
    /**
     * Static nested, so each can be created without an outer HisChannel instance.
     */
    public static class Letter {
        private String letter_name;

        public String getLetter_name() {
            return letter_name;
        }

        public void setLetter_name(String letter_name) {
            this.letter_name = letter_name;
        }
    }

    public static class KeShi {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class UserList {
        private String uid;
        private String username;
        /**
         * flag has a setter but no getter, so once set it can be read only inside this class or
         * through reflection.
         */
        private String flag;
        private String homepage;
        private String icon;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getHomepage() {
            return homepage;
        }

        public void setHomepage(String homepage) {
            this.homepage = homepage;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
