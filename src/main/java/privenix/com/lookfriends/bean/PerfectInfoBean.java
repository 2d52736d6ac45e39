/*
 * Gson maps the getprofile reply onto these fields by their exact names, so each field name must
 * match the JSON member it reads. The four key/value lists and the height list hold the choices
 * the profile form offers. config groups four tag lists whose items share one shape: a key, and a
 * text read from the member "0". The outer class has no setters, so its values come only from
 * parsing, while ConfigBean and its items also have setters so code can build or change them
 * itself. A member missing from the reply leaves its field null.
 */
package privenix.com.lookfriends.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * data of the getprofile reply: the option lists of the profile form and the catalogue of the
 * friend-finding tags. ConfigBean is also sent back alone as the profile "config" parameter.
 */
public class PerfectInfoBean {
    /**
     * Each EduBean pairs a key with a value; job, income and married repeat the same shape, each
     * in its own class.
     */
    private List<EduBean> edu;
    private List<JobBean> job;
    private List<IncomeBean> income;
    private List<MarriedBean> married;
    /**
     * Plain strings, unlike the other option lists, so an entry carries no separate key.
     */
    private List<String> height;
    /**
     * Null when the reply has no "config" member, in which case getConfig returns null.
     */
    private ConfigBean config;

    public List<EduBean> getEdu() {
        return edu;
    }

    public List<JobBean> getJob() {
        return job;
    }

    public List<IncomeBean> getIncome() {
        return income;
    }

    public List<MarriedBean> getMarried() {
        return married;
    }

    public List<String> getHeight() {
        return height;
    }

    public ConfigBean getConfig() {
        return config;
    }

    /**
     * Static nested, so Gson can build it without a PerfectInfoBean instance.
     */
    public static class EduBean {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    public static class JobBean {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    public static class IncomeBean {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    public static class MarriedBean {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Each tag is {"key": ..., "0": text}.
     */
    public static class ConfigBean {
        /**
         * Each list holds one tag group; the four item classes have the same members but are
         * distinct types, so code handling every group must handle each type on its own.
         */
        private List<JoinBean> join;
        private List<AppearanceBean> appearance;
        private List<PersonalityBean> personality;
        private List<HobbyBean> hobby;

        public List<JoinBean> getJoin() {
            return join;
        }

        public void setJoin(List<JoinBean> join) {
            this.join = join;
        }

        public List<AppearanceBean> getAppearance() {
            return appearance;
        }

        public void setAppearance(List<AppearanceBean> appearance) {
            this.appearance = appearance;
        }

        public List<PersonalityBean> getPersonality() {
            return personality;
        }

        public void setPersonality(List<PersonalityBean> personality) {
            this.personality = personality;
        }

        public List<HobbyBean> getHobby() {
            return hobby;
        }

        public void setHobby(List<HobbyBean> hobby) {
            this.hobby = hobby;
        }

        public static class JoinBean {
            private String key;
            /**
             * Gson fills text from the JSON member "0", a name no Java field can have; without
             * this annotation Gson would look for a member "text" and leave the field null.
             */
            @SerializedName("0")
            private String text;

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }
        }

        public static class AppearanceBean {
            private String key;
            /**
             * Same "0" mapping as JoinBean.text.
             */
            @SerializedName("0")
            private String text;

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }
        }

        public static class PersonalityBean {
            private String key;
            /**
             * Same "0" mapping as JoinBean.text.
             */
            @SerializedName("0")
            private String text;

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }
        }

        public static class HobbyBean {
            private String key;
            /**
             * Same "0" mapping as JoinBean.text.
             */
            @SerializedName("0")
            private String text;

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }
        }
    }
}
