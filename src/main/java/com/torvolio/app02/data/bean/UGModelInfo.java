/*
 * Holds one model's id, name and head image address, with getters and setters and no checks. It
 * implements Serializable, so it can be written along with the Serializable beans that contain it.
 */
package com.torvolio.app02.data.bean;

import java.io.Serializable;

/**
 * A model attached to a product (UGProduct.modelList, product list items).
 */
public class UGModelInfo implements Serializable {
    private int iModelId;
    private String sName;
    private String sHeaderImg;

    public int getIModelId() {
        return iModelId;
    }

    public void setIModelId(int iModelId) {
        this.iModelId = iModelId;
    }

    public String getSName() {
        return sName;
    }

    public void setSName(String sName) {
        this.sName = sName;
    }

    public String getSHeaderImg() {
        return sHeaderImg;
    }

    public void setSHeaderImg(String sHeaderImg) {
        this.sHeaderImg = sHeaderImg;
    }
}
