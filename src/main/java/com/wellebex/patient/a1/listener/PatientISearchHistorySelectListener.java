/*
 * Callback that receives the keyword of a chosen search-history entry.
 */
package com.wellebex.patient.a1.listener;

public interface PatientISearchHistorySelectListener {

    void onHistoryItemSelecte(String keyWord);
}
