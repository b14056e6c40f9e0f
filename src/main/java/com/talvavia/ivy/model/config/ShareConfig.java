/*
 * Groups three lists of share content: plain images, text entries grouped under an int scope, and
 * user-page images grouped under an int gender. Image and text entries each pair an int id with a
 * string, while the two grouped beans wrap a list of such entries, giving a two-level structure.
 * All references begin null and are stored and returned as given. The class offers no lookup by
 * id, scope or gender, so callers must search the lists themselves.
 */
package com.talvavia.ivy.model.config;

import java.util.List;

public class ShareConfig {

    private List<ImageConfigBean> image_config;
    private List<TextConfigBean> text_config;
    private List<UserPageImageConfigBean> user_page_image_config;

    public List<ImageConfigBean> getImage_config() {
        return image_config;
    }

    public void setImage_config(List<ImageConfigBean> image_config) {
        this.image_config = image_config;
    }

    public List<TextConfigBean> getText_config() {
        return text_config;
    }

    public void setText_config(List<TextConfigBean> text_config) {
        this.text_config = text_config;
    }

    public List<UserPageImageConfigBean> getUser_page_image_config() {
        return user_page_image_config;
    }

    public void setUser_page_image_config(List<UserPageImageConfigBean> user_page_image_config) {
        this.user_page_image_config = user_page_image_config;
    }

    /**
     * ImageConfigBean and ListBeanX have identical fields but are distinct types, so one cannot be
     * passed where the other is expected.
     */
    public static class ImageConfigBean {

        private int id;
        private String imgurl;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }
    }

    /**
     * scope is an opaque int key; nothing here restricts its values or stops two beans from
     * sharing the same scope.
     */
    public static class TextConfigBean {

        private int scope;
        private List<ListBean> list;

        public int getScope() {
            return scope;
        }

        public void setScope(int scope) {
            this.scope = scope;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Nested inside TextConfigBean, so code outside names it
         * ShareConfig.TextConfigBean.ListBean.
         */
        public static class ListBean {

            private int id;
            private String text;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }
        }
    }

    /**
     * gender is kept as a raw int with no mapping or range check.
     */
    public static class UserPageImageConfigBean {

        private int gender;
        private List<ListBeanX> list;

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public List<ListBeanX> getList() {
            return list;
        }

        public void setList(List<ListBeanX> list) {
            this.list = list;
        }

        public static class ListBeanX {

            private int id;
            private String imgurl;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getImgurl() {
                return imgurl;
            }

            public void setImgurl(String imgurl) {
                this.imgurl = imgurl;
            }
        }
    }
}
