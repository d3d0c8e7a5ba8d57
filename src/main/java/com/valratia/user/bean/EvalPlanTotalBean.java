/*
 * Wraps a list of EvalPlanBean under one property; the list stays null until set, so callers must
 * check it before iterating.
 */
package com.valratia.user.bean;

import java.util.List;

public class EvalPlanTotalBean {
    private List<EvalPlanBean> evalPlanBeanList;

    public List<EvalPlanBean> getEvalPlanBeanList() {
        return evalPlanBeanList;
    }

    public void setEvalPlanBeanList(List<EvalPlanBean> evalPlanBeanList) {
        this.evalPlanBeanList = evalPlanBeanList;
    }
}
