package com.torvolio.app02.data.bean;

/**
 * One model row shown by PopupModel: name, head image, model id, and the product title.
 */
public class PopupModelBean {
    private String name;
    private String img_url;
    private int id;
    private String title;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
