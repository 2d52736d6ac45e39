/*
 * Gson maps two nested objects from the reply: video, which describes one video and its uploader,
 * and viewers, which wraps a list of viewer items. Field names match the reply members exactly, so
 * a renamed field stays null after parsing. All values are Strings with getters only. Either
 * object is null when its member is absent, so reading getViewers().getList() means checking both
 * levels.
 */
package privenix.com.lookfriends.bean.two;

import java.util.List;

/**
 * data of the playvideoUrl reply: the video and a page of its viewers.
 */
public class VideoDetailBeanNet {
    private VideoBean video;
    /**
     * An object that holds list, not a list itself, which matches the nesting in the reply.
     */
    private ViewersBean viewers;

    public VideoBean getVideo() {
        return video;
    }

    public ViewersBean getViewers() {
        return viewers;
    }

    public static class VideoBean {
        private String user_id;
        private String user_login;
        private String nicename;
        private String avatar;
        private String id;
        private String isonline;
        private String cityid;
        private String title;
        /**
         * Held as text, so counts need parsing.
         */
        private String views;
        /**
         * The raw string the reply gives; nothing here builds or checks it.
         */
        private String file;

        public String getUser_id() {
            return user_id;
        }

        public String getUser_login() {
            return user_login;
        }

        public String getNicename() {
            return nicename;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getId() {
            return id;
        }

        public String getIsonline() {
            return isonline;
        }

        public String getCityid() {
            return cityid;
        }

        public String getTitle() {
            return title;
        }

        public String getViews() {
            return views;
        }

        public String getFile() {
            return file;
        }
    }

    public static class ViewersBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Static nested inside ViewersBean; it is named ListBean like the other reply items but is
         * a distinct type.
         */
        public static class ListBean {
            private String avatar;
            private String age;
            private String cityid;
            private String height;
            private String nicename;
            private String roses;
            private String sex;

            public String getAvatar() {
                return avatar;
            }

            public String getAge() {
                return age;
            }

            public String getCityid() {
                return cityid;
            }

            public String getHeight() {
                return height;
            }

            public String getNicename() {
                return nicename;
            }

            public String getRoses() {
                return roses;
            }

            public String getSex() {
                return sex;
            }
        }
    }
}
