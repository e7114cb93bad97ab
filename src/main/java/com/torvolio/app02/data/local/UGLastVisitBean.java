package com.torvolio.app02.data.local;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

import java.util.Collections;
import java.util.List;

/**
 * A model profile the user opened, kept on the device (LitePal table UGLastVisitBean) for the
 * "last visited" strip. One row per model; a new visit moves the model to the front.
 */
public class UGLastVisitBean extends LitePalSupport {
    private int modelId;
    private String headerImg;
    private String name;
    /** Time of the visit in milliseconds. */
    private long visitTime;

    /**
     * Records a visit to the model now.
     */
    public static void add(int modelId, String headerImg, String name) {
        for (UGLastVisitBean old : LitePal.where("modelId = ?", String.valueOf(modelId)).find(UGLastVisitBean.class)) {
            old.delete();
        }
        UGLastVisitBean visit = new UGLastVisitBean();
        visit.modelId = modelId;
        visit.headerImg = headerImg;
        visit.name = name;
        visit.visitTime = System.currentTimeMillis();
        visit.save();
    }

    /**
     * Every visited model, most recent first.
     */
    public static List<UGLastVisitBean> getList() {
        List<UGLastVisitBean> visits = LitePal.findAll(UGLastVisitBean.class);
        Collections.sort(visits, (a, b) -> Long.compare(b.visitTime, a.visitTime));
        return visits;
    }

    public int getModelId() {
        return modelId;
    }

    public String getHeaderImg() {
        return headerImg;
    }

    public String getName() {
        return name;
    }
}
