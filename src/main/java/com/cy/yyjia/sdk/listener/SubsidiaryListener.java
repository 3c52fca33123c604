/*
 * Receives SubsidiaryInfo entries to show and a request to check the next dialog.
 */
package com.cy.yyjia.sdk.listener;

import com.cy.yyjia.sdk.bean.SubsidiaryInfo;

import java.util.List;

public interface SubsidiaryListener {
    void showSubsidiaryList(List<SubsidiaryInfo> list);

    void checkNextDialog();
}
