/*
 * Serializable wrapper around one page of WorkDt items, held in result, which stays null until
 * set.
 */
package com.zenmelia.wq.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 全部工单的一页
 */
public class AllWorkDt implements Serializable {
    private ArrayList<WorkDt> result;

    public ArrayList<WorkDt> getResult() {
        return result;
    }

    public void setResult(ArrayList<WorkDt> result) {
        this.result = result;
    }
}
